/*
 * Callback that reports a clicked view and its list position.
 */
package com.jd.campus.user_plugin.view;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
