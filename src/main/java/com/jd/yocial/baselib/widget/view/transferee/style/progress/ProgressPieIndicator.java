package com.jd.yocial.baselib.widget.view.transferee.style.progress;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows a round progress in the middle of a picture page while its picture loads.
 */
public class ProgressPieIndicator {

    public View attach(FrameLayout page) {
        ProgressBar progressBar = new ProgressBar(page.getContext());
        page.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return progressBar;
    }

    public void onFinish(View progress) {
        progress.setVisibility(View.GONE);
    }
}
