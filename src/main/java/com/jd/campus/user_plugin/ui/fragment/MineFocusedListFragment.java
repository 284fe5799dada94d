/*
 * Shows the paged list of users the current user follows, each row with a button to unfollow or
 * re-follow them. bindData wires observers for the follow result, the unfollow result and each
 * list page, then requests the first page; refresh and load-more request further pages. A button
 * tap records the row position and bean, and the result observers use them to flip that row's
 * isMeFocused flag and post MeFocusChangeEvent. It also subscribes to FocusedMeChangeEvent: a
 * matching row is updated in place, and a newly followed user who is not yet listed is inserted at
 * the top. The EventBus registration lasts from onCreate to onDestroy.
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

/*我关注的*/

public class MineFocusedListFragment<T extends GeneralListViewModel> extends ProjectFragment<GeneralListViewModel> implements OnItemChildClickListener, OnListItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Refreshable list found in initView and passed to the view model on each page request.
     */
    MutiRefreshRecyclerView rvList;
    /**
     * Its data list is what clicks, result observers and incoming events index into.
     */
    RecyclerViewAdapter<FocusedUserInfoBean> recyclerViewAdapter;

    /**
     * Written on a follow-button tap; the result observers use it to choose the row to update.
     */
    private int currentPosition;
    /**
     * Row tapped last; its user id is sent in MeFocusChangeEvent once the server answers.
     */
    private FocusedUserInfoBean clientUserBean;
    private boolean isFocus;

    /**
     * Runs on the main thread because it edits the adapter. It finds the first non-null row with
     * the event bean's user id. A match has its isMeFocused set from the event. Without a match,
     * only a follow event acts: the bean is flagged and added first, with a full redraw. Example:
     * following user "42" from the other list while "42" is absent here puts "42" at index 0. An
     * unfollow for an absent user is ignored, and an unfollowed user who is present stays listed
     * with the follow text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChangeEvent(FocusedMeChangeEvent event) {
        if (event.getBean() != null && event.getBean().getUserId() != null) {
            int position = -1;
            if (recyclerViewAdapter.getData() != null && recyclerViewAdapter.getData().size() > 0) {
                for (int i = 0; i < recyclerViewAdapter.getData().size(); i++) {
                    if (recyclerViewAdapter.getData().get(i) != null && event.getBean().getUserId().equals(recyclerViewAdapter.getData().get(i).getUserId())) {
                        position = i;
                        break;
                    }
                }
            }

            if (position >= 0) {
                recyclerViewAdapter.getData().get(position).setMeFocused(event.isFollow());
                recyclerViewAdapter.notifyItemChangedWrapper(position);
            } else if (event.isFollow()) {
                event.getBean().setMeFocused(true);
                recyclerViewAdapter.addFirstItem(event.getBean());
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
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
                viewHolderHelper.getTextView(R.id.tv_name).setText(userDetailInfo.getNickName());
                viewHolderHelper.getTextView(R.id.tv_description).setText(userDetailInfo.getSchoolName());
                // Button text is driven by isMeFocused, which updateList forces to true for every
                // loaded row; the selected state is its inverse.
                viewHolderHelper.getTextView(R.id.btn_follow).setText(userDetailInfo.isMeFocused() ? getString(R.string.action_focused) : getString(R.string.action_focus));
                viewHolderHelper.getTextView(R.id.btn_follow).setSelected(!userDetailInfo.isMeFocused());

                GlideUtil.loadCircleImage(mContext, userDetailInfo.getYunSmaImageUrl(),
                        viewHolderHelper.getImageView(R.id.iv_portrait));
            }

            @Override
            public void setItemChildListener(ViewHolderHelper helper, int viewType) {
                // Registers btn_follow so its taps go to onItemChildClick.
                helper.setItemChildClickListener(R.id.btn_follow);
            }
        };
        rvList.setLayoutManager(new OptimizedLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvList.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void initListener() {
        // Depends on initView having created rvList and the adapter.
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
        // Puts the page in its loading state before the first request.
        viewModel.pageLoading();
        // A non-null result means the follow succeeded. The observer posts MeFocusChangeEvent with
        // the tapped user's id and true, flips the row at currentPosition to followed and redraws
        // it. A null result only shows the failure toast.
        viewModel.getLiveDataByKey("focused_friend").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean!=null){
                    if (currentPosition >= 0) {
                        Toasts.success("关注成功");
                        EventBus.getDefault().post(new MeFocusChangeEvent(clientUserBean.getUserId(), true));
                        recyclerViewAdapter.getData().get(currentPosition).setMeFocused(true);
                        recyclerViewAdapter.notifyItemChangedWrapper(currentPosition);
                        UserHelper.completeUserPointsTask(3, 7, 7);//完成关注所能获得的经验值
                    }
                }else {
                    Toasts.fail("关注失败");
                }
            }
        });

        // Same flow for unfollow, posting false and skipping the points task. The row stays in the
        // list, now showing the follow action.
        viewModel.getLiveDataByKey("un_focused_friend").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean!=null){
                    if (currentPosition >= 0) {
                        Toasts.success("取消关注成功");
                        EventBus.getDefault().post(new MeFocusChangeEvent(clientUserBean.getUserId(), false));
                        recyclerViewAdapter.getData().get(currentPosition).setMeFocused(false);
                        recyclerViewAdapter.notifyItemChangedWrapper(currentPosition);
                    }
                }else {
                    Toasts.fail("取消关注失败");
                }
            }
        });

        // Every page result, including a failed null one, goes to updateList.
        viewModel.getListLiveData(FocusedUserInfoBean.class).observe(this, new Observer<ListPage<FocusedUserInfoBean>>() {
            @Override
            public void onChanged(@Nullable ListPage<FocusedUserInfoBean> clientUserBeanList) {
                updateList(clientUserBeanList);
            }
        });
        // The first request is sent after all observers are attached.
        requestData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Saves the position and bean for the asynchronous result observers, then picks unfollow
        // or follow from the row's current isMeFocused.
        currentPosition = position;
        clientUserBean = recyclerViewAdapter.getData().get(position);

        if (clientUserBean.isMeFocused()) {
            viewModel.unfollowUser(clientUserBean.getUserId());
        } else {
            viewModel.followUser(clientUserBean.getUserId());
        }
    }

    @Override
    public void onListItemClick(ViewGroup parent, View childView, int position) {
        // Routes to the person page with the row's userId as a query parameter; null rows are
        // skipped.
        FocusedUserInfoBean clientUserBean = recyclerViewAdapter.getData().get(position);
        if (clientUserBean!=null){
            Uri uri = Uri.parse("yocial://person/?");
            RouterManger.route(uri.buildUpon().appendQueryParameter("userId", clientUserBean.getUserId()).build().toString(), getActivity());
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads the view model's current page, which is advanced only after a non-empty page
        // arrives.
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets paging so the next result is treated as the first page and re-picks the empty or
        // success view.
        viewModel.resetPage();
        requestData();
    }

    /**
     * A null page is a failure: it shows a toast if rows exist, otherwise the error view. For a
     * real page, only the first page chooses between the empty and success views. Every bean in a
     * non-empty page is marked isMeFocused, because each listed user is one the current user
     * follows and the row button reads that flag. Only a non-empty page advances the counter; for
     * example, a final empty page leaves the next request on the same page.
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
                    for (FocusedUserInfoBean bean : clientUserList.getList()) {
                        bean.setMeFocused(true);
                    }
                    showSuccessView();
                }
            }
            if (!CollectionUtils.isEmpty(clientUserList.getList())) {
                for (FocusedUserInfoBean bean : clientUserList.getList()) {
                    bean.setMeFocused(true);
                }
                viewModel.addPage();
            }
        }
    }

    protected void showEmptyView() {
        // Uses the base-library no-follower image with this list's empty text.
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follower_data, getString(R.string.user_focused_empty_data));
    }

    protected void requestData() {
        // Same paging flow as the other list, but fetches the users the current user follows.
        viewModel.getMineFollowList(rvList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is sent only when resumed and visible; the hint override covers becoming
        // visible while already resumed.
        if (getUserVisibleHint()) {
            JDMaUtils.sendPagePv(getActivity(), "my_follow", "我的好友_我关注的", null);//pv点
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            JDMaUtils.sendPagePv(getActivity(), "my_follow", "我的好友_我关注的", null);//pv点
        }

    }
}
