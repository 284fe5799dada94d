/*
 * Holds rows of type M in a list it owns and turns each one into a row view. onCreateViewHolder
 * inflates the layout and wires the clicks once per holder, and onBindViewHolder hands the row to
 * the subclass's fillData. The add and clear methods change the list first, then send the matching
 * notify call. That call reaches the RecyclerView either directly or through the
 * HeaderAndFooterAdapter, whose observer adds the header count. Click listeners are read when a
 * click happens, so they can be set before or after the rows.
 */
package com.jd.yocial.baselib.rv.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of rows. The row layout is the one given to the constructor, or the
 * view type itself when a subclass returns layout ids from getItemViewType. Header views go
 * before the rows through getHeaderAndFooterAdapter.
 */
public abstract class RecyclerViewAdapter<M> extends RecyclerView.Adapter<ViewHolderHelper> {

    protected final Context mContext;
    protected final RecyclerView mRecyclerView;
    /**
     * This is 0 when the single-argument constructor is used; the layout then comes only from view
     * types a subclass returns.
     */
    private final int mItemLayoutId;
    /**
     * Owned by the adapter: setData and the add methods copy rows into it rather than keeping the
     * caller's list.
     */
    private final List<M> mData = new ArrayList<>();
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnListItemClickListener mOnListItemClickListener;
    private HeaderAndFooterAdapter mHeaderAndFooterAdapter;

    public RecyclerViewAdapter(RecyclerView recyclerView) {
        this(recyclerView, 0);
    }

    public RecyclerViewAdapter(RecyclerView recyclerView, int itemLayoutId) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemLayoutId;
    }

    @NonNull
    @Override
    public ViewHolderHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A non-zero view type is taken as the layout id itself, so a subclass that returns layout
        // resource ids from getItemViewType gets one layout per type.
        int layoutId = viewType != 0 ? viewType : mItemLayoutId;
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        final ViewHolderHelper helper = new ViewHolderHelper(mRecyclerView, itemView, this);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at creation, because holders are
                // reused for other rows. NO_POSITION (-1), as for a row being removed, fails the
                // check and the click is dropped.
                int position = helper.getDataPosition();
                if (mOnListItemClickListener != null && position >= 0) {
                    mOnListItemClickListener.onListItemClick(mRecyclerView, v, position);
                }
            }
        });
        // Called once per created holder, so child listeners are set up once and kept across
        // binds.
        setItemChildListener(helper, viewType);
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderHelper holder, int position) {
        fillData(holder, position, getItem(position));
    }

    /**
     * Registers the row's clickable children (helper.setItemChildClickListener).
     */
    protected void setItemChildListener(ViewHolderHelper helper, int viewType) {
    }

    protected abstract void fillData(ViewHolderHelper helper, int position, M model);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<M> getData() {
        // This is the live list: changes made through it send no notify call.
        return mData;
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    public M getFirstItem() {
        // Gives null on an empty list instead of the IndexOutOfBoundsException that getItem(0)
        // would throw.
        return getItemCount() > 0 ? getItem(0) : null;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    /**
     * Replaces the rows.
     */
    public void setData(List<M> data) {
        mData.clear();
        // A null list leaves the adapter empty.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts rows before the current ones.
     */
    public void addNewData(List<M> data) {
        if (data != null && !data.isEmpty()) {
            // Example: with 5 rows, adding 2 puts them at 0 and 1 and reports 2 inserted at 0; the
            // old rows move to 2 through 6.
            mData.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    /**
     * Appends rows after the current ones.
     */
    public void addMoreData(List<M> data) {
        if (data != null && !data.isEmpty()) {
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void addItem(int position, M model) {
        // position must be from 0 to the row count, inclusive, or List.add throws
        // IndexOutOfBoundsException.
        mData.add(position, model);
        notifyItemInserted(position);
    }

    public void addFirstItem(M model) {
        addItem(0, model);
    }

    public void addLastItem(M model) {
        addItem(mData.size(), model);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws the row at this data position (also when header views come before the rows).
     */
    public void notifyItemChangedWrapper(int position) {
        // The data position is enough here, because notifyItemChanged reaches the wrapper's
        // onItemRangeChanged, which adds the header count.
        notifyItemChanged(position);
    }

    public void addHeaderView(View headerView) {
        getHeaderAndFooterAdapter().addHeaderView(headerView);
    }

    public int getHeadersCount() {
        // Stays 0 until the wrapper exists, which ViewHolderHelper.getDataPosition relies on when
        // no headers are used.
        return mHeaderAndFooterAdapter == null ? 0 : mHeaderAndFooterAdapter.getHeadersCount();
    }

    /**
     * The adapter to give the RecyclerView when header views are used: the headers, then these
     * rows.
     */
    public HeaderAndFooterAdapter getHeaderAndFooterAdapter() {
        if (mHeaderAndFooterAdapter == null) {
            // Created once and kept, so the observer is registered on this adapter a single time
            // and later headers go into the same wrapper.
            mHeaderAndFooterAdapter = new HeaderAndFooterAdapter(this);
        }
        return mHeaderAndFooterAdapter;
    }
}
