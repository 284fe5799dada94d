/*
 * Wraps a plain-text send intent in a chooser and starts it from onCreate, so the activity has no
 * screen of its own.
 */
package com.jd.yocial.baselib.widget.share.anli;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jd.android.sdk.partnerlib.R;
import com.jd.yocial.baselib.base.activity.BaseLibActivity;

/**
 * Share-the-app: hands a text about the app to the system's share sheet and closes.
 */
public class AnliAppShareActivity extends BaseLibActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.baselib_share_app_text, getString(R.string.app_name)));
        startActivity(Intent.createChooser(send, getString(R.string.baselib_share_app_title)));
        // Finishing right after starting the chooser removes this activity at once, so it does not
        // stay on the back stack once the chooser opens.
        finish();
    }
}
