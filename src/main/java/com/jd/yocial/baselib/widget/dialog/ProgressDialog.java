/*
 * A title-less dialog showing baselib_dialog_progress over a transparent window background;
 * outside touches never close it, and back does only if cancelable.
 */
package com.jd.yocial.baselib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.jd.android.sdk.partnerlib.R;

/**
 * The loading dialog: a spinner over the screen while a request runs.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, boolean cancelable) {
        super(context);
        // Window features must be requested before setContentView installs the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baselib_dialog_progress);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
