/*
 * Wraps a RecyclerViewAdapter so the RecyclerView sees the header views at positions 0 to
 * headers-1 and the inner adapter's rows after them. Any position at or past the header count is
 * handed to the inner adapter minus that count, for the view type, holder creation and binding.
 * The observer registered in the constructor shifts the inner adapter's change notices the other
 * way. The wrapper is built lazily by RecyclerViewAdapter.getHeaderAndFooterAdapter, and headers
 * show only when this wrapper, not the inner adapter, is set on the RecyclerView.
 */
package com.jd.yocial.baselib.rv.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views before the rows of a RecyclerViewAdapter; changes of the rows are passed on
 * with the header count added to their positions.
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerViewAdapter<?> innerAdapter;
    private final List<View> headerViews = new ArrayList<>();

    /**
     * Registering on the inner adapter means every notify call made there reaches the RecyclerView
     * through this wrapper with shifted positions; with 2 headers, rows inserted at data position
     * 5 are reported at 7.
     */
    HeaderAndFooterAdapter(RecyclerViewAdapter<?> innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    void addHeaderView(View view) {
        headerViews.add(view);
        // The new header is last among the headers, so with headers already at 0 and 1 the insert
        // is reported at 2, and every row moves down by one.
        notifyItemInserted(headerViews.size() - 1);
    }

    int getHeadersCount() {
        return headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            // Header types are negative; row types are layout ids or 0.
            return -1 - position;
        }
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // The view type encodes the header index, undoing getItemViewType: type -1 is header 0
            // and -2 is header 1. The holder is an anonymous subclass because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(headerViews.get(-1 - viewType)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders are not bound, so their views show as given. Any other holder came from
        // the inner adapter's onCreateViewHolder, so the cast holds.
        if (position >= getHeadersCount()) {
            innerAdapter.onBindViewHolder((ViewHolderHelper) holder, position - getHeadersCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + innerAdapter.getItemCount();
    }
}
