/*
 * Shows the signed-in user's own posted activities as a paged, pull-to-refresh list, with like,
 * comment and share actions on each row. bindData registers observers on the view model's keyed
 * LiveData and then calls requestData, which asks the view model for the next page by user id.
 * updateList turns each page answer into an error, empty or success view and advances the page
 * counter. Row taps route to the activity detail. Like taps send a like or unlike request whose
 * answer updates the row's bean and redraws that row. Share taps open a share sheet.
 */
package com.jd.campus.user_plugin.ui.fragment;

import android.arch.lifecycle.Observer;
import android.net.Uri;
import android.support.annotation.Nullable;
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
 * Acts as its own click, refresh and load-more listener and empty-view callback, so the refresh
 * widget calls onRefresh and onLoadMore here and the empty view's button calls go().
 */
public class MinePostEventsListFragment<T extends GeneralListViewModel>
        extends ProjectFragment<GeneralListViewModel>
        implements OnItemChildClickListener, OnListItemClickListener, OnRefreshLoadMoreListener
        , MultiStateView.IEmptyView, EmptyView.IClickEmptyListener {
    private boolean isFocus;
    MutiRefreshRecyclerView rvList;
    RecyclerViewAdapter<DynamicListBeanNew.ListBean> recyclerViewAdapter;
    /**
     * Index of the row whose child view was tapped last; set in onItemChildClick.
     */
    private int currentPosition;
    /**
     * Filled in initData and read by the share check; requestData fetches its own copy instead.
     */
    private UserInfoBean userInfoBean;
    private DisplayImageOptions options;
    private Transferee transfereeLoader;
    /**
     * Bean of the row last tapped through a child view; the like and share paths start from it.
     */
    private DynamicListBeanNew.ListBean dataBean;

    @Override
    protected void initView() {
        // rvList and the adapter are created here, so initListener and requestData need this
        // method to have run first.
        rvList = mRootView.findViewById(R.id.rv_general_list);
        rvList.setEnableLoadMore(true);
        recyclerViewAdapter = new RecyclerViewAdapter<DynamicListBeanNew.ListBean>(rvList.getRecyclerView(), R.layout.item_user_about_view_events) {
            @Override
            protected void fillData(ViewHolderHelper helper, int position, DynamicListBeanNew.ListBean dataBean) {
                // A null row is skipped, leaving the recycled holder's previous content in place.
                if (dataBean != null) {
                    loadEventsView(dataBean, helper);
                }
            }

            // Registers the comment, like and share containers so their taps reach
            // onItemChildClick.
            @Override
            public void setItemChildListener(ViewHolderHelper helper, int viewType) {
                //添加子View点击事件
                helper.setItemChildClickListener(R.id.ll_comment);
                helper.setItemChildClickListener(R.id.ll_like);
                helper.setItemChildClickListener(R.id.ll_shared);
            }
        };
        rvList.setLayoutManager(new OptimizedLinearLayoutManager(getContext(), OptimizedLinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(recyclerViewAdapter);
    }


    private void loadEventsView(DynamicListBeanNew.ListBean dataBean, ViewHolderHelper helper) {
            // The first image is the cover; with no images a default image fills the slot.
            if (dataBean.getImages() != null && dataBean.getImages().size() > 0) {
                GlideUtil.loadImage(mContext, dataBean.getImages().get(0), helper.getImageView(R.id.iv_events_img));
            } else {
                GlideUtil.loadDefaultImage(mContext, helper.getImageView(R.id.iv_events_img));
            }
            helper.setText(R.id.tv_events_title, dataBean.getTitle());
            // Both dates must be present; if either is empty the time text reads as unknown.
            if (!TextUtils.isEmpty(dataBean.getBeginDate())&&!TextUtils.isEmpty(dataBean.getEndDate())){
                // When both dates fall in the current year the year is dropped. A one-day event
                // shows its month and day plus a start-end clock range, and a multi-day event
                // shows two month-day values joined by a dash.
                if (DateUtils.getYear(dataBean.getBeginDate()) == DateUtils.getYear()
                        && DateUtils.getYear(dataBean.getEndDate()) == DateUtils.getYear()) {
                    // Same day is decided by comparing both dates formatted to year-month-day, so
                    // their times don't matter.
                    if (DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd").equals(DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd"))) {
                        helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate()) + " " + DateUtils.getHourAndMinute(dataBean.getBeginDate())
                                + "-" + DateUtils.getHourAndMinute(dataBean.getEndDate()));
                    } else {
                        helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate()) + "-" + DateUtils.getMonthAndDay(dataBean.getEndDate()));
                    }
                } else {
                    // Otherwise both dates are parsed as year-month-day hour:minute:second and
                    // shown as full year-month-day text, so this path expects that input form.
                    helper.setText(R.id.tv_events_time, DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日") + "-" + DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
                }
            }else {
                helper.setText(R.id.tv_events_time, "未知");
            }
            helper.setText(R.id.tv_events_location, dataBean.getLocation());

        //点赞
        ImageView ivLike = helper.getView(R.id.iv_like);
        TextView tvLike = helper.getView(R.id.tv_like);
        // The icon follows the bean's own flag, so after a request handler flips it,
        // notifyItemChanged redraws the matching icon.
        if (dataBean.isSelfLiked()){
            ivLike.setBackgroundResource(R.drawable.icon_user_like_tag);
        }else {
            ivLike.setBackgroundResource(R.drawable.icon_user_dislike_tag);
        }
        // 设置点赞数
        if (dataBean.getLikeCount() > 0) {
            tvLike.setText(dataBean.getLikeCount() + "");
        } else {
            tvLike.setText("喜欢");
        }
