package com.jd.yocial.baselib.rv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of one list row: finds and keeps the row's views and sends child clicks on.
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final ViewGroup parent;
    private final RecyclerViewAdapter<?> adapter;

    public ViewHolderHelper(ViewGroup parent, View itemView, RecyclerViewAdapter<?> adapter) {
        super(itemView);
        this.parent = parent;
        this.adapter = adapter;
    }

    /**
     * The row's position in the adapter's data (header views not counted); NO_POSITION when the
     * row is not in the list.
     */
    public int getDataPosition() {
        int position = getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? position : position - adapter.getHeadersCount();
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public ViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    /**
     * Clicks on the child view with this id go to the adapter's OnItemChildClickListener.
     */
    public void setItemChildClickListener(int viewId) {
        View child = getView(viewId);
        if (child == null) {
            return;
        }
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDataPosition();
                OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
                if (listener != null && position >= 0) {
                    listener.onItemChildClick(parent, v, position);
                }
            }
        });
    }
}
