package com.jd.yocial.baselib.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * View model of a paged list. The page counter starts at the first page; the screen advances it
 * (addPage) after a page with rows arrived and resets it on refresh.
 */
public class ListProjectViewModel extends ProjectViewModel {

    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 10;

    private int currentPage = FIRST_PAGE;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public void resetPage() {
        currentPage = FIRST_PAGE;
    }

    public void addPage() {
        currentPage++;
    }

    public boolean isFirstPage() {
        return currentPage == FIRST_PAGE;
    }

    /**
     * The pages of rows of the given class; a null value means the request failed.
     */
    public <T> MutableLiveData<ListPage<T>> getListLiveData(Class<T> clazz) {
        return getLiveDataByKey("list_" + clazz.getName());
    }

    /**
     * Observer of one page request: the rows go into the list's adapter (replacing them on the
     * first page, appended on later pages), refresh / load-more end, and the page is posted to
     * {@link #getListLiveData(Class)}.
     */
    public <T> Observer<Object> getListObserver(final MutiRefreshRecyclerView listView, final Class<T> clazz) {
        return new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onNext(Object data) {
                ListPage<T> page = (ListPage<T>) data;
                if (page == null) {
                    page = new ListPage<>();
                }
                List<T> rows = page.getList() == null ? new ArrayList<T>() : page.getList();
                page.setList(rows);
                if (listView != null) {
                    if (listView.getAdapter() instanceof RecyclerViewAdapter) {
                        RecyclerViewAdapter<T> adapter = (RecyclerViewAdapter<T>) listView.getAdapter();
                        if (isFirstPage()) {
                            adapter.clear();
                        }
                        adapter.addMoreData(rows);
                    }
                    listView.finishRefresh();
                    listView.finishLoadMore();
                    listView.setNoMoreData(rows.size() < getPageSize());
                }
                getPageStatus().setValue(PageStatus.DialogHideStatus);
                getListLiveData(clazz).setValue(page);
            }

            @Override
            public void onError(Throwable e) {
                if (listView != null) {
                    listView.finishRefresh();
                    listView.finishLoadMore();
                }
                getPageStatus().setValue(PageStatus.DialogHideStatus);
                getListLiveData(clazz).setValue(null);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
