package com.jd.yocial.baselib.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for the base library's map screen, which draws the place with the Baidu map SDK (not
 * served by any registry, and a renderer): this plain screen shows the place's name, address and
 * point (latitude, longitude) as text.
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
        BaiduMapPointBean point = getIntent().getParcelableExtra(KEY_POINT);
        if (point == null) {
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(point.getName() + "\n" + point.getAddress() + (point.getLatLng() == null ? ""
                : String.format(Locale.US, "\n%.6f, %.6f", point.getLatLng().latitude, point.getLatLng().longitude)));
        setContentView(text);
    }
}
