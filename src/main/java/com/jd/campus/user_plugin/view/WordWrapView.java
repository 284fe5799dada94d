package com.jd.campus.user_plugin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plug-in's name of the base library's wrapping tag layout
 * ({@link com.jd.yocial.baselib.widget.WordWrapView}); one and the same view.
 */
public class WordWrapView extends com.jd.yocial.baselib.widget.WordWrapView {

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
