/*
 * The SwipeRefreshLayout handles the pull gesture and calls the refresh listener, and a scroll
 * listener on the RecyclerView starts load-more whenever the list can no longer scroll down. The
 * loading flag is shared between startLoadMore and finishLoadMore, and the refreshing state of the
 * SwipeRefreshLayout blocks load-more while a refresh runs. Callers must call finishRefresh and
 * finishLoadMore when their work ends, or the spinner keeps turning and no further load-more
 * starts.
 */
package com.jd.yocial.baselib.widget.view.smartrefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A list with pull-to-refresh and load-more: a RecyclerView in a SwipeRefreshLayout. Load-more
 * starts when the last row scrolls into view, until finishLoadMore; setNoMoreData stops it.
 */
public class MutiRefreshRecyclerView extends FrameLayout implements RefreshLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Both switches must be true for load-more to start; setEnableAutoLoadMore(false) blocks it
     * just as setEnableLoadMore(false) does, since scrolling is the only trigger.
     */
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    /**
     * Set by startLoadMore and cleared only by finishLoadMore; while true, further scrolls at the
     * bottom start nothing.
     */
    private boolean loading;

    public MutiRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public MutiRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // A vertical LinearLayoutManager by default; setLayoutManager can replace it, and the
        // bottom check still works because it asks the RecyclerView itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh clears noMoreData so a reloaded list can page again; with no listener
                // the spinner is stopped at once so it does not keep spinning.
                if (onRefreshListener != null) {
                    noMoreData = false;
                    onRefreshListener.onRefresh(MutiRefreshRecyclerView.this);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached; onScrolled fires on
                // each scroll step, so startLoadMore is entered many times at the bottom and its
                // checks let only the first call through.
                if (!rv.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private void startLoadMore() {
        // Load-more is skipped while a refresh is running, so a scroll at the bottom cannot start
        // one during a refresh.
        if (onLoadMoreListener == null || !enableLoadMore || !enableAutoLoadMore || noMoreData || loading
                || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        loading = true;
        onLoadMoreListener.onLoadMore(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * One object serves both roles, replacing both any earlier refresh listener and any earlier
     * load-more listener.
     */
    public void setOnRefreshAndLoadMoreListener(OnRefreshLoadMoreListener listener) {
        onRefreshListener = listener;
        onLoadMoreListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /**
     * Over-scroll dragging is not offered by this list; kept for the callers that turn it off.
     */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public RefreshLayout finishLoadMoreAuto() {
        return finishLoadMore();
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public boolean isLoading() {
        return loading;
    }
}
