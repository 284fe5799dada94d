/*
 * Shows the current user's liked activities in a paged list that can be refreshed and extended by
 * loading more. The view model fetches each page by user id, and updateList uses the answer to
 * switch between the error, empty and success views and to move the page counter on. Each row
 * shows a cover image, a title, a time range, a location and like and comment counts. Child clicks
 * open the detail page, toggle the like through LiveData keyed by activity id, or open a share
 * sheet. initListener and bindData use rvList and recyclerViewAdapter, so initView must run before
 * them.
 */
package com.jd.campus.user_plugin.ui.fragment;

import android.arch.lifecycle.Observer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jd.campus.user_plugin.DateUtils;
import com.jd.campus.user_plugin.GlideUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.bean.DynamicListBeanNew;
import com.jd.campus.user_plugin.view.OptimizedLinearLayoutManager;
import com.jd.campus.user_plugin.viewModel.GeneralListViewModel;
import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.base.fragment.ProjectFragment;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.rv.adapter.OnListItemClickListener;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.util.CollectionUtils;
import com.jd.yocial.baselib.util.GsonUtils;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.widget.share.ShareKit;
import com.jd.yocial.baselib.widget.share.ShareStyle;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;
import com.jd.yocial.baselib.widget.view.transferee.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 我赞过的活动 界面
 */