///评论
        TextView tvComment = helper.getView(R.id.tv_comment);
        // Same rule as likes: a positive comment count shows as a number, otherwise the comment
        // label.
        if (dataBean.getCommentCount() > 0) {
            tvComment.setText(dataBean.getCommentCount() + "");
        } else {
            tvComment.setText("评论");
        }

    }

    @Override
    protected void initListener() {
        // Depends on initView, since rvList and the adapter it wires up are created there.
        rvList.setOnRefreshAndLoadMoreListener(this);
        recyclerViewAdapter.setOnListItemClickListener(this);
        recyclerViewAdapter.setOnItemChildClickListener(this);
    }


    @Override
    protected void initData() {
        // Cached once, so the share check sees the user info as it was at this call.
        userInfoBean = UserInfoBean.getInstance().getInfo();
    }

    @Override
    protected int getPlaceholderViewId() {
        return R.id.rv_general_list;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void bindData() {
        // Puts the page into its loading state before anything is observed or requested.
        viewModel.pageLoading();
        // Follow and unfollow answers arrive on keyed LiveData; a non-null value means success and
        // null means failure.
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
        // Each page answer goes to updateList. All three observers are bound to this fragment's
        // lifecycle and are in place before the first requestData call.
        viewModel.getListLiveData(DynamicListBeanNew.ListBean.class).observe(this, new Observer<ListPage<DynamicListBeanNew.ListBean>>() {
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
        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Position and bean are stored before branching, so the follow toasts and the like and
        // share paths can read them.
        currentPosition = position;
        dataBean = recyclerViewAdapter.getData().get(position);
        if (childView.getId() == R.id.iv_header) {
            // A missing poster or an empty user id stops the route with a toast.
            if (dataBean.getPoster() == null || TextUtils.isEmpty(dataBean.getPoster().getUserId())) {
                Toasts.fail("用户ID为空~");
                return;
            }
            // The profile route carries the poster's user id as a query parameter on the app's own
            // URI scheme.
            Uri uri = Uri.parse("yocial://person/?");
            RouterManger.route(uri.buildUpon()
                                    .appendQueryParameter("userId", dataBean.getPoster().getUserId())
                                    .build().toString(),
                    getActivity());
        } else if (childView.getId() == R.id.ll_comment) {
            // Comment taps open the activity detail with an extra routerType of 2, while row taps
            // in onListItemClick open it without that parameter.
            Uri uri = Uri.parse("yocial://activity_detail/?");
            RouterManger.route(uri.buildUpon()
                                    .appendQueryParameter("activityId", dataBean.getActivityId())
                                    .appendQueryParameter("routerType","2")
                                    .build().toString(),
                    mContext);
        } else if (childView.getId() == R.id.ll_like) {
            // The icon and count views are looked up inside the tapped like container, so the
            // handlers can update that row's count text directly.
            ImageView ivLike= childView.findViewById(R.id.iv_like);
            TextView tvLike = childView.findViewById(R.id.tv_like);
            String resouceType = "activity";
            childView.setEnabled(false);
            // The current liked flag picks the request: a liked row sends an unlike, any other row
            // sends a like.
            if (dataBean.isSelfLiked()){
                requestDisLikeDelete(resouceType, dataBean, position, ivLike, childView, tvLike);
            }else {
                requestLikeCreate(resouceType, dataBean, position, ivLike, childView, tvLike);
            }
        }else if (childView.getId() == R.id.ll_shared) {
            DynamicShared(dataBean);

        }
    }

    private void requestLikeCreate(String resouceType, DynamicListBeanNew.ListBean dataBean, int position, ImageView ivLike, View childView, TextView tvLike) {

        // The key combines activity id and action. Likes on different rows get separate LiveData,
        // while repeated taps on one row share one and rely on the observer reset below.
        String liveDataKey = dataBean.getActivityId()+"Create";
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
                // Any answer to this request closes the loading dialog; a null answer counts as
                // failure and only shows a retry toast.
                hideLoadingDialog();
                if (result != null) {
                    // The flag check stops a second increment if the bean is already liked. For
                    // example, with count 4 the text is set to 5 before the bean is updated to 5,
                    // and then the row is rebound from the bean.
                    if (!dataBean.isSelfLiked()){
                        dataBean.setSelfLiked(true);
                        tvLike.setText((dataBean.getLikeCount()+1)+"");
                        dataBean.setLikeCount(dataBean.getLikeCount()+1);
                        recyclerViewAdapter.notifyItemChanged(position);
                        // A points task is reported only after a successful like.
                        UserHelper.completeUserPointsTask(3, 10,10);
                        Log.d("result_LikeCreate", "onNext:" + GsonUtils.toJson(result));
                    }
                }else{
                    ToastUtil.show(getActivity(),"点赞失败，请重试");
                }
            }
        });
        //不禁止重复点击 false
        childView.setEnabled(true);
        // The dialog is shown and the flag is set just before the request goes out, so any answer
        // after this point counts as this tap's.
        showLoadingDialog();
        sent[0] = true;
        viewModel.getLikeCreateResult(dataBean.getActivityId(),resouceType);
    }

    private void requestDisLikeDelete(String resouceType, DynamicListBeanNew.ListBean dataBean, int position, ImageView ivLike, View childView, TextView tvLike) {


        // Unlike uses its own key, so a like and an unlike on the same row never share an
        // observer.
        String liveDataKey = dataBean.getActivityId()+"Delete";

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
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                hideLoadingDialog();
                if (result != null) {
                    // The count drops by one but never below zero: 3 becomes 2, while 1 and 0 both
                    // become 0. The label set here is replaced by the number on rebind if any
                    // likes remain, since loadEventsView shows positive counts.
                    if (dataBean.isSelfLiked()){
                        dataBean.setSelfLiked(false);
                        dataBean.setLikeCount(dataBean.getLikeCount()>1? dataBean.getLikeCount()-1:0);
                        tvLike.setText("喜欢");
                        recyclerViewAdapter.notifyItemChanged(position);
                        Log.d("result_LikeDelete","onNext:" + GsonUtils.toJson(result));
                    }
                }else{
                    ToastUtil.show(getActivity(),"取消点赞失败，请重试");
                }
            }
        });
        //不禁止重复点击 false
        childView.setEnabled(true);
        showLoadingDialog();
        sent[0] = true;
        viewModel.getLikeDeleteResult(dataBean.getActivityId(), resouceType);


    }

    @Override
    public void onListItemClick(ViewGroup parent, View childView, int position) {
        // Row taps open the detail page for that row's activity.
        DynamicListBeanNew.ListBean item = recyclerViewAdapter.getItem(position);
        Uri uri = Uri.parse("yocial://activity_detail/?");
        RouterManger.route(uri.buildUpon()
                                .appendQueryParameter("activityId",item.getActivityId())
                                .build().toString(),
                mContext);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load more fetches using the page counter as updateList last left it.
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh resets paging before fetching, so updateList treats the next answer as the first
        // page.
        viewModel.resetPage();
        requestData();
    }


    protected void updateList(ListPage<DynamicListBeanNew.ListBean> BeanList) {
        // A null page means the request failed. If rows are already shown, only a toast appears;
        // otherwise the error view replaces the list.
        if (BeanList == null) {
            if (recyclerViewAdapter.getItemCount() > 0) {
                //显示正常页面，吐司错误
                Toasts.fail("数据加载失败");
            } else {
                showErrorView();
            }
        } else {
            // Empty and success views are chosen only for the first page; an empty later page just
            // leaves the counter where it is.
            if (viewModel.isFirstPage()) {
                if (CollectionUtils.isEmpty(BeanList.getList())) {
                    showEmptyView();
                } else {
                    showSuccessView();
                }
            }
            //累加一页
            if (!CollectionUtils.isEmpty(BeanList.getList())) {
                // The counter advances only after a non-empty page, so an empty load more asks for
                // the same page again.
                viewModel.addPage();
            }
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void showClickButton(String text) {
        Toasts.text("发布活动");
    }

    @Override
    public void setEmptyImage(int resid) {
    }

    @Override
    public void setEmptyDes(String des) {
    }

    @Override
    public void showStatus(String type) {
    }


    @Override
    protected void requestData() {
        // The user id is read fresh on each request rather than from the cached userInfoBean, and
        // rvList is passed along with it.
        UserInfoBean info=UserInfoBean.getInstance().getInfo();
        viewModel.getPostEventsList(rvList,info.getUserId());
    }

     private void DynamicShared(DynamicListBeanNew.ListBean itemDetailBean) {
        // Sharing needs a cached user with an id and a non-null item; otherwise a toast reports a
        // missing id.
        if (canShare(userInfoBean, itemDetailBean)) {
            String imageLocalUrl = "";
            String imageUrl = "";
            ShareStyle shareStyle = ShareStyle.ACTIVITY;
            // The share link is the activity id appended to a fixed share address.
            String linkUrl = "https://share.example/share/#/activity?activityId=" + itemDetailBean.getActivityId();
            String contentStr;//分享内容
            // Content longer than 30 characters is cut to its first 30, so 45 characters keep
            // indexes 0 to 29. Shorter or empty content is used as is.
            if (!TextUtils.isEmpty(itemDetailBean.getContent())
                    && itemDetailBean.getContent().length() > 30) {
                contentStr = itemDetailBean.getContent().substring(0, 30);
            } else {
                contentStr = itemDetailBean.getContent();
            }
            // The item's first network image is used when it has one; otherwise a bundled logo
            // path is set and the network URL stays empty.
            if (itemDetailBean.getImages() != null && itemDetailBean.getImages().size() > 0) {
                imageUrl = itemDetailBean.getImages().get(0);
            } else {
                imageLocalUrl = "baselib_app_logo.png";
            }
            ShareKit.Builder shareKit = new ShareKit.Builder()
                    .shareStyle(shareStyle)
                    .flavors(new String[]{"all"})
                    .desc(contentStr)
                    .linkUrl(linkUrl)
                    .imageNetUrl(imageUrl)
                    .imageLocalPath(imageLocalUrl)
                    .callback(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Only a completed share reports a points task; errors and cancels do
                            // nothing.
                            UserHelper.completeUserPointsTask(3, 14,14);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                        }
                    });
            // The sheet is shown through the host activity's fragment manager, so the fragment
            // must be attached.
            shareKit.build().show(getActivity().getSupportFragmentManager());
        } else {
            Toasts.fail("资源ID为空");
        }
    }
    private boolean canShare(UserInfoBean userInfoBean, DynamicListBeanNew.ListBean itemDetailBean) {
        return userInfoBean != null && userInfoBean.getUserId() != null && itemDetailBean != null;
    }

    @Override
    protected void showEmptyView() {
        // The empty state gets an image, a message, an empty second text and a button label; the
        // button leads to go().
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data,"还没有发起过活动呦～发布一个吧~","", "发布活动");
    }

    @Override
    protected MultiStateView.IEmptyView getEmptyView() {
        // Passing this fragment as listener routes the empty view's button click to go().
        return new EmptyView(getActivity(), this);
    }

    @Override
    public void go() {
        // 检查、跳转用户注册
        if (!UserHelper.checkUserAction(getActivity(), 2, new String[0])) {
            return;
        }
        // Once the user check passes, the post-activity page opens and the host activity finishes.
        Uri uri = Uri.parse("yocial://post_activity/").buildUpon().build();
        RouterManger.route(uri.toString(), getActivity());
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is sent here and in setUserVisibleHint, so it is recorded whether the
        // fragment appears by being resumed or, once resumed, by becoming the visible page.
        if (getUserVisibleHint()) {
            JDMaUtils.sendPagePv(getActivity(), "my_activity_post", "我的活动_我发起的", null
            );
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check avoids a second send when the hint turns visible before the fragment
        // resumes, because onResume sends for a visible fragment itself.
        if (isVisibleToUser && isResumed()) {
            JDMaUtils.sendPagePv(getActivity(), "my_activity_post", "我的活动_我发起的", null
            );
        }
    }
}
