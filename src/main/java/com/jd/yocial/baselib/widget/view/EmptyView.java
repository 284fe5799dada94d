/*
 * Inflates its layout into itself, keeps the four child views, and starts hidden; the IEmptyView
 * methods then fill the image and texts and switch visibility. Each text setter also hides its
 * view when given null or zero-length text, so an unused line takes no space.
 */
package com.jd.yocial.baselib.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.android.sdk.partnerlib.R;

/**
 * The usual empty state: an image, a description, a second line and an optional button that
 * calls the listener's go().
 */
public class EmptyView extends LinearLayout implements MultiStateView.IEmptyView {

    public interface IClickEmptyListener {
        void go();
    }

    private final ImageView imageView;
    private final TextView desView;
    private final TextView statusView;
    private final TextView buttonView;

    public EmptyView(Context context) {
        // With no listener the button still takes clicks but does nothing.
        this(context, null);
    }

    public EmptyView(Context context, final IClickEmptyListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.baselib_view_empty, this, true);
        setOrientation(VERTICAL);
        imageView = findViewById(R.id.baselib_empty_image);
        desView = findViewById(R.id.baselib_empty_des);
        statusView = findViewById(R.id.baselib_empty_status);
        buttonView = findViewById(R.id.baselib_empty_button);
        // The listener is captured once here; the class has no setter to change it later.
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.go();
                }
            }
        });
        // GONE rather than INVISIBLE, so the view takes no space until show() is called.
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void showClickButton(String text) {
        buttonView.setText(text);
        buttonView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setEmptyImage(int resid) {
        // Sets only the image; the image view's visibility is never changed, unlike the text
        // views.
        imageView.setImageResource(resid);
    }

    @Override
    public void setEmptyDes(String des) {
        desView.setText(des);
        desView.setVisibility(TextUtils.isEmpty(des) ? GONE : VISIBLE);
    }

    @Override
    public void showStatus(String type) {
        statusView.setText(type);
        statusView.setVisibility(TextUtils.isEmpty(type) ? GONE : VISIBLE);
    }
}
