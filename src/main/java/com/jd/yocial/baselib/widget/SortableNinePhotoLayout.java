/*
 * Shows picked photos in a three-column grid that is its own RecyclerView, adapter and drag target
 * at once. The list data is what everything reads: PhotoAdapter takes counts, view types and image
 * paths from it, while setData, addMoreData, removeItem and onMove change it and then notify the
 * adapter. An ItemTouchHelper built on MyItemTouchCallback calls onMove while a photo is dragged,
 * and the Delegate hears each swap. Taps only report to the Delegate; actually adding or deleting
 * photos is up to the Delegate calling addMoreData or removeItem.
 */
package com.jd.yocial.baselib.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.widget.view.assembleimageview.MyItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A grid of up to nine picked photos, three a row. While editable, a "+" cell follows the photos
 * (until the grid is full), each photo has a "×" to delete it, and photos can be dragged to
 * another place. Taps go to the Delegate; the grid changes only through setData, addMoreData,
 * removeItem and dragging.
 */
public class SortableNinePhotoLayout extends RecyclerView implements MyItemTouchCallback.ItemTouchAdapter {

    /**
     * Each callback receives the layout's own photo list, the same object getData returns, so
     * changing it directly skips the adapter notifications that the layout's own mutators send.
     */
    public interface Delegate {
        void onClickAddNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<PhotoInfo> models);

        void onClickDeleteNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models);

        void onClickNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models);

        void onNinePhotoItemExchanged(SortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<PhotoInfo> models);
    }

    private static final int COLUMNS = 3;
    /**
     * PhotoAdapter gives TYPE_PHOTO to every position inside data and TYPE_ADD to the one trailing
     * cell after it.
     */
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    /**
     * Adapter positions 0 to size-1 map one to one onto this list; addMoreData stops adding once
     * it holds maxItemCount photos.
     */
    private final ArrayList<PhotoInfo> data = new ArrayList<>();
    private final int maxItemCount = 9;
    /**
     * Read by getItemCount, by the drag flags and by each bind, so the add cell, the × buttons and
     * dragging all follow it together.
     */
    private boolean editable = true;
    private Delegate delegate;
    private final PhotoAdapter adapter = new PhotoAdapter();

    public SortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public SortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        // Lets a scrolling parent, rather than this grid, handle the scroll.
        setNestedScrollingEnabled(false);
        setAdapter(adapter);
        // MyItemTouchCallback reports moves to this class's onMove (passed in as its
        // ItemTouchAdapter); the two overrides below narrow what may move and where it may land.
        new ItemTouchHelper(new MyItemTouchCallback(this) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                // Zero flags make the add cell, and every cell of a read-only grid, impossible to
                // drag.
                return editable && viewHolder.getItemViewType() == TYPE_PHOTO ? super.getMovementFlags(recyclerView, viewHolder) : 0;
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull ViewHolder current, @NonNull ViewHolder target) {
                // A photo can't be dropped on the add cell, which keeps the add cell last.
                return target.getItemViewType() == TYPE_PHOTO;
            }
        }).attachToRecyclerView(this);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // A full rebind is needed because the item count changes (the add cell comes or goes) and
        // every × has to show or hide.
        adapter.notifyDataSetChanged();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public ArrayList<PhotoInfo> getData() {
        return data;
    }

    /**
     * Replaces the photos (null: none), keeping at most getMaxItemCount.
     */
    public void setData(ArrayList<PhotoInfo> photos) {
        // Clearing first and reusing addMoreData applies the same cap, so twelve photos given here
        // leave only the first nine.
        data.clear();
        addMoreData(photos);
    }

    /**
     * Appends photos while the grid has room.
     */
    public void addMoreData(ArrayList<PhotoInfo> photos) {
        if (photos != null) {
            for (PhotoInfo photo : photos) {
                // Photos beyond the room are skipped silently: with 7 in the grid and 4 offered,
                // the first 2 are added (8, then 9) and the last 2 dropped.
                if (data.size() < maxItemCount) {
                    data.add(photo);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // position must be inside data, or ArrayList throws IndexOutOfBoundsException.
        data.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Negative positions and targets at or past the end (the add cell's position) are ignored,
        // so the add cell never enters data.
        if (fromPosition < 0 || toPosition < 0 || toPosition >= data.size()) {
            return;
        }
        // The list changes before the notification so any later bind reads the new order.
        Collections.swap(data, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        if (delegate != null) {
            delegate.onNinePhotoItemExchanged(this, fromPosition, toPosition, data);
        }
    }

    @Override
    public void onSwiped(int position) {
    }

    /**
     * A cell as high as it is wide.
     */
    private static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes each cell as tall as its column is
            // wide, whatever height it is offered.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // The add cell counts only while editable and not full: 5 photos give 6 items, 9
            // photos give 9, and a read-only grid shows just its photos.
            return data.size() + (editable && data.size() < maxItemCount ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < data.size() ? TYPE_PHOTO : TYPE_ADD;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // 4dp of padding on every side of each cell leaves 8dp between neighboring photos.
            int gap = dp(4);
            SquareLayout cell = new SquareLayout(context);
            // The cell fills its column's width; SquareLayout then derives the height from it.
            cell.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            cell.setPadding(gap, gap, gap, gap);
            // Child order matters: onBindViewHolder takes the image as child 0 and the × as child
            // 1.
            if (viewType == TYPE_ADD) {
                TextView add = new TextView(context);
                add.setText("+");
                add.setTextSize(32);
                add.setTextColor(Color.parseColor("#A3A9B1"));
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(Color.parseColor("#F0F1F4"));
                cell.addView(add, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                ImageView photo = new ImageView(context);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo.setBackgroundColor(Color.parseColor("#E0E3E8"));
                cell.addView(photo, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                TextView delete = new TextView(context);
                delete.setText("×");
                delete.setTextColor(Color.WHITE);
                delete.setGravity(Gravity.CENTER);
                delete.setBackgroundColor(Color.parseColor("#99000000"));
                cell.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));
            }
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            final FrameLayout cell = (FrameLayout) holder.itemView;
            if (holder.getItemViewType() == TYPE_ADD) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            // Positions are read at tap time because drags move cells with
                            // notifyItemMoved without binding them again, so a position captured
                            // during the bind can be out of date.
                            delegate.onClickAddNinePhotoItem(SortableNinePhotoLayout.this, v, holder.getAdapterPosition(), data);
                        }
                    }
                });
                // The add cell has no image or ×, so binding stops here.
                return;
            }
            Glide.with(getContext()).load(data.get(position).getAbsolutePath()).into((ImageView) cell.getChildAt(0));
            View delete = cell.getChildAt(1);
            // × is hidden, not removed, on a read-only grid, so the same holder works when
            // editable comes back.
            delete.setVisibility(editable ? VISIBLE : GONE);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    if (delegate != null) {
                        // Only reports the tap; the photo stays until the Delegate calls
                        // removeItem.
                        delegate.onClickDeleteNinePhotoItem(SortableNinePhotoLayout.this, v, index, data.get(index).getAbsolutePath(), data);
                    }
                }
            });
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    if (delegate != null) {
                        delegate.onClickNinePhotoItem(SortableNinePhotoLayout.this, v, index, data.get(index).getAbsolutePath(), data);
                    }
                }
            });
        }

        /**
         * Truncates toward zero: 4dp at a density of 2.75 gives 11px.
         */
        private int dp(float value) {
            return (int) (value * getResources().getDisplayMetrics().density);
        }
    }
}
