/*
 * Shows the signed-in user's liked moments as a paged, pull-to-refresh list whose rows offer like,
 * comment, share, poster-profile and location actions. bindData registers the LiveData observers
 * before requestData fetches a page, and updateList uses each page result to choose the error,
 * empty or success view and to advance the view model's page counter. Row taps route through
 * onItemChildClick, which records the tapped position and bean in fields that the sharing code
 * also reads. Like and comment changes arrive as EventBus events that patch the matching adapter
 * item in place. Registration in initView is paired with unregistration in onDestroy.
 */
package com.jd.campus.user_plugin.ui.fragment;

import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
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

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.mapapi.model.LatLng;
import com.jd.campus.user_plugin.GlideUtil;
import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.event.CommentsChangeStatusEvent;
import com.jd.campus.user_plugin.bean.DynamicListBeanNew;
import com.jd.yocial.baselib.event.LikeChangeStatusEvent;
import com.jd.campus.user_plugin.view.OptimizedLinearLayoutManager;
import com.jd.campus.user_plugin.viewModel.GeneralListViewModel;
import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.base.fragment.ProjectFragment;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.map.BaiduMapActivity;
import com.jd.yocial.baselib.map.BaiduMapPointBean;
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
import com.jd.campus.user_plugin.view.AssembleImageLayout;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;
import com.jd.yocial.baselib.widget.view.transferee.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drives a GeneralListViewModel through the ProjectFragment hooks and acts as the list's refresh,
 * load-more, row-click and child-click listener.
 */
