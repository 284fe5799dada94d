/*
 * Shows the paged list of users who follow the current user, each row with a button to follow them
 * back or stop following them. bindData wires three view-model observers (follow result, unfollow
 * result, list page) and then issues the first request. Later requests come from pull-to-refresh
 * and load-more. A button tap stores the row position and bean in fields, and the result observers
 * read those fields when the server answers. Follow changes are shared with the other friend list
 * over EventBus: this fragment posts FocusedMeChangeEvent and listens for MeFocusChangeEvent,
 * registering in onCreate and unregistering in onDestroy.
 */
package com.jd.campus.user_plugin.ui.fragment;

import android.arch.lifecycle.Observer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.campus.user_plugin.GlideUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.bean.FocusedMeChangeEvent;
import com.jd.campus.user_plugin.bean.FocusedUserInfoBean;
import com.jd.campus.user_plugin.bean.MeFocusChangeEvent;
import com.jd.campus.user_plugin.view.OptimizedLinearLayoutManager;
import com.jd.campus.user_plugin.viewModel.GeneralListViewModel;
import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.base.fragment.ProjectFragment;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.rv.adapter.OnListItemClickListener;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.util.CollectionUtils;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注我的
 */

public class FocusedMeListFragment extends ProjectFragment<GeneralListViewModel> implements OnItemChildClickListener, OnListItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Refreshable list found in initView; its inner RecyclerView hosts the adapter, and the whole
     * view is handed to the view model on every page request.
     */
    MutiRefreshRecyclerView rvList;
    /**
     * Its data list is the single source for row lookups in clicks, result observers and event
     * matching.
     */
    RecyclerViewAdapter<FocusedUserInfoBean> recyclerViewAdapter;
    /**
     * Written by onItemChildClick and read later by the follow and unfollow observers to know
     * which row to flip.
     */
    private int currentPosition;  //点击item的position
    /**
     * Row captured at tap time so the success observer can send it inside FocusedMeChangeEvent.
     */
    private FocusedUserInfoBean clientUserBean;

    /**
     * Runs on the main thread because it edits the adapter. It does a linear search for the first
     * non-null row whose user id equals the event's, and a miss changes nothing. Example: an event
     * for user "42" with follow=false that matches row 3 sets row 3's isFocused to false and
     * redraws only row 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChangeEvent(MeFocusChangeEvent event) {
        if (event.getUserId() != null) {
            int position = -1;
            if (recyclerViewAdapter.getData() != null && recyclerViewAdapter.getData().size() > 0) {
                for (int i = 0; i < recyclerViewAdapter.getData().size(); i++) {
                    if (recyclerViewAdapter.getData().get(i) != null && event.getUserId().equals(recyclerViewAdapter.getData().get(i).getUserId())) {
                        position = i;
                        break;
                    }
                }
            }
            if (position >= 0) {
                recyclerViewAdapter.getData().get(position).setFocused(event.isFollow());
                recyclerViewAdapter.notifyItemChangedWrapper(position);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getPlaceholderViewId() {
        return R.id.rv_general_list;
    }

    @Override
    protected void initView() {
        rvList = mRootView.findViewById(R.id.rv_general_list);
        // Lets reaching the bottom call onLoadMore.
        rvList.setEnableLoadMore(true);

        recyclerViewAdapter = new RecyclerViewAdapter<FocusedUserInfoBean>(rvList.getRecyclerView(), R.layout.follow_item_layout) {
            @Override
            protected void fillData(ViewHolderHelper viewHolderHelper, int i, FocusedUserInfoBean userDetailInfo) {
                GlideUtil.loadCircleImage(mContext, userDetailInfo.getYunSmaImageUrl(),
                        viewHolderHelper.getImageView(R.id.iv_portrait));

                viewHolderHelper.getTextView(R.id.tv_name).setText(userDetailInfo.getNickName());
                viewHolderHelper.getTextView(R.id.tv_description).setText(userDetailInfo.getSchoolName());
                // Button text comes from isFocused, and its selected state is the inverse, so a
                // row not yet followed back is drawn selected.
                viewHolderHelper.getTextView(R.id.btn_follow).setText(userDetailInfo.isFocused() ? getString(R.string.action_focused) : getString(R.string.action_focus));
                viewHolderHelper.getTextView(R.id.btn_follow).setSelected(!userDetailInfo.isFocused());
            }

            @Override
            public void setItemChildListener(ViewHolderHelper helper, int viewType) {
                // Only btn_follow is registered, so only its taps reach onItemChildClick.
                helper.setItemChildClickListener(R.id.btn_follow);
            }
        };
        rvList.setLayoutManager(new OptimizedLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvList.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void initListener() {
        // These calls use rvList and recyclerViewAdapter, so they depend on initView having
        // created both.
        rvList.setOnRefreshAndLoadMoreListener(this);
        recyclerViewAdapter.setOnListItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void bindData() {
        // Shows the loading state before the first page request.
        viewModel.pageLoading();
        // A non-null result counts as a successful follow. The observer posts FocusedMeChangeEvent
        // with the bean captured at tap time, marks the row at currentPosition as followed and
        // redraws it. A null result only shows the failure toast.
        viewModel.getLiveDataByKey("focused_friend").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean!=null){
                    if (currentPosition >= 0) {
                        Toasts.success("关注成功");
                        EventBus.getDefault().post(new FocusedMeChangeEvent(clientUserBean, true));
                        recyclerViewAdapter.getData().get(currentPosition).setFocused(true);
                        recyclerViewAdapter.notifyItemChangedWrapper(currentPosition);
                        UserHelper.completeUserPointsTask(3, 7, 7);//完成关注所能获得的经验值
                    }
                }else {
                    Toasts.fail("关注失败");
                }
            }
        });
        // Mirrors the follow observer with false, but does not call the points task.
        viewModel.getLiveDataByKey("un_focused_friend").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean!=null){
                    if (currentPosition >= 0) {
                        Toasts.success("取消关注成功");
                        EventBus.getDefault().post(new FocusedMeChangeEvent(clientUserBean, false));
                        recyclerViewAdapter.getData().get(currentPosition).setFocused(false);
                        recyclerViewAdapter.notifyItemChangedWrapper(currentPosition);
                    }
                }else {
                    Toasts.fail("取消关注失败");
                }
            }
        });
        // Every page result, including a failed null one, is routed to updateList.
        viewModel.getListLiveData(FocusedUserInfoBean.class).observe(this, new Observer<ListPage<FocusedUserInfoBean>>() {
            @Override
            public void onChanged(@Nullable ListPage<FocusedUserInfoBean> clientUserBeanList) {
                updateList(clientUserBeanList);
            }
        });
        // The first request is issued only after all observers are attached.
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        currentPosition = position;
        clientUserBean = recyclerViewAdapter.getData().get(currentPosition);
        if (clientUserBean.isFocused()){
            viewModel.unfollowUser(clientUserBean.getUserId());
        } else {
            viewModel.followUser(clientUserBean.getUserId());
        }
    }

    @Override
    public void onListItemClick(ViewGroup parent, View childView, int position) {
        // Opens the person page with the row's userId appended as a query parameter; a null row is
        // ignored.
        FocusedUserInfoBean clientUserBean = recyclerViewAdapter.getData().get(position);
        if (clientUserBean!=null){
            Uri uri = Uri.parse("yocial://person/?");
            RouterManger.route(uri.buildUpon().appendQueryParameter("userId", clientUserBean.getUserId()).build().toString(), getActivity());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the view model's current page, which updateList advances after each non-empty
        // page.
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the page makes the next result count as the first page again, so updateList
        // re-chooses between the empty and success views.
        viewModel.resetPage();
        requestData();
    }

    /**
     * A null page means the load failed: it shows a toast if rows are already shown, otherwise the
     * full error view. For a real page, only the first page decides between the empty and success
     * views. The page counter moves on only for a non-empty page. Example: a first page of 20
     * users shows the success view and advances; a later page with 0 users leaves both the view
     * and the counter unchanged.
     */
    protected void updateList(ListPage<FocusedUserInfoBean> clientUserList) {
        if (clientUserList == null) {
            if (recyclerViewAdapter.getItemCount() > 0) {
                Toasts.fail("数据加载失败");
            } else {
                showErrorView();
            }
        } else {
            if (viewModel.isFirstPage()) {
                if (CollectionUtils.isEmpty(clientUserList.getList())) {
                    showEmptyView();
                } else {
                    showSuccessView();
                }
            }
            if (!CollectionUtils.isEmpty(clientUserList.getList())) {
                viewModel.addPage();
            }
        }
    }

    protected void requestData() {
        // The view model receives the list view itself rather than a callback.
        viewModel.getFollowMeList(rvList);
    }

    protected void showEmptyView() {
        // Uses the shared base-library no-follow image with this list's own empty text.
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data, getString(R.string.user_focus_me_empty_data));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view only when the page is both resumed and visible. setUserVisibleHint
        // covers becoming visible after resume, so a hidden page that resumes sends nothing.
        if (getUserVisibleHint()) {
            JDMaUtils.sendPagePv(getActivity(), "follow_me", "我的好友_关注我的", null);//pv点
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            JDMaUtils.sendPagePv(getActivity(), "follow_me", "我的好友_关注我的", null);//pv点
        }
    }
}
