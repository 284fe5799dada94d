package com.jd.yocial.baselib.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jd.android.sdk.partnerlib.R;

import java.util.Locale;

/**
 * The map screen of a place. The map SDK is outside code, so this plain screen shows the place's
 * name, address and point (latitude, longitude).
 */
public class BaiduMapActivity extends AppCompatActivity {

    public static final String KEY_POINT = "baidu_map_point";

    public static void launch(Activity activity, BaiduMapPointBean point) {
        Intent intent = new Intent(activity, BaiduMapActivity.class);
        intent.putExtra(KEY_POINT, point);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselib_activity_map);
        BaiduMapPointBean point = getIntent().getParcelableExtra(KEY_POINT);
        if (point == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.baselib_map_name)).setText(point.getName());
        ((TextView) findViewById(R.id.baselib_map_address)).setText(point.getAddress());
        if (point.getLatLng() != null) {
            ((TextView) findViewById(R.id.baselib_map_point)).setText(String.format(Locale.US, "%.6f, %.6f",
                    point.getLatLng().latitude, point.getLatLng().longitude));
        }
    }
}
