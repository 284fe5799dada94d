/*
 * Wraps the one activity given at construction and acts on it: openActivityForResult starts the
 * target class with an explicit Intent and a request code, and onFinishActivity finishes the
 * activity.
 */
package com.jd.yocial.baselib.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens and closes screens on behalf of one activity.
 */
public class ActivityHelper {

    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void openActivityForResult(Class<? extends Activity> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    public void onFinishActivity() {
        activity.finish();
    }
}