public class MineLikeEventListFragment<T extends GeneralListViewModel> extends ProjectFragment<GeneralListViewModel> implements OnItemChildClickListener, OnListItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Index of the row behind the last child click. The follow observers in bindData check that it
     * is non-negative before showing their success toast.
     */
    private int currentPosition;
    private boolean isFocus;
    /**
     * Built in initView. Its getData and getItem lists are what the click handlers index by
     * adapter position.
     */
    RecyclerViewAdapter<DynamicListBeanNew.ListBean> recyclerViewAdapter;
    private Transferee transfereeLoader;
    /**
     * Row of the last child click, kept in a field so the like and share paths work on the same
     * bean.
     */
    private DynamicListBeanNew.ListBean dataBean;
    /**
     * Read once in initData and used only by the share check. requestData reads the user again on
     * each call instead.
     */
    private UserInfoBean userInfoBean;
    MutiRefreshRecyclerView rvList;
    private DisplayImageOptions options;
    @Override
    protected int getPlaceholderViewId() {
        // The placeholder status views (empty, error, success) take the place of the list itself.
        return R.id.rv_general_list;
    }

    @Override
    protected void initData() {
        // This snapshot is not refreshed later, so a user change after initData is not seen by
        // canShare.
        userInfoBean = UserInfoBean.getInstance().getInfo();
    }

    @Override
    protected void initView() {
        rvList = mRootView.findViewById(R.id.rv_general_list);
        // Turns on the footer load-more gesture, which leads to onLoadMore and then requestData
        // for the next page.
        rvList.setEnableLoadMore(true);
        // Each row uses item_user_about_view_events, and a null bean leaves the row's old content
        // in place.
        recyclerViewAdapter = new RecyclerViewAdapter<DynamicListBeanNew.ListBean>(rvList.getRecyclerView(), R.layout.item_user_about_view_events) {
            @Override
            protected void fillData(ViewHolderHelper helper, int position, DynamicListBeanNew.ListBean dataBean) {
                if (dataBean != null) {
                    loadEventsView(dataBean, helper);
                }
            }

            @Override
            public void setItemChildListener(ViewHolderHelper helper, int viewType) {
                // Only these three ids raise onItemChildClick. A tap anywhere else on the row goes
                // to onListItemClick.
                helper.setItemChildClickListener(R.id.ll_comment);
                helper.setItemChildClickListener(R.id.ll_like);
                helper.setItemChildClickListener(R.id.ll_shared);
            }
        };
        // A vertical, non-reversed layout, so the rows run top to bottom in adapter order.
        rvList.setLayoutManager(new OptimizedLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        rvList.setAdapter(recyclerViewAdapter);
    }

    /**
     * Fills one row from its bean. It reads only the bean's fields, so a rebind after
     * notifyItemChanged shows the like state and count the bean holds at that moment.
     */
    private void loadEventsView(DynamicListBeanNew.ListBean dataBean, ViewHolderHelper helper) {
        // The first image is the cover. With a null or empty list, the default image is loaded so
        // a recycled view doesn't keep the previous row's picture.
        if (dataBean.getImages() != null && dataBean.getImages().size() > 0) {
            GlideUtil.loadImage(mContext, dataBean.getImages().get(0), helper.getImageView(R.id.iv_events_img));
        } else {
            GlideUtil.loadDefaultImage(mContext, helper.getImageView(R.id.iv_events_img));
        }
        helper.setText(R.id.tv_events_title, dataBean.getTitle());
        // If either end date is missing, the time shows the fixed unknown text rather than trying
        // to parse an empty string.
        if (!TextUtils.isEmpty(dataBean.getBeginDate()) && !TextUtils.isEmpty(dataBean.getEndDate())) {
            // When both ends fall in the current year, the year is left out. If the two days are
            // also the same, one month-day appears with a start and end time, such as a day then
            // start time-end time. Otherwise two month-days are joined by a dash.
            if (DateUtils.getYear(dataBean.getBeginDate()) == DateUtils.getYear() && DateUtils.getYear(dataBean.getEndDate()) == DateUtils.getYear()) {
                // Same-day test: both ends are cut to year-month-day and compared as strings, so
                // the hours are ignored.
                if(DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd").equals(DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd"))){
                    helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate()) + " " + DateUtils.getHourAndMinute(dataBean.getBeginDate()) + "-" + DateUtils.getHourAndMinute(dataBean.getEndDate()));
                }else{
                    helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate())+ "-" + DateUtils.getMonthAndDay(dataBean.getEndDate()));
                }
            } else {
                // If either end lies outside the current year, both ends are read with the full
                // date-time pattern and shown as complete dates, year included.
                helper.setText(R.id.tv_events_time, DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日") + "-" + DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
            }
        } else {
            helper.setText(R.id.tv_events_time, "未知");
        }
        helper.setText(R.id.tv_events_location, dataBean.getLocation());
        ImageView ivLike = helper.getView(R.id.iv_like);
        TextView tvLike = helper.getView(R.id.tv_like);
        // The like icon is set as the view background from isSelfLiked, so it follows the bean
        // whenever the row is rebound.
        if (dataBean.isSelfLiked()) {
            ivLike.setBackgroundResource(R.drawable.icon_user_like_tag);
        } else {
            ivLike.setBackgroundResource(R.drawable.icon_user_dislike_tag);
        }
        // A count of zero or less shows the word label instead of a number. The comment count
        // below follows the same rule.
        if (dataBean.getLikeCount() > 0)
            tvLike.setText(dataBean.getLikeCount() + "");
        else
            tvLike.setText("喜欢");
        TextView tvComment = helper.getView(R.id.tv_comment);
        if (dataBean.getCommentCount() > 0) {
            tvComment.setText(dataBean.getCommentCount() + "");
        } else
            tvComment.setText("评论");
    }

    @Override
    protected void initListener() {
        // The fragment serves as the refresh, load-more, row-click and child-click listener, so
        // all four paths lead into the methods below.
        rvList.setOnRefreshAndLoadMoreListener(this);
        recyclerViewAdapter.setOnListItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void bindData() {
        // Shows the page-loading state before the first request, and updateList later replaces it
        // with the error, empty or success view.
        viewModel.pageLoading();
        // The follow and unfollow keys only show toasts. A null result means failure, and nothing
        // in this fragment changes the list for them.
        viewModel.getLiveDataByKey("focused_friend").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean != null) {
                    if (currentPosition >= 0) {
                        Toasts.success("关注成功");
                    }
                } else {
                    Toasts.fail("关注失败");
                }

            }
        });
        viewModel.getLiveDataByKey("un_focused_friend").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean != null) {
                    if (currentPosition >= 0) {
                        Toasts.success("取消关注成功");
                    }
                } else {
                    Toasts.fail("取消关注失败");
                }
            }
        });


        // Every page answer, a failed one as null included, goes through updateList.
        viewModel.getListLiveData(DynamicListBeanNew.ListBean.class).observe(this, new Observer<ListPage<DynamicListBeanNew.ListBean>>() {
            @Override
            public void onChanged(@Nullable ListPage<DynamicListBeanNew.ListBean> BeanList) {
                updateList(BeanList);
            }
        });
        // The first page is requested only after the list observer is attached, so its answer
        // reaches updateList.
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 子item内部点击事件
     */
    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        // Position and bean are stored before dispatch by view id, so each branch below works on
        // the tapped row.
        currentPosition = position;
        dataBean = recyclerViewAdapter.getData().get(position);
        if (view.getId() == R.id.iv_header) {
            if (dataBean.getPoster() != null && !TextUtils.isEmpty(dataBean.getPoster().getUserId())) {
                // The user id is added as a query parameter to the person route, and an empty id
                // shows a failure toast instead of routing.
                Uri uri = Uri.parse("yocial://person/?");
                RouterManger.route(uri.buildUpon().appendQueryParameter("userId", dataBean.getPoster().getUserId()).build().toString(), getActivity());
            } else {
                Toasts.fail("用户ID为空~");
            }
        } else if (view.getId() == R.id.ll_comment) {
            Uri uri = Uri.parse("yocial://activity_detail/?");
            // Same detail route as a row click, plus routerType 2, which row clicks don't send.
            RouterManger.route(uri.buildUpon().appendQueryParameter("activityId", dataBean.getActivityId()).appendQueryParameter("routerType", String.valueOf(2)).build().toString(), mContext);
        } else if (view.getId() == R.id.ll_like) {
            ImageView ivLike = view.findViewById(R.id.iv_like);
            TextView tvLike = view.findViewById(R.id.tv_like);
            String resouceType = "activity";
            // The like container is disabled while the request is being set up. The chosen request
            // method turns it back on before sending.
            view.setEnabled(false);
            if (dataBean.isSelfLiked()) {
                requestDisLikeDelete(resouceType, dataBean, position, ivLike, view, tvLike);
            } else {
                requestLikeCreate(resouceType, dataBean, position, ivLike, view, tvLike);
            }
        } else if (view.getId() == R.id.ll_shared) {
            DynamicShared(dataBean);
        }
    }

    /**
     * 点赞 创建-接口
     */
    private void requestLikeCreate(String resouceType, DynamicListBeanNew.ListBean dataBean, int position, ImageView ivLike, View view, TextView tvLike) {
        // The key is the activity id plus Create, so taps on different activities use separate
        // LiveData and their answers don't mix.
        String liveDataKey = dataBean.getActivityId() + "Create";
        // Only this tap's answer counts: an earlier tap's observer is dropped, and the answer
        // the LiveData still holds, which a new observer gets at once, is skipped.
        viewModel.getLiveDataByKey(liveDataKey).removeObservers(this);
        // Held in an array so the anonymous observer can read the flag that is set after observe
        // returns.
        final boolean[] sent = {false};
        viewModel.getLiveDataByKey(liveDataKey).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if (!sent[0]) {
                    return;
                }
                hideLoadingDialog();
                if (result != null) {
                    // Acts only if the bean is still unliked, so a repeated success for the same
                    // bean cannot count twice.
                    if (!dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(true);
                        // The label is set to count + 1 before the bean is updated. For a count of
                        // 4, both the label and the bean end at 5, and notifyItemChanged then
                        // rebinds the row from the bean.
                        tvLike.setText((dataBean.getLikeCount() + 1) + "");
                        dataBean.setLikeCount(dataBean.getLikeCount() + 1);
                        recyclerViewAdapter.notifyItemChanged(position);
                        UserHelper.completeUserPointsTask(3, 10, 10);
                        Log.d("result_LikeCreate", "onNext:" + GsonUtils.toJson(result));
                    }
                } else {
                    ToastUtil.show(getActivity(), "点赞失败，请重试");
                }
            }
        });
        view.setEnabled(true);
        showLoadingDialog();
        // Set after observe, so the value replayed while registering is skipped, but the answer to
        // the call on the next line is handled.
        sent[0] = true;
        viewModel.getLikeCreateResult(dataBean.getActivityId(), resouceType);
    }

    /**
     * 取消点赞 - 接口
     */
    private void requestDisLikeDelete(String resouceType, DynamicListBeanNew.ListBean dataBean, int position, ImageView ivLike, View view, TextView tvLike) {
        // The key ends in Delete, apart from the Create key, so like and unlike answers for one
        // activity go to different observers.
        String liveDataKey = dataBean.getActivityId() + "Delete";
        // Only this tap's answer counts: an earlier tap's observer is dropped, and the answer
        // the LiveData still holds, which a new observer gets at once, is skipped.
        viewModel.getLiveDataByKey(liveDataKey).removeObservers(this);
        final boolean[] sent = {false};
        viewModel.getLiveDataByKey(liveDataKey).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if (!sent[0]) {
                    return;
                }
                // Also pushes a dialog-hide status through the page status LiveData, which the
                // create path does not do.
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                hideLoadingDialog();
                if (result != null) {
                    // Only a bean still marked liked is changed, which keeps a repeated answer
                    // from lowering the count twice.
                    if (dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(false);
                        // Floors the count at zero: 3 becomes 2, 1 becomes 0, and 0 stays 0.
                        dataBean.setLikeCount(dataBean.getLikeCount() > 1 ? dataBean.getLikeCount() - 1 : 0);
                        tvLike.setText("喜欢");
                        recyclerViewAdapter.notifyItemChanged(position);
                        Log.d("result_LikeDelete", "onNext:" + GsonUtils.toJson(result));
                    }
                } else {
                    ToastUtil.show(getActivity(), "取消点赞失败，请重试");
                }

            }
        });
        view.setEnabled(true);
        showLoadingDialog();
        sent[0] = true;
        viewModel.getLikeDeleteResult(dataBean.getActivityId(), resouceType);
    }

    /**
     * 子item点击事件  -- 跳转到活动详情页
     */
    @Override
    public void onListItemClick(ViewGroup viewGroup, View view, int position) {

        // Row taps open the detail page for the tapped item's activity id, with no routerType.
        DynamicListBeanNew.ListBean item = recyclerViewAdapter.getItem(position);
        Uri uri = Uri.parse("yocial://activity_detail/?");
        RouterManger.route(uri.buildUpon().appendQueryParameter("activityId", item.getActivityId()).build().toString(), mContext);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh resets the page counter first, so requestData asks for the first page again and
        // updateList treats the answer as a first page.
        viewModel.resetPage();
        requestData();
    }

    protected void updateList(ListPage<DynamicListBeanNew.ListBean> BeanList) {
        // A failed load keeps rows already shown and gives a toast. The full error view appears
        // only when the list has no items.
        if (BeanList == null) {
            if (recyclerViewAdapter.getItemCount() > 0) {
                Toasts.fail("数据加载失败");
            } else {
                showErrorView();
            }
        } else {
            // The empty or success view is picked only for the first page. A later page that comes
            // back empty leaves the current view as it is.
            if (viewModel.isFirstPage()) {
                if (CollectionUtils.isEmpty(BeanList.getList())) {
                    showEmptyView();
                } else {
                    showSuccessView();
                }
            }
            // The page counter moves on only after a non-empty page, so an empty answer repeats
            // the same page on the next load-more.
            if(!CollectionUtils.isEmpty(BeanList.getList())){
                viewModel.addPage();
            }
        }
    }

    @Override
    protected void showEmptyView() {
        // Uses the shared no-data image with this screen's own empty text.
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data, "还没有赞过的活动哟~");
    }


    protected void requestData() {
        // Reads the current user on each call and passes rvList along with the user id and the
        // activity resource type.
        UserInfoBean info = UserInfoBean.getInstance().getInfo();
        viewModel.getLikePostsList(rvList, info.getUserId(), "activity");

    }


    private void DynamicShared(DynamicListBeanNew.ListBean itemDetailBean) {
        // canShare returns true only when the user, the user id, the item and its poster are
        // all present. Otherwise no share sheet is shown.
        if (!canShare(userInfoBean, itemDetailBean)) {
            Toasts.fail("资源ID为空");
        } else {
            String desc = "";
            String imageUrl = "";
            String imageLocalUrl = "";
            ShareStyle shareStyle = ShareStyle.ACTIVITY;
            // The share link is a fixed address with the activity id appended as a query
            // parameter.
            String linkUrl = "https://app.example/share/#/activity?activityId=" + itemDetailBean.getActivityId();

            // A description over 30 characters is cut to its first 30: with 45 characters, 30 are
            // kept. Exactly 30 is kept whole, and a null content becomes empty.
            if (!TextUtils.isEmpty(itemDetailBean.getContent()) && itemDetailBean.getContent().length() > 30) {
                desc = itemDetailBean.getContent().substring(0, 30);
            } else {
                desc = itemDetailBean.getContent() == null ? "" : itemDetailBean.getContent();
            }
            // A network image is given when the item has images. Otherwise a local logo file name
            // is passed and the network URL stays empty.
            if (itemDetailBean.getImages() != null && itemDetailBean.getImages().size() > 0) {
                imageUrl = itemDetailBean.getImages().get(0);
            } else {
                imageLocalUrl = "baselib_app_logo.png";
            }

            // Share style ACTIVITY with flavors "all". The description gets a leading space, and
            // the callback below reacts only to a completed share.
            ShareKit.Builder builder = new ShareKit.Builder().shareStyle(shareStyle).flavors("all")
                    .desc(" " + desc)
                    .linkUrl(linkUrl)
                    .imageNetUrl(imageUrl)
                    .imageLocalPath(imageLocalUrl)
                    .callback(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Completing a share reports the user points task with the arguments
                            // 3, 14, 14. Errors and cancels do nothing.
                            UserHelper.completeUserPointsTask(3, 14, 14);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                        }
                    });
            // The sheet is shown through the host activity's support fragment manager, so the
            // fragment has to be attached here.
            builder.build().show(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * The activity id is not checked here, so a share can go ahead with a null id in the link.
     */
    private boolean canShare(UserInfoBean userInfoBean, DynamicListBeanNew.ListBean itemDetailBean) {
        return userInfoBean != null && userInfoBean.getUserId() != null && itemDetailBean != null && itemDetailBean.getPoster() != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume sends a page view only while the fragment is marked visible, so a resumed but
        // hidden tab is not counted.
        if (getUserVisibleHint()) {
            JDMaUtils.sendPagePv(getActivity(), "my_zan_activity", "我赞过的_评论", null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page view is also sent when the resumed fragment becomes visible, which covers a tab
        // switch that onResume does not see.
        if (isVisibleToUser && isResumed()) {
            JDMaUtils.sendPagePv(getActivity(), "my_zan_activity", "我赞过的_评论", null);
        }
    }
}