public class MineLikeMomentListFragment<T extends GeneralListViewModel>
        extends ProjectFragment<GeneralListViewModel>
        implements OnItemChildClickListener, OnListItemClickListener, OnRefreshLoadMoreListener {

    /**
     * The refresh wrapper around the RecyclerView; it is looked up in initView and is also passed
     * to the view model with each page request.
     */
    MutiRefreshRecyclerView rvList;
    RecyclerViewAdapter<DynamicListBeanNew.ListBean> recyclerViewAdapter;

    /**
     * Index of the last row whose child view was tapped; it starts at 0 and is read by the
     * follow-result observers.
     */
    private int currentPosition;
    private boolean isFocus = false;
    /**
     * Set in initData and read only by canShare, so sharing needs initData to have run first.
     */
    private UserInfoBean userInfoBean;
    /**
     * Bean of the last child-tapped row; DynamicShared takes the share link's moment id from here.
     */
    private DynamicListBeanNew.ListBean dataBean;
    private Transferee transfereeLoader;
    /**
     * Image options for the grid in each row, built once in initView and handed to every
     * AssembleImageLayout.bindData call.
     */
    private DisplayImageOptions options;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChangeStatusEvent(LikeChangeStatusEvent event) {
        // The size check below drops positions past the end: with 5 items, position 5 is ignored
        // and 4 is patched.
        if (event != null && recyclerViewAdapter.getData() != null) {
            int itemPosition = event.getItemPosition();
            if (recyclerViewAdapter.getData().size() > itemPosition) {
                DynamicListBeanNew.ListBean itemEventBean = recyclerViewAdapter.getData().get(itemPosition);
                if (event.isLiked()) {
                    recyclerViewAdapter.getItem(itemPosition).setSelfLiked(true);
                    itemEventBean.setLikeCount(itemEventBean.getLikeCount() + 1);
                } else {
                    recyclerViewAdapter.getItem(itemPosition).setSelfLiked(false);
                    // The count is clamped at zero when unliking: 5 becomes 4, 1 becomes 0, and 0
                    // stays 0.
                    itemEventBean.setLikeCount((itemEventBean.getLikeCount()) > 1 ? itemEventBean.getLikeCount() - 1 : 0);
                }
                // Only this row is rebound, so loadDynamicView redraws the like icon and count
                // from the updated bean.
                recyclerViewAdapter.notifyItemChanged(itemPosition);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsChangeStatusEvent(CommentsChangeStatusEvent event) {
        if (event != null && recyclerViewAdapter.getData() != null) {
            int itemPosition = event.getItemPosition();
            if (recyclerViewAdapter.getData().size() > itemPosition) {
                DynamicListBeanNew.ListBean itemEventBean = recyclerViewAdapter.getData().get(itemPosition);
                // The event carries the new total, so it replaces the stored count instead of
                // adjusting it.
                itemEventBean.setCommentCount(event.getCommentCount());
                recyclerViewAdapter.notifyItemChanged(itemPosition);
            }
        }
    }

    @Override
    protected void initView() {
        // This registration must happen before the two @Subscribe handlers can receive anything,
        // and onDestroy undoes it.
        EventBus.getDefault().register(this);
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory.
        // resetViewBeforeLoading clears a recycled ImageView so the previous row's picture is not
        // shown while loading.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.jd.android.sdk.partnerlib.R.drawable.icon_pic_loading_tag)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();

        // Image viewer passed to each row's image grid together with the display options.
        transfereeLoader = Transferee.getDefault(getActivity());
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
        ImageLoader.getInstance().init(config);
        rvList = mRootView.findViewById(R.id.rv_general_list);

        // Load-more calls come back through onLoadMore once initListener has attached this
        // fragment as the listener.
        rvList.setEnableLoadMore(true);
        //基础Rv的adapter： 开发者需要自己封装和重写数据部分
        recyclerViewAdapter = new RecyclerViewAdapter<DynamicListBeanNew.ListBean>(rvList.getRecyclerView(), R.layout.item_user_about_view_moment) {
            @Override
            protected void fillData(ViewHolderHelper viewHolderHelper, int position, DynamicListBeanNew.ListBean model) {
                // Rows with a null model are left as last bound, with no defaults written.
                if (model != null) {
                    loadDynamicView(model, viewHolderHelper);
                }
            }

            /**
             * 需要单独处理每个组件的点击事件，请在此方法被调用
             */
            @Override
            public void setItemChildListener(ViewHolderHelper viewHolder, int viewType) {
                // Each id registered here sends its clicks to onItemChildClick, which tells the
                // five apart by view id; a tap anywhere else in the row goes to onListItemClick.
                viewHolder.setItemChildClickListener(R.id.ll_comment);
                viewHolder.setItemChildClickListener(R.id.ll_like);
                viewHolder.setItemChildClickListener(R.id.ll_shared);
                viewHolder.setItemChildClickListener(R.id.iv_header);
                viewHolder.setItemChildClickListener(R.id.tv_item_location);
            }
        };
        // Called before setAdapter so the adapter is attached to a list that already has a
        // vertical layout.
        rvList.setLayoutManager(new OptimizedLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        rvList.setAdapter(recyclerViewAdapter);
    }


    /**
     * Binds one row from its bean. Most branches set both the visible and hidden state, because
     * rows are recycled and would otherwise keep another moment's grid, location or like icon.
     */
    private void loadDynamicView(DynamicListBeanNew.ListBean model, ViewHolderHelper viewHolderHelper) {
        LottieAnimationView lottieAnimationView = viewHolderHelper.getView(R.id.lottielike);
        ImageView ivLike = viewHolderHelper.getView(R.id.iv_like);
        AssembleImageLayout assembleImageLayout = viewHolderHelper.getView(R.id.item_assemble_image);
        // A null or empty image list hides the grid entirely with GONE, so it takes no space.
        if (model.getImages() != null && model.getImages().size() > 0) {
            assembleImageLayout.setVisibility(View.VISIBLE);
            assembleImageLayout.bindData(model.getImages(), options, transfereeLoader);
        } else {
            assembleImageLayout.setVisibility(View.GONE);
        }
        // Name, school and content are written only when a poster is present; a missing poster
        // only swaps in the default avatar.
        if (model.getPoster() != null) {
            GlideUtil.loadCircleImage(mContext, model.getPoster().getYunSmaImageUrl(), viewHolderHelper.getImageView(R.id.iv_header));
            viewHolderHelper.setText(R.id.tv_username, model.getPoster().getNickName());
            viewHolderHelper.setText(R.id.tv_university_name, model.getPoster().getSchoolName());
            viewHolderHelper.setText(R.id.tv_content, model.getContent());
        } else {
            GlideUtil.loadDefaultHeaderImage(mContext, viewHolderHelper.getImageView(R.id.iv_header));
        }
        TextView tvItemLocation = viewHolderHelper.getView(R.id.tv_item_location);
        // The literal text "null" is treated like an empty location and hides the label.
        if (TextUtils.isEmpty(model.getLocation()) || "null".equals(model.getLocation())) {
            tvItemLocation.setVisibility(View.GONE);
        } else {
            tvItemLocation.setVisibility(View.VISIBLE);
            tvItemLocation.setText(model.getLocation());
        }
        TextView tvLike = viewHolderHelper.getView(R.id.tv_like);

        // The like icon depends only on isSelfLiked, so the event handlers and like requests only
        // need to flip that flag and rebind.
        if (model.isSelfLiked()) {
            ivLike.setBackgroundResource(R.drawable.icon_user_like_tag);
        } else {
            ivLike.setBackgroundResource(R.drawable.icon_user_dislike_tag);
        }
        // A positive count shows the number, for example 12 shows "12"; zero or less falls back to
        // the text label.
        if (model.getLikeCount() > 0) {
            tvLike.setText(model.getLikeCount() + "");
        } else {
            tvLike.setText("喜欢");
        }
        TextView tvComment = viewHolderHelper.getView(R.id.tv_comment);

        // Same rule as likes: a positive comment count shows the number, otherwise the label.
        if (model.getCommentCount() > 0) {
            tvComment.setText(model.getCommentCount() + "");
        } else {
            tvComment.setText("评论");
        }
    }

    @Override
    protected void initListener() {
        // Attached here and not in initView, so these callbacks depend on initView having created
        // rvList and the adapter.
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
        // Caches the current user for canShare; requestData reads the user again itself.
        userInfoBean = UserInfoBean.getInstance().getInfo();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void bindData() {
        // The two follow observers and the list observer are registered before requestData, so the
        // first page result is delivered to updateList.
        viewModel.pageLoading();
        viewModel.getLiveDataByKey("focused_friend").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                if (resultBean != null) {
                    // currentPosition is never set below 0 in this class, so a non-null result
                    // always shows the success toast.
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


        // Each page the view model publishes goes to updateList.
        viewModel.getListLiveData(DynamicListBeanNew.ListBean.class)
                .observe(this, new Observer<ListPage<DynamicListBeanNew.ListBean>>() {
                    @Override
                    public void onChanged(@Nullable ListPage<DynamicListBeanNew.ListBean> BeanList) {
                        MineLikeMomentListFragment.this.updateList(BeanList);
                    }
                });


        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initView so the bus stops calling into this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Stored before branching so the follow observers and DynamicShared see this row.
        currentPosition = position;
        dataBean = recyclerViewAdapter.getData().get(position);
        Uri uri;
        if (childView.getId() == R.id.iv_header) {//点击头像
            if (dataBean.getPoster() != null && !TextUtils.isEmpty(dataBean.getPoster().getUserId())) {
                uri = Uri.parse("yocial://person/?");
                // The user id is appended with appendQueryParameter, which percent-encodes it, so
                // ids with reserved characters keep their meaning in the route.
                RouterManger.route(uri.buildUpon().appendQueryParameter("userId", dataBean.getPoster().getUserId()).build().toString(), getActivity());
            } else {
                Toasts.fail("用户ID为空~");
            }
        } else if (childView.getId() == R.id.ll_comment) {
            //评论点击
            uri = Uri.parse("yocial://moment/?");
            // Unlike a plain row click, the comment route also sends the row's adapter position
            // and the routerType value "2".
            RouterManger.route(uri.buildUpon().appendQueryParameter("momentId", dataBean.getMomentId()).appendQueryParameter("item_position", String.valueOf(position)).appendQueryParameter("routerType", "2").build().toString(), mContext);

        } else if (childView.getId() == R.id.ll_like) {
            //点赞 or 取消点赞
            ImageView ivLike = childView.findViewById(R.id.iv_like);
            TextView tvLike = childView.findViewById(R.id.tv_like);
            String resouceType = "moment";
            // The like area is disabled while a request is being set up; both request methods turn
            // it back on before sending.
            childView.setEnabled(false);
            // The branch depends on the bean's current flag: a liked moment is sent an unlike
            // request, anything else a like request.
            if (dataBean.isSelfLiked()) {
                requestDisLikeDelete(dataBean.getMomentId(), resouceType, dataBean, position, ivLike, childView, tvLike);
            } else {
                requestLikeCreate(dataBean.getMomentId(), resouceType, dataBean, position, ivLike, childView, tvLike);
            }
        } else if (childView.getId() == R.id.ll_shared) {
            //分享点击
            DynamicShared(dataBean);
        }else if (childView.getId() == R.id.tv_item_location){
            String coordinate = dataBean.getCoordinate();
            if (!TextUtils.isEmpty(coordinate)) {
                // A coordinate with fewer than two comma-separated parts shows an error toast; any
                // parts after the second are ignored.
                String[] split = coordinate.split(",");
                if (split.length < 2) {
                    Toasts.text("坐标系异常");
                } else {
                    double latutide;
                    double longitude;
                    // 第一个值不超过 90 时按“纬度,经度”处理，否则按“经度,纬度”处理
                    if (Math.abs(Double.valueOf(split[0])) <= 90) {
                        longitude = Double.valueOf(split[1]);
                        latutide = Double.valueOf(split[0]);
                    } else {
                        longitude = Double.valueOf(split[0]);
                        latutide = Double.valueOf(split[1]);
                    }
                    // Opens the map screen at the parsed point, labelled with the moment's
                    // location name and address.
                    BaiduMapActivity.launch(getActivity(), new BaiduMapPointBean(dataBean.getLocation(), dataBean.getAddress(), new LatLng(latutide, longitude)));
                }
            }
        }
    }

    /**
     * 点赞
     */
    private void requestLikeCreate(String momentIds, String resourceType, DynamicListBeanNew.ListBean dataBean, int position, ImageView ivLike, View childView, TextView tvLike) {
        // The key is built from the moment id, so each moment has its own result LiveData and taps
        // on different moments do not share observers.
        String liveDataKey = dataBean.getMomentId() + "Create";
        // Only this tap's answer counts: an earlier tap's observer is dropped, and the answer
        // the LiveData still holds, which a new observer gets at once, is skipped.
        viewModel.getLiveDataByKey(liveDataKey).removeObservers(this);
        // A one-element array lets the anonymous observer read a flag that this method changes
        // after the observer is created.
        final boolean[] sent = {false};
        viewModel.getLiveDataByKey(liveDataKey).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if (!sent[0]) {
                    return;
                }

                hideLoadingDialog();
                if (result != null) {
                    // The flag is checked again, so an item already marked liked, for example by a
                    // LikeChangeStatusEvent, is not counted twice.
                    if (!dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(true);
                        // The label is set to the new count, for example 7 becomes "8", before the
                        // bean is changed, and then the row is rebound from the bean.
                        tvLike.setText((dataBean.getLikeCount() + 1) + "");
                        dataBean.setLikeCount(dataBean.getLikeCount() + 1);
                        recyclerViewAdapter.notifyItemChanged(position);
                        // Points-task call made after a successful like; its arguments are passed
                        // as they are.
                        UserHelper.completeUserPointsTask(3, 10, 10);

                        String ResultJson = GsonUtils.toJson(result);
                        Log.d("result_LikeCreate", "onNext:" + ResultJson);
                    }
                } else {
                    // A null result counts as failure and leaves the bean and row unchanged.
                    ToastUtil.show(MineLikeMomentListFragment.this.getActivity(), "点赞失败，请重试");
                }
            }
        });
        childView.setEnabled(true);
        showLoadingDialog();
        // The flag is flipped after observe has returned, so a replay delivered while registering
        // is skipped. It is flipped before the request, so any result the request publishes is
        // handled.
        sent[0] = true;
        viewModel.getLikeCreateResult(dataBean.getMomentId(), resourceType);
    }

    /**
     * 取消点赞
     */
    private void requestDisLikeDelete(String momentIds, String resourceType, DynamicListBeanNew.ListBean dataBean, int position, ImageView ivLike, View childView, TextView tvLike) {
        // Uses a separate key suffix from liking, so like and unlike results for the same moment
        // go to different LiveData.
        String liveDataKey = dataBean.getMomentId() + "Delete";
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
                // Publishes the dialog-hide page status to the view model before hiding the
                // loading dialog here.
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                hideLoadingDialog();
                if (result != null) {
                    // Only an item still marked liked is changed; the count is clamped at zero, so
                    // 1 becomes 0 and 0 stays 0.
                    if (dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(false);
                        dataBean.setLikeCount((dataBean.getLikeCount()) > 1 ? dataBean.getLikeCount() - 1 : 0);
                        tvLike.setText("喜欢");
                        recyclerViewAdapter.notifyItemChanged(position);
                        String ResultJson = GsonUtils.toJson(result);
                        Log.d("result_LikeDelete", "onNext:" + ResultJson);

                    }
                } else {
                    ToastUtil.show(MineLikeMomentListFragment.this.getActivity(), "取消点赞失败，请重试");
                }
            }
        });
        childView.setEnabled(true);
        showLoadingDialog();
        // Same order as in requestLikeCreate: register the observer, flip the flag, then send the
        // request.
        sent[0] = true;
        viewModel.getLikeDeleteResult(dataBean.getMomentId(), resourceType);
    }

    @Override
    public void onListItemClick(ViewGroup viewGroup, View view, int position) {
        // A tap on the row body opens the moment by id only, without the position and routerType
        // the comment route sends.
        DynamicListBeanNew.ListBean item = recyclerViewAdapter.getItem(position);
        Uri uri = Uri.parse("yocial://moment/?");
        RouterManger.route(uri.buildUpon().appendQueryParameter("momentId", item.getMomentId()).build().toString(), mContext);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for whatever page the view model's counter now points to; updateList advances that
        // counter after each non-empty page.
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The page counter is reset before requesting, so a refresh always starts again from the
        // first page.
        viewModel.resetPage();
        requestData();
    }

    protected void updateList(ListPage<DynamicListBeanNew.ListBean> BeanList) {
        // A null page means the load failed: if rows are already shown they stay and a toast
        // appears, otherwise the error view replaces the list.
        if (BeanList == null) {
            if (recyclerViewAdapter.getItemCount() > 0) {
                Toasts.fail("数据加载失败");
            } else {
                showErrorView();
            }
        } else {
            // The empty or success view is chosen only for the first page. For example, an empty
            // first page shows the empty view, but an empty later page leaves the current view as
            // it is.
            if (viewModel.isFirstPage()) {
                if (CollectionUtils.isEmpty(BeanList.getList())) {
                    showEmptyView();
                } else {
                    showSuccessView();
                }
            }
            // The page counter moves on only after a non-empty page, so a load-more that returns
            // nothing asks for the same page next time.
            if (!CollectionUtils.isEmpty(BeanList.getList())) {
                viewModel.addPage();
            }
        }
    }

    @Override
    protected void showEmptyView() {
        // Swaps in this screen's own empty image and text in place of the base class defaults.
        super.showEmptyView(com.jd.android.sdk.partnerlib.R.mipmap.baselib_empty_no_follow_data, "还没有赞过的动态哟~");
    }

    protected void requestData() {
        // The user id is read at request time, not from the cached userInfoBean, and every request
        // asks for the "moment" type.
        UserInfoBean userinfo = UserInfoBean.getInstance().getInfo();
        viewModel.getLikePostsList(rvList, userinfo.getUserId(), "moment");
    }

    /**
     * Builds and shows the share sheet for one moment. The link's moment id comes from the
     * dataBean field, while content and images come from the parameter; both hold the same bean
     * when called from onItemChildClick.
     */
    private void DynamicShared(DynamicListBeanNew.ListBean itemDetailBean) {
        // canShare returns true when the user id, the item and its poster are all present. The
        // negation therefore means something needed for sharing is missing.
        if (!canShare(userInfoBean, itemDetailBean)) {
            Toasts.fail("资源ID为空");
            return;
        }
        String imageNetUrl = "";
        String imageLocalUrl = "";
        ShareStyle shareStyle = ShareStyle.MOMENTS;
        String linkUrl = "https://share.example/share/#/moment?momentId=" + dataBean.getMomentId();
        String momentContent = itemDetailBean.getContent();
        String contentStr;
        // Content longer than 30 characters is cut to its first 30. For example, 45 characters
        // become characters 0–29. Shorter content passes through unchanged, missing content as "".
        if (!TextUtils.isEmpty(momentContent) && (momentContent.length() > 30)) {
            contentStr = momentContent.substring(0, 30);
        } else {
            contentStr = momentContent == null ? "" : momentContent;
        }

        // Exactly one image source is set: the first network image when the moment has images,
        // otherwise a bundled local image path.
        if (itemDetailBean.getImages() != null && itemDetailBean.getImages().size() > 0) {
            imageNetUrl = itemDetailBean.getImages().get(0);
        } else {
            imageLocalUrl = "baselib_app_logo.png";
        }
        ShareKit.Builder shareBuilder = (new ShareKit.Builder())
                .shareStyle(shareStyle)
                .flavors(new String[]{"all"})
                .desc(" " + contentStr)
                .linkUrl(linkUrl)
                .imageNetUrl(imageNetUrl)
                .imageLocalPath(imageLocalUrl)
                .callback(new PlatformActionListener() {

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {


                        // Points-task call made only after a completed share; errors and cancels
                        // do nothing.
                        UserHelper.completeUserPointsTask(3, 14, 14);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
        // Shown with the host activity's support fragment manager, so the fragment must be
        // attached when sharing.
        shareBuilder.build().show(getActivity().getSupportFragmentManager());
    }

    private boolean canShare(UserInfoBean userInfoBean, DynamicListBeanNew.ListBean itemDetailBean) {
        // userInfoBean is the copy cached in initData, so sharing before initData has run is
        // refused.
        if (userInfoBean == null || userInfoBean.getUserId() == null
                || itemDetailBean == null || itemDetailBean.getPoster() == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is sent on resume while visible, and each time the resumed fragment becomes
        // visible to the user.
        if (getUserVisibleHint()) {
            JDMaUtils.sendPagePv(getActivity(), "my_zan_moment", "我赞过的_动态", null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check stops a page view being sent before resume; in that case onResume
        // sends it, so each time the page becomes visible one page view is sent.
        if (isVisibleToUser && isResumed()) {
            JDMaUtils.sendPagePv(getActivity(), "my_zan_moment", "我赞过的_动态", null);
        }
    }
}
