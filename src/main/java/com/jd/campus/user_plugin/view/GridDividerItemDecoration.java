/*
 * Reserves a line as thick as the screen density, to the right of and below each non-title item of
 * a RecyclerView, and paints it. getItemOffsets makes room for the lines and onDraw paints them
 * into that room beneath the children. Both use the same isCell test on the shared label list, so
 * every item that gets space also gets painted.
 */
package com.jd.campus.user_plugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.yocial.baselib.bean.LabelMenuBean;

import java.util.List;

/**
 * Thin dividers right of and below each tag cell of the tag grid; section title rows (isTitle)
 * get none. The list is the adapter's own, read at each layout.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final List<LabelMenuBean.LabelBean> labels;
    private final int size;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(Context context, List<LabelMenuBean.LabelBean> labels) {
        this.labels = labels;
        // Line width in pixels is the density truncated, with a floor of 1: density 2.75 gives 2,
        // and density 0.75 gives 1.
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFF5F6F9);
    }

    private boolean isCell(int position) {
        // Positions outside the list, such as NO_POSITION (-1) for a view being removed, count as
        // non-cells and get no line.
        return position >= 0 && position < labels.size() && !labels.get(position).isTitle();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isCell(parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, size, size);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isCell(parent.getChildAdapterPosition(child))) {
                // The right-hand line reaches size pixels below the cell, so it joins the cell's
                // bottom line at the corner.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
