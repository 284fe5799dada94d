/*
 * Draws a two-state switch entirely in onDraw, with no drawables. The constructor reads the
 * colours and the thumb inset from XML attributes. onMeasure asks for 48 by 28 dp unless the
 * parent fixes the size, and onDraw paints the track, then the thumb, based on isChecked.
 * setChecked redraws after every state change, so code that sets the state directly also updates
 * the picture.
 */
package com.jd.campus.user_plugin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.jd.campus.user_plugin.R;

/**
 * An on/off switch: a rounded track with a round thumb, left when off and right when on. A tap
 * toggles it first and then calls the click listener, which so sees the new state.
 * Colours come from kswBackColor (track when on), kswThumbColor and kswThumbMargin.
 */
public class SwitchButton extends CompoundButton {

    private static final int OFF_COLOR = Color.parseColor("#E0E3E8");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int onColor;
    private int thumbColor;
    private float thumbMargin;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        onColor = typedArray.getColor(R.styleable.SwitchButton_kswBackColor, Color.parseColor("#7166F9"));
        thumbColor = typedArray.getColor(R.styleable.SwitchButton_kswThumbColor, Color.WHITE);
        // The thumb inset defaults to 2 dp, turned into pixels with the current display density.
        thumbMargin = typedArray.getDimension(R.styleable.SwitchButton_kswThumbMargin, dp(2));
        typedArray.recycle();
        setClickable(true);
        // Clears the platform background and check-mark drawable, so only the shapes painted in
        // onDraw show.
        setBackground(null);
        setButtonDrawable(null);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 48×28 dp as the wish but takes an EXACTLY size as given and caps at an
        // AT_MOST size; at density 2 an unspecified parent gets 96×56 px.
        setMeasuredDimension(resolveSize((int) dp(48), widthMeasureSpec), resolveSize((int) dp(28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // The corner radius is half the height, so the track ends are semicircles; the thumb
        // centre sits one radius in from the left or right edge.
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(isChecked() ? onColor : OFF_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With the default 2 dp inset at density 2 in a 56 px high view, the thumb radius is 28 −
        // 4 = 24 px.
        float thumbRadius = radius - thumbMargin;
        float cx = isChecked() ? getWidth() - radius : radius;
        paint.setColor(thumbColor);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }
}
