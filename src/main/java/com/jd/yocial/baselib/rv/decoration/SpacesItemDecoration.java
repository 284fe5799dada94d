/*
 * getItemOffsets reserves the space around each row and onDraw paints the reserved gap under each
 * row. Both decide which row is last the same way, by comparing the adapter position with the item
 * count.
 */
package com.jd.yocial.baselib.rv.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps in a vertical list: horizontalSpace at both sides of every row, verticalSpace below every
 * row but the last, the gap below filled with the colour.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final Paint paint = new Paint();

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;
        // With 5 items, positions 0 to 3 get verticalSpace below and position 4 gets 0, so no gap
        // trails the list.
        outRect.bottom = parent.getChildAdapterPosition(view) < state.getItemCount() - 1 ? verticalSpace : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // Drawn only between the row's left and right edges, so the side offsets stay
                // unpainted. ItemDecoration.onDraw runs before the rows are drawn, so the fill
                // lies beneath them.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + verticalSpace, paint);
            }
        }
    }
}
