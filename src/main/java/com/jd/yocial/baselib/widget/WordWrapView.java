/*
 * Flows child views into rows: each child is measured at its natural size and placed after the
 * previous one, starting a new row when it would cross the right padding. onMeasure and onLayout
 * walk the children with the same row-breaking rule, the first to size the group and the second to
 * place the children, so the two must stay in step. Children added through addView get the styled
 * padding and, if a listener is already set, a click handler; setting the listener later wires the
 * existing children. getTotalWidth and getPosition estimate tag widths from text alone, using the
 * same padding and gap.
 */
package com.jd.yocial.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.jd.android.sdk.partnerlib.R;
import com.jd.yocial.baselib.bean.LabelMenuBean;

import java.util.List;

/**
 * Lays its children (tag chips) out left to right, wrapping to a new row when a row is full.
 * Attributes: padding_hor / padding_vertical give each child that padding (when set),
 * margin_hor / margin_vertial the gaps between children and rows. A tap on a child reports its
 * index to the OnWrapViewItemClickListener.
 */
public class WordWrapView extends ViewGroup {

    public interface OnWrapViewItemClickListener {
        void onWrapViewItemClick(View view, int position);
    }

    /**
     * -1 marks the padding as unset; both margins default to 8dp.
     */
    private final int paddingHor;
    private final int paddingVertical;
    private final int marginHor;
    private final int marginVertical;
    private OnWrapViewItemClickListener listener;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WordWrapView);
        paddingHor = ta.getDimensionPixelSize(R.styleable.WordWrapView_padding_hor, -1);
        paddingVertical = ta.getDimensionPixelSize(R.styleable.WordWrapView_padding_vertical, -1);
        marginHor = ta.getDimensionPixelSize(R.styleable.WordWrapView_margin_hor, (int) (8 * density));
        marginVertical = ta.getDimensionPixelSize(R.styleable.WordWrapView_margin_vertial, (int) (8 * density));
        ta.recycle();
    }

    public void setOnWrapViewItemClickListener(OnWrapViewItemClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            listenTo(getChildAt(i));
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Applied only when both paddings are styled, and then it replaces whatever padding the
        // child had.
        if (paddingHor >= 0 && paddingVertical >= 0) {
            child.setPadding(paddingHor, paddingVertical, paddingHor, paddingVertical);
        }
        if (listener != null) {
            // The other ViewGroup.addView overloads all end up here, so each added child gets this
            // treatment.
            listenTo(child);
        }
    }

    private void listenTo(View child) {
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index is looked up at tap time, so it reflects the current child order
                    // after any removals.
                    listener.onWrapViewItemClick(v, indexOfChild(v));
                }
            }
        });
    }

    /**
     * The width the tags would take in one row with this text size (sp).
     */
    public float getTotalWidth(List<LabelMenuBean.LabelBean> labels, int textSizeSp) {
        float total = 0;
        if (labels != null) {
            for (LabelMenuBean.LabelBean label : labels) {
                // Each tag adds its chip width plus one marginHor, the last tag included: three
                // 60px chips with a 16px gap total 228.
                total += chipWidth(label.getTagName(), textSizeSp) + marginHor;
            }
        }
        return total;
    }

    /**
     * How many of the tags (from the first) fit in one screen-wide row with this text size (sp).
     */
    public int getPosition(List<LabelMenuBean.LabelBean> labels, int textSizeSp) {
        // Measured against the screen width, not this view's own width, and without its padding.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float used = 0;
        int count = 0;
        if (labels != null) {
            for (LabelMenuBean.LabelBean label : labels) {
                used += chipWidth(label.getTagName(), textSizeSp) + marginHor;
                // A tag counts only if the running total, its trailing gap included, stays within
                // the screen: on a 400px screen with 150px per chip-plus-gap, two fit (300) and
                // the third (450) stops the count at 2.
                if (used > screenWidth) {
                    break;
                }
                count++;
            }
        }
        return count;
    }

    private float chipWidth(String text, int textSizeSp) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
        // Text width plus horizontal padding on both sides; an unset padding (-1) counts as 0 and
        // null text is measured as empty.
        return paint.measureText(text == null ? "" : text) + 2 * Math.max(paddingHor, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = getPaddingLeft() + getPaddingRight();
        int x = getPaddingLeft();
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Unspecified specs let each child take its natural size regardless of its
            // LayoutParams; a child wider than the group is not shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A break needs a non-empty row, so an oversized child sits alone on its row instead
            // of leaving an empty one, and none happens when the width is unspecified and there is
            // no limit.
            if (x > getPaddingLeft() && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                    && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                rowTop += rowHeight + marginVertical;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + marginHor;
            // The trailing gap after the row's last child is taken back out of the widest right
            // edge.
            maxRight = Math.max(maxRight, x - marginHor + getPaddingRight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = rowTop + rowHeight + getPaddingBottom();
        // resolveSize keeps the wanted size within what the parent's specs allow.
        setMeasuredDimension(resolveSize(maxRight, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Same break rule as onMeasure, applied against the width the group was finally given.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                rowTop += rowHeight + marginVertical;
                rowHeight = 0;
            }
            // Children are top-aligned within their row.
            child.layout(x, rowTop, x + child.getMeasuredWidth(), rowTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + marginHor;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
