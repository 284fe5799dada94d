/*
 * Shows the signed-in user's joined events as a paged list with pull-to-refresh and load-more,
 * where each row shows an image, a title, a date range, a location and like and comment counts.
 * bindData registers observers on the view model's LiveData first and then asks for the first
 * page. Each page result goes to updateList, which picks the empty, error or success state and
 * moves the page counter forward. Refresh resets the counter, while load-more asks for the next
 * page. Taps on a row's children open the detail page, toggle a like through per-activity LiveData
 * keys, or open a share sheet, and currentPosition and dataBean record the last tapped row for
 * these handlers.
 */
package com.jd.campus.user_plugin.ui.fragment;

import android.arch.lifecycle.Observer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jd.yocial.baselib.widget.view.EmptyView;
import com.jd.yocial.baselib.widget.view.MultiStateView;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;
import com.jd.yocial.baselib.widget.view.transferee.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 我的-我加入的
 */
public class MineJoinEventsListFragment<T extends GeneralListViewModel> extends ProjectFragment<GeneralListViewModel>
        implements OnItemChildClickListener, OnListItemClickListener, OnRefreshLoadMoreListener, EmptyView.IClickEmptyListener {

    /**
     * The wrapper's inner RecyclerView is given to the adapter, and the wrapper itself is passed
     * to the view model on every list request.
     */
    MutiRefreshRecyclerView rvList;

    /**
     * Click positions index this adapter's data directly, so they must match the row order it
     * holds.
     */
    RecyclerViewAdapter<DynamicListBeanNew.ListBean> recyclerViewAdapter;
    /**
     * A snapshot taken in initData and used only by the share check, whereas requestData reads the
     * user again on every call.
     */
    private UserInfoBean userInfoBean;
    private boolean isFocus;

    /**
     * Both are overwritten at the start of every child click; the follow-result observers in
     * bindData read currentPosition.
     */
    private int currentPosition;
    private DisplayImageOptions options;
    private Transferee transfereeLoader;
    private DynamicListBeanNew.ListBean dataBean;

    @Override
    protected void initView() {
        rvList = mRootView.findViewById(R.id.rv_general_list);
        // Load-more is switched on here, and onLoadMore supplies each later page.
        rvList.setEnableLoadMore(true);
        recyclerViewAdapter = new RecyclerViewAdapter<DynamicListBeanNew.ListBean>(rvList.getRecyclerView(), R.layout.item_user_about_view_events) {
            @Override
            protected void fillData(ViewHolderHelper helper, int position, DynamicListBeanNew.ListBean bean) {
                // Null beans are skipped, so loadEventsView can read the bean without null checks.
                if (null != bean) {
                    loadEventsView(bean, helper);
                }
            }

            @Override
            public void setItemChildListener(ViewHolderHelper helper, int viewType) {
                // These three ids are the ones registered here for child clicks, so only they
                // reach onItemChildClick from this adapter.
                helper.setItemChildClickListener(R.id.ll_comment);
                helper.setItemChildClickListener(R.id.ll_like);
                helper.setItemChildClickListener(R.id.ll_shared);
            }
        };
        rvList.setLayoutManager(new OptimizedLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(recyclerViewAdapter);
    }

    private void loadEventsView(DynamicListBeanNew.ListBean bean, ViewHolderHelper helper) {
        // Only the first image is shown, and an empty or missing image list falls back to the
        // default image.
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            GlideUtil.loadImage(mContext, bean.getImages().get(0),
                    helper.getImageView(R.id.iv_events_img));
        } else {
            GlideUtil.loadDefaultImage(mContext, helper.getImageView(R.id.iv_events_img));
        }

        helper.setText(R.id.tv_events_title, bean.getTitle());

        // The format is chosen by comparing both dates with the current year and then by day. If
        // both dates fall in the same day this year, one month-day is shown with a start and end
        // time. If they fall on different days this year, two month-days are shown. If either date
        // is in another year, both are parsed as "yyyy-MM-dd HH:mm:ss" and shown with their year.
        // If either date string is empty, "未知" is shown.
        if (!TextUtils.isEmpty(bean.getBeginDate()) && !TextUtils.isEmpty(bean.getEndDate())) {
            if (DateUtils.getYear(bean.getBeginDate()) == DateUtils.getYear() &&
                    DateUtils.getYear(bean.getEndDate()) == DateUtils.getYear()) {

                if (DateUtils.getFormatDate(bean.getBeginDate(), "yyyy-MM-dd").
                        equals(DateUtils.getFormatDate(bean.getEndDate(), "yyyy-MM-dd"))) {
                    helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(bean.getBeginDate()) + " " +
                            DateUtils.getHourAndMinute(bean.getBeginDate()) + "-" +
                            DateUtils.getHourAndMinute(bean.getEndDate()));
                } else {
                    helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(bean.getBeginDate()) + "-" +
                            DateUtils.getMonthAndDay(bean.getEndDate()));
                }

            } else {
                helper.setText(R.id.tv_events_time, DateUtils.getFormatDate(bean.getBeginDate(),
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy年MM月dd日") + "-" + DateUtils.getFormatDate(bean.getEndDate(),
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy年MM月dd日"));
            }

        } else {
            helper.setText(R.id.tv_events_time, "未知");
        }

        helper.setText(R.id.tv_events_location, bean.getLocation());

        // 活动点赞&评论
        final ImageView ivLike = helper.getView(R.id.iv_like);
        final TextView tvLike = helper.getView(R.id.tv_like);

        // The icon reflects isSelfLiked, and the like handlers rely on notifyItemChanged
        // re-running this code after they flip that flag.
        if (bean.isSelfLiked()) {
            ivLike.setBackgroundResource(R.drawable.icon_user_like_tag);
        } else {
            ivLike.setBackgroundResource(R.drawable.icon_user_dislike_tag);
        }

        // A count of zero or below shows the label text instead of a number; the comment count
        // below follows the same rule.
        if (bean.getLikeCount() > 0) {
            tvLike.setText(bean.getLikeCount() + "");
        } else {
            tvLike.setText("喜欢");
        }

        final TextView tvComment = helper.getView(R.id.tv_comment);

        if (bean.getCommentCount() > 0) {
            tvComment.setText(bean.getCommentCount() + "");
        } else {
            tvComment.setText("评论");
        }
    }

    @Override
    protected void initListener() {
        rvList.setOnRefreshAndLoadMoreListener(this);
        recyclerViewAdapter.setOnListItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected int getPlaceholderViewId() {
        return R.id.rv_general_list;
    }

    @Override
    protected void initData() {
        // This fills userInfoBean for canShare; a null result makes every share attempt fail with
        // a toast.
        userInfoBean = UserInfoBean.getInstance().getInfo();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void bindData() {
        // The observers are registered before requestData, so the list observer is already
        // attached when the first page arrives; all of them are bound to this fragment's
        // lifecycle.
        viewModel.pageLoading();
        viewModel.<Object>getLiveDataByKey("focused_friend").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {

                // A non-null value means the follow succeeded and triggers the points task, while
                // null shows the failure toast.
                if (null != resultBean) {
                    if (currentPosition >= 0) {
                        Toasts.success("关注成功");
                    }
                    UserHelper.completeUserPointsTask(3,14,14);
                } else {
                    Toasts.fail("关注失败");
                }
            }
        });

        viewModel.<Object>getLiveDataByKey("un_focused_friend").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {

                if (null != resultBean) {
                    if (currentPosition >= 0) {
                        Toasts.success("取消关注成功");
                    }
                } else {
                    Toasts.fail("取消关注失败");
                }
            }
        });

        // Every page result, including a null one on failure, goes through updateList.
        viewModel.<DynamicListBeanNew.ListBean>getListLiveData(DynamicListBeanNew.ListBean.class)
                .observe(this, new Observer<ListPage<DynamicListBeanNew.ListBean>>() {
                    @Override
                    public void onChanged(@Nullable ListPage<DynamicListBeanNew.ListBean> BeanList) {
                        updateList(BeanList);
                    }
                });

        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters from the default EventBus when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        currentPosition = position;
        // The row is looked up by the raw adapter position, so it must still be in range when the
        // click arrives.
        dataBean = recyclerViewAdapter.getData().get(currentPosition);
        if (childView.getId() == R.id.iv_header) {
            //点击头像
            if (dataBean.getPoster() != null && !TextUtils.isEmpty(dataBean.getPoster().getUserId())) {
                Uri uri = Uri.parse("yocial://person/?");
                RouterManger.route(uri.buildUpon().appendQueryParameter("userId", dataBean.getPoster().getUserId()).build().toString(), getActivity());
            } else {
                Toasts.fail("用户ID为空~");
            }
        } else if (childView.getId() == R.id.ll_comment) {

            Uri uri = Uri.parse("yocial://activity_detail/?");
            RouterManger.route(uri.buildUpon().appendQueryParameter("activityId", dataBean.getActivityId())
                    .appendQueryParameter("routerType", "2")
                    .build().toString(), mContext);

        } else if (childView.getId() == R.id.ll_like) {
            // 点赞
            final ImageView ivLike = childView.findViewById(R.id.iv_like);
            final TextView tvLike = childView.findViewById(R.id.tv_like);
            String resouceType = "activity";
            // The view is disabled here and turned back on inside both request methods just before
            // the request is sent.
            childView.setEnabled(false);
            // The row's current isSelfLiked flag decides whether this tap creates or deletes the
            // like.
            if (dataBean.isSelfLiked()) {
                requestDisLikeDelete(resouceType, dataBean, position, ivLike, childView, tvLike);
            } else {
                requestLikeCreate(resouceType, dataBean, position, ivLike, childView, tvLike);
            }
        } else if (childView.getId() == R.id.ll_shared) {
            //共享
            DynamicShared(dataBean);
        }
    }

    /**
     * 添加点赞
     *
     * @param resouceType
     * @param dataBean
     */
    private void requestLikeCreate(String resouceType, final DynamicListBeanNew.ListBean dataBean, final int position, final ImageView ivLike, final View childView, final TextView tvLike) {
        // Keys are built per activity and action, so activity "42" uses "42Create" and "42Delete",
        // and the two directions never share a LiveData.
        String liveDataKey = dataBean.getActivityId() + "Create";
        // Only this tap's answer counts: an earlier tap's observer is dropped, and the answer
        // the LiveData still holds, which a new observer gets at once, is skipped.
        viewModel.getLiveDataByKey(liveDataKey).removeObservers(this);
        // A one-element array lets the anonymous observer see the flag being set after observe
        // returns; it becomes true only just before the request goes out.
        final boolean[] sent = {false};
        viewModel.getLiveDataByKey(liveDataKey).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if (!sent[0]) {
                    return;
                }
                MineJoinEventsListFragment.this.hideLoadingDialog();
                if (result != null) {
                    // This check stops a repeated success value from counting twice. For example,
                    // a count of 4 shows 5 and stores 5, then notifyItemChanged rebinds the row
                    // with the liked icon.
                    if (!dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(true);
                        tvLike.setText((dataBean.getLikeCount() + 1) + "");
                        dataBean.setLikeCount(dataBean.getLikeCount() + 1);
                        recyclerViewAdapter.notifyItemChanged(position);
                        UserHelper.completeUserPointsTask(3, 10, 10);
                        Log.d("result_LikeCreate", "onNext:" + GsonUtils.toJson(result));
                    }
                } else {
                    ToastUtil.show(MineJoinEventsListFragment.this.getActivity(), "点赞失败，请重试");
                }
            }
        });
        childView.setEnabled(true);
        showLoadingDialog();
        sent[0] = true;
        viewModel.getLikeCreateResult(dataBean.getActivityId(), resouceType);
    }

    /**
     * 取消点赞
     *
     * @param resouceType
     * @param dataBean
     */
    private void requestDisLikeDelete(String resouceType, final DynamicListBeanNew.ListBean dataBean, final int position, final ImageView ivLike, final View childView, final TextView tvLike) {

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
                // Unlike the create path, the delete path also pushes DialogHideStatus to the page
                // status before hiding the dialog.
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                MineJoinEventsListFragment.this.hideLoadingDialog();
                if (result != null) {
                    if (dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(false);
                        // The count never goes below zero, so 5 becomes 4 and both 1 and 0 become
                        // 0. The "喜欢" label set next is replaced on rebind whenever the new count
                        // is still above zero.
                        dataBean.setLikeCount(dataBean.getLikeCount() > 1 ? dataBean.getLikeCount() - 1 : 0);
                        tvLike.setText("喜欢");
                        recyclerViewAdapter.notifyItemChanged(position);
                        Log.d("result_LikeDelete", "onNext:" + GsonUtils.toJson(result));
                    }
                } else {
                    ToastUtil.show(MineJoinEventsListFragment.this.getActivity(), "取消点赞失败，请重试");
                }
            }
        });
        childView.setEnabled(true);
        showLoadingDialog();
        sent[0] = true;
        viewModel.getLikeDeleteResult(dataBean.getActivityId(), resouceType);
    }

    @Override
    public void onListItemClick(ViewGroup parent, View itemView, int position) {

        // A whole-row tap opens the same detail route as the comment button, but without the
        // routerType parameter.
        DynamicListBeanNew.ListBean item = recyclerViewAdapter.getItem(position);
        Uri uri = Uri.parse("yocial://activity_detail/?");
        RouterManger.route(uri.buildUpon()
                .appendQueryParameter("activityId", item.getActivityId())
                .build()
                .toString(), mContext);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Nothing is reset here; the page index only moves forward in updateList after a non-empty
        // page.
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The page counter must be reset before requestData, or a refresh would fetch the next
        // page instead of the first.
        viewModel.resetPage();
        requestData();
    }

    protected void updateList(ListPage<DynamicListBeanNew.ListBean> BeanList) {
        // A null result shows a toast if rows are already on screen and the error view if the list
        // is empty.
        if (BeanList == null) {
            if (recyclerViewAdapter.getItemCount() > 0) {
                Toasts.fail("数据加载失败");
            } else {
                showErrorView();
            }
        } else {
            // The empty or success state is chosen only for the first page, so a later empty page
            // leaves the current view as it is.
            if (viewModel.isFirstPage()) {
                if (CollectionUtils.isEmpty(BeanList.getList())) {
                    showEmptyView();
                } else {
                    showSuccessView();
                }
            }

            // The counter advances only when the page held items, so after an empty page the next
            // load-more asks for that same page again.
            if (!CollectionUtils.isEmpty(BeanList.getList())) {
                viewModel.addPage();
            }
        }
    }

    protected void requestData() {
        // The user is read again on each call, so a refresh picks up whichever user is signed in
        // at that moment.
        UserInfoBean userInfo = UserInfoBean.getInstance().getInfo();
        viewModel.getJoinEventsList(rvList, userInfo.getUserId());
    }

    /**
     * 动态共享
     *
     * @param itemDetailBean
     */
    private void DynamicShared(DynamicListBeanNew.ListBean itemDetailBean) {
        //用户信息,动态详情都不为空,实例化ShareKit
        if (canShare(userInfoBean, itemDetailBean)) {
            String imageNetUrl = "";
            String imageLocalUrl = "";
            String sharedContent = "";
            ShareStyle shareStyle = ShareStyle.ACTIVITY;
            // The share link carries only the activity id as a query value.
            String linkUrl = "https://events.example/share/#/activity?activityId="+itemDetailBean.getActivityId();

            // Content longer than 30 characters is cut to its first 30: 45 characters become 30.
            // Shorter content is passed as it is, and missing content as "".
            if (!TextUtils.isEmpty(itemDetailBean.getContent()) && itemDetailBean.getContent().length() > 30) {
                sharedContent = itemDetailBean.getContent().substring(0, 30);
            } else {
                sharedContent = itemDetailBean.getContent() == null ? "" : itemDetailBean.getContent();
            }

            // Only one image field is filled: the first network image if there is one, otherwise
            // the bundled logo file name.
            if (itemDetailBean.getImages() != null && itemDetailBean.getImages().size() > 0) {
                imageNetUrl = itemDetailBean.getImages().get(0);
            } else {
                imageLocalUrl = "baselib_app_logo.png";
            }
            // A completed share runs the same points task as a follow, while errors and cancels
            // are ignored.
            ShareKit.Builder builder = new ShareKit.Builder()
                    .shareStyle(shareStyle)
                    .flavors(new String[]{"all"})
                    .desc(sharedContent + "")
                    .linkUrl(linkUrl)
                    .imageNetUrl(imageNetUrl)
                    .imageLocalPath(imageLocalUrl)
                    .callback(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            UserHelper.completeUserPointsTask(3, 14, 14);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
            // This needs the fragment to be attached, because the sheet is shown on the host
            // activity's fragment manager.
            builder.build()
                    .show(getActivity().getSupportFragmentManager());
        } else {
            Toasts.fail("资源ID为空");
        }

    }

    /**
     * userInfoBean是否为空,itemDetailBean是否为空,UserId是否为空.否为true,是则false
     *
     * @param userInfoBean
     * @param itemDetailBean
     */
    private boolean canShare(UserInfoBean userInfoBean, DynamicListBeanNew.ListBean itemDetailBean) {
        // An empty user id string still passes, because only null is rejected; the activity id is
        // not checked here.
        return userInfoBean != null && !(userInfoBean.getUserId() == null) && !(itemDetailBean == null);
    }

    @Override
    protected void showEmptyView() {
        // The button label passed here belongs to the empty view whose click calls go().
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data, "还没有加入活动呦~", "", "好玩的活动");
    }

    @Override
    protected MultiStateView.IEmptyView getEmptyView() {
        // This fragment is passed as the listener, so a tap on the empty view's button runs go().
        return new EmptyView(getActivity(), this);
    }

    @Override
    public void go() {
        // After routing to the activities list, the host activity is closed so the user lands on
        // the new page.
        Uri uri = Uri.parse("yocial://activities/?").buildUpon().build();
        RouterManger.route(uri.toString(), getActivity());
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is sent here for a page shown on resume, and from setUserVisibleHint for a
        // switch to a page that has already resumed.
        if (getUserVisibleHint()) {
            // The page id and title sent here are the same ones sent from setUserVisibleHint, so
            // both paths report the same page.
            JDMaUtils.sendPagePv(getActivity(), "my_activity_join", "我的活动_我加入的", null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check keeps a hint that arrives before resume from sending a second page
        // view, because onResume sends that one.
        if (isVisibleToUser && isResumed()) {
            JDMaUtils.sendPagePv(getActivity(), "my_activity_join", "我的活动_我加入的", null);
        }
    }
}
