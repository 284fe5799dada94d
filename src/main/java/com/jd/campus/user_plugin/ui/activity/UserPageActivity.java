/*
 * Shows a profile page for the signed-in user or for another user, picked by comparing the
 * signed-in id with a userId that a deep-link intent may carry. initView registers for events and
 * binds views before initData builds the adapter and starts loading, and bindData wires the
 * LiveData observers that carry each reply on. For another user the chain is user details, then
 * matching index, then setUI, then the first page of posts; for the signed-in user setUI runs at
 * once and posts follow. setPostsList pages results into the adapter with a header row at position
 * 0 and closes with an INIT_ITEM footer once the total is reached. Taps route to detail pages,
 * toggle likes, share or edit the profile, and events from other screens patch counts in place.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.GlideUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.R2;
import com.jd.campus.user_plugin.adapter.SquareListAdapter;
import com.jd.campus.user_plugin.bean.DynamicListBean;
import com.jd.campus.user_plugin.bean.FocusedFriendBean;
import com.jd.campus.user_plugin.bean.MatchingIndexBean;
import com.jd.campus.user_plugin.bean.UpdateUserBean;
import com.jd.campus.user_plugin.bean.UserInfoListBean;
import com.jd.campus.user_plugin.bean.UserInfoUpdateSuccessEvent;
import com.jd.campus.user_plugin.bean.UserPageBean;
import com.jd.campus.user_plugin.bean.VerifyResultBean;
import com.jd.campus.user_plugin.viewModel.UserPageViewModel;
import com.jd.campus.user_plugin.viewModel.UserSetUpViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.base.bean.SimpleResultBean;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.event.CommentsChangeStatusEvent;
import com.jd.yocial.baselib.event.DetailDeletedSuccessEvent;
import com.jd.yocial.baselib.event.LikeChangeStatusEvent;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPreviewActivity;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.rv.adapter.OnListItemClickListener;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.campus.user_plugin.ui.activity.InterestLabelSelectActivity;
import com.jd.yocial.baselib.util.DisPlayUtil;
import com.jd.yocial.baselib.util.GsonUtils;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.NetStateUtil;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.widget.share.ShareKit;
import com.jd.yocial.baselib.widget.share.ShareStyle;
import com.jd.yocial.baselib.widget.view.Dialog;
import com.jd.yocial.baselib.widget.view.FloatActionMenu;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;
import com.jd.yocial.baselib.widget.view.transferee.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe : 个人主页 - 我的和他的主页合并
 */
public class UserPageActivity extends ProjectActivity<UserPageViewModel> implements OnListItemClickListener, OnItemChildClickListener, OnLoadMoreListener, View.OnClickListener {
    /**
     * List wrapper with load-more; row 0 is always the USER_HEADER row and posts follow it, so
     * adapter positions are one past the post index.
     */
    @BindView(R2.id.srv_user_dynamic)
    MutiRefreshRecyclerView srvUserDynamic;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.iv_back_black)
    ImageView ivBackBlack;
    @BindView(R2.id.iv_more_black)
    ImageView ivMoreBlack;
    @BindView(R2.id.iv_more)
    ImageView ivMore;
    /**
     * Floating publish menu, made visible by setUI only on the signed-in user's own page.
     */
    @BindView(R2.id.user_fam_publish)
    FloatActionMenu userFamPublish;
    /**
     * Title bar shown over the header image; its alpha falls as the list scrolls up.
     */
    @BindView(R2.id.rl_title_layout_default)
    RelativeLayout rlTitleLayoutDefault;
    /**
     * Solid title bar that fades in as the default one fades out, reaching full alpha after 65dp
     * of scroll.
     */
    @BindView(R2.id.rl_title_layout_move)
    RelativeLayout rlTitleLayoutMove;
    @BindView(R2.id.iv_bar_user_header)
    ImageView ivBarUserHeader;
    @BindView(R2.id.tv_bar_user_name)
    TextView tvBarUserName;
    /**
     * Holds the follow and chat buttons; setUI shows it only on another user's page.
     */
    @BindView(R2.id.user_ll_other_layout)
    LinearLayout userLLOtherLayout;
    /**
     * Its label and background are switched between follow and unfollow by switchFocusViewStatus,
     * and a tap uses isFocusedFriend to pick which request to send.
     */
    @BindView(R2.id.btn_focus)
    Button btnFocus;
    @BindView(R2.id.btn_chat)
    Button btnChat;
    /**
     * Built in initView and handed to the adapter in initData, so initView has to run first or the
     * adapter receives null.
     */
    private DisplayImageOptions options;//显示配置
    /**
     * Created in initView and handed to the adapter, which uses it to show post images full size.
     */
    private Transferee transfereeLoader;//九宫格图
    /**
     * Signed-in user's profile from the UserInfoBean singleton; comparing its id with userID is
     * how every method tells the own page from another user's.
     */
    private UserInfoBean infoBean;
    /**
     * Profile of the user being viewed, taken from the first entry of the bulk details reply;
     * stays null on the own page.
     */
    private UserInfoBean infoBeanOther;
    private SquareListAdapter mListAdapter;
    /**
     * Set from the focus-status reply and from follow or unfollow success, and read by onClick to
     * choose between the two requests.
     */
    private boolean isFocusedFriend;//是否已关注
    private boolean isForwardVerify;
    /**
     * Paging cursor sent with each post request: empty for the first page, then the lastDate of
     * the latest non-empty reply.
     */
    private String lastDate = "";
    /**
     * When true, the next first-page reply clears the adapter before re-adding the header;
     * onLoadMore sets it back to false.
     */
    private boolean isRefresh = false;
    /**
     * Rebuilt on each posts reply, holding only that reply's rows.
     */
    ArrayList<UserPageBean> itemBeans;
    /**
     * Holds at most one USER_HEADER bean, kept so the header can be put back each time the adapter
     * is cleared.
     */
    ArrayList<UserPageBean> headerList = new ArrayList<>();
    /**
     * One-based page number, raised after each non-empty reply and reset to 1 by reload and after
     * a delete.
     */
    int currentPage = 1;
    /**
     * Id of the profile being shown; used as the key for every request on this page.
     */
    private String userID;

    /**
     * Blacklist state of the viewed user; null until its reply arrives, and until then the share
     * sheet offers only reporting.
     */
    private VerifyResultBean verifyResultBean;

    /**
     * Request code passed when the nickname editor is started from the header.
     */
    private static final int REQ_NICKNAME = 1002;
    /**
     * Labels returned by the label picker; copied into the header row and into the update request.
     */
    ArrayList<LabelMenuBean.LabelBean> mSelectedList = new ArrayList<>();
    /**
     * Replaced with a fresh copy built from infoBean each time updateTagsParams runs.
     */
    private UpdateUserBean updateUserBean = new UpdateUserBean();

    /**
     * Sticky, so the last UserInfoUpdateSuccessEvent is delivered as soon as register runs, not
     * only when one is posted later. That one comes before the adapter exists and is skipped, as
     * initData builds the header from the same profile. On the signed-in user's own page the
     * header is rebuilt from the shared UserInfoBean and kept in headerList, so later clears of
     * the adapter can put it back.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(UserInfoUpdateSuccessEvent event) {
        // An event already pending when register runs arrives before initData creates the adapter,
        // so it stops here.
        if (mListAdapter == null) {
            return;
        }
        infoBean = UserInfoBean.getInstance().getInfo();
        // Updates to the signed-in profile only matter when that same profile is on screen.
        if (!infoBean.getUserId().equals(userID)) {
            return;
        }
        headerList.clear();
        UserPageBean userPageBean = new UserPageBean();
        userPageBean.setItemType("USER_HEADER");
        userPageBean.setHeaderData(infoBean);
        headerList.add(userPageBean);
        // The adapter's first item is the header row, so it is updated in place as well as in
        // headerList.
        mListAdapter.getFirstItem().setHeaderData(infoBean);
        mListAdapter.notifyItemChangedWrapper(0);
        GlideUtil.loadCircleImage(this,infoBean.getYunSmaImageUrl(),ivBarUserHeader);
        tvBarUserName.setText(infoBean.getNickName());
    }

    /**
     * Writes a new comment count into the row at the event's position, which counts the header row
     * too; a position at or past the list size is ignored, and so is an event that arrives before
     * the adapter exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveCommentEvent(CommentsChangeStatusEvent event) {
        if (event != null && mListAdapter != null && mListAdapter.getData() != null) {
            int itemPosition = event.getItemPosition();
            if (mListAdapter.getData().size() > itemPosition) {
                // Assumes the row at that position is a post row carrying an item bean.
                DynamicListBean.ListBean itemEventBean = mListAdapter.getData().get(itemPosition).getItemBean();
                itemEventBean.setCommentCount(event.getCommentCount());
                mListAdapter.notifyItemChanged(itemPosition);
            }
        }
    }


    /**
     * Applies a like change from another screen to the row at the event's position, which counts
     * the header row; out-of-range positions and events that arrive before the adapter exists are
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveLikeEvent(LikeChangeStatusEvent event) {
        if (event != null && mListAdapter != null && mListAdapter.getData() != null) {
            int itemPosition = event.getItemPosition();
            if (mListAdapter.getData().size() > itemPosition) {
                DynamicListBean.ListBean itemEventBean = mListAdapter.getData().get(itemPosition).getItemBean();
                if (event.isLiked()) {
                    itemEventBean.setSelfLiked(true);
                    itemEventBean.setLikeCount(itemEventBean.getLikeCount() + 1);
                } else {
                    itemEventBean.setSelfLiked(false);
                    // Unliking never drops the count below zero: 5 becomes 4, 1 becomes 0 and 0
                    // stays 0.
                    itemEventBean.setLikeCount(itemEventBean.getLikeCount() > 1 ? itemEventBean.getLikeCount() - 1 : 0);
                }
                mListAdapter.notifyItemChanged(itemPosition);
            }
        }
    }

    /**
     * After a detail item is deleted, the signed-in user's own page reloads its post list from the
     * first page. Another user's page and an event pending at register are left alone.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onJoinEventsSuccessEvent(DetailDeletedSuccessEvent event) {
        if (event != null && mListAdapter != null && infoBean.getUserId().equals(userID)) {
            if (mListAdapter.getData() != null && mListAdapter.getData().size() > 0) {
                // Returns to the top before the list is rebuilt, but only when it has rows.
                srvUserDynamic.scrollTo(0, 0);
            }
            // Resetting cursor, page and refresh flag makes the reply replace the list instead of
            // adding to it.
            lastDate = "";
            currentPage = 1;
            isRefresh = true;
            requestPostList();
            Log.d("DetailDeletedSuccess", "userID:+++" + userID + "currentPage:+++" + currentPage + "lastDate:+++" + lastDate);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_page_new;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // infoBean has to be read before the id comparisons below, which run without a null check.
        infoBean = UserInfoBean.getInstance().getInfo();
        Intent intent = getIntent();
        // Only a deep-link launch can open another user's page; if it carries no userId, userID
        // stays null and the page takes the other-user path.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            if (intent.getStringExtra("userId") != null) {
                userID = intent.getStringExtra("userId");
            }
        } else {
            if (infoBean != null)
                userID = infoBean.getUserId();
        }
        // Pull-to-refresh is off; new data comes only from load-more or from reload.
        srvUserDynamic.setEnableRefresh(false);
        srvUserDynamic.setEnableLoadMore(true);
        //禁止越界拖动
        srvUserDynamic.setEnableOverScrollDrag(false);
        srvUserDynamic.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives userID along with the image options and viewer built in initView.
        mListAdapter = new SquareListAdapter(srvUserDynamic.getRecyclerView(), options, transfereeLoader, userID);
        srvUserDynamic.setAdapter(mListAdapter);
        mListAdapter.setOnListItemClickListener(this);
        mListAdapter.setOnItemChildClickListener(this);
        srvUserDynamic.setOnLoadMoreListener(this);
        // The own page can draw its header at once; another user's page must first fetch that
        // user's details.
        if (infoBean.getUserId().equals(userID)) {
            setUI();
            isRefresh = true;
            requestPostList();
        } else {
            //他人
            ArrayList<String> list = new ArrayList<>();
            list.add(userID);
            // The dialog stays up through the details, matching-index and posts requests, and the
            // observers in bindData hide it.
            showLoadingDialog();
            viewModel.getShowOtherUserDetailResult(list);
        }
    }

    /**
     * Builds the header row from the own profile or from infoBeanOther, and sets the title bar and
     * the self-only or other-only controls to match.
     */
    private void setUI() {
        // Without a signed-in profile or id, headerList keeps its old content and the controls
        // keep their state.
        if (infoBean == null) {
            return;
        }
        if (infoBean.getUserId() == null) {
            return;
        }
        //先清空下
        headerList.clear();
        // On another user's page infoBeanOther must be set by now, which the matching-index
        // observer ensures before it calls this.
        boolean isSelf = infoBean.getUserId().equals(userID);
        //即将套一层ItemWrap
        UserPageBean userPageBean = new UserPageBean();
        userPageBean.setItemType("USER_HEADER");
        userPageBean.setHeaderData(isSelf ? infoBean : infoBeanOther);
        headerList.add(userPageBean);
        GlideUtil.loadCircleImage(this, isSelf ? infoBean.getYunSmaImageUrl() : infoBeanOther.getYunSmaImageUrl(), ivBarUserHeader);
        tvBarUserName.setText(isSelf ? infoBean.getNickName() : infoBeanOther.getNickName());
        userLLOtherLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        userFamPublish.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // The same icon opens the profile editor on the own page and the share sheet on another
        // user's page.
        ivMore.setImageResource(isSelf ? R.drawable.icon_user_edit_tag : R.drawable.icon_more_options_white);
        // The dark more icon is hidden on the own page so the edit action has no twin in the
        // scrolled title bar.
        ivMoreBlack.setVisibility(isSelf ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void initStatusBar() {
        // Makes the status bar transparent so the header image draws under it, keeping the
        // window's current navigation bar colour.
        ImmersionBar.with(this).transparentStatusBar()
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .init();
    }
    /**
     * 设置点击事件
     */
    @Override
    protected void initListener() {
        btnFocus.setOnClickListener(this);
        btnChat.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivBackBlack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivMoreBlack.setOnClickListener(this);
        //滑动顶部栏渐变
        final int toolbarHeight = DisPlayUtil.dp2px(this, 65);
        srvUserDynamic.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of dy since the listener was added, so it tracks the list's offset
            // from the top.
            int mDistanceY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mDistanceY += dy;
                if (mDistanceY <= toolbarHeight) {
                    // Example: if 65dp is 195 px, an offset of 97 px gives alpha of about 0.5, so
                    // the white back icon and the default bar are half faded and the solid bar is
                    // half shown.
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = (scale * 1.0f);
                    ivBack.setAlpha(1 - alpha);
                    ivBackBlack.setAlpha(alpha);
                    ivBarUserHeader.setAlpha(alpha);
                    tvBarUserName.setAlpha(alpha);
                    rlTitleLayoutDefault.setAlpha(1 - alpha);
                    rlTitleLayoutMove.setAlpha(alpha);
                    // Without the light-status-bar flag the status icons stay light over the
                    // header image.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    // Past the threshold everything snaps to fully scrolled, so fast flings never
                    // leave the bars part-way.
                    rlTitleLayoutDefault.setAlpha(0f);
                    rlTitleLayoutMove.setAlpha(1f);
                    ivBarUserHeader.setAlpha(1f);
                    tvBarUserName.setAlpha(1f);
                    //属性：设置状态栏文字颜色及图标为深色
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(Color.WHITE);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Registering here means sticky events are delivered during this call, before
        // ButterKnife.bind and before initData creates the adapter, so the handlers skip them.
        mToolbar.setVisibility(View.GONE);
        //注册订阅者用来监听粘性事件
        EventBus.getDefault().register(this);
        // Views are bound after register, which is why the event handlers also test the adapter
        // before touching anything.
        ButterKnife.bind(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // RGB_565 halves the bitmap memory of ARGB_8888 at the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.jd.android.sdk.partnerlib.R.drawable.icon_pic_loading_tag)//加载过程中的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)//是否在内存中缓存
                .cacheOnDisk(true)//是否在硬盘上缓存
                .resetViewBeforeLoading(true)//参数指定在开始加载之前是否重置此ImageAware的可见性、初始图片和保存的URI。
                .build();
        transfereeLoader = Transferee.getDefault(this);
        // Universal Image Loader must be set up before anything loads through it; here it gets the
        // library's default configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Menu positions start at 1 in the order the buttons are added: 1 opens the moment
        // composer and 2 the activity composer.
        userFamPublish.addButton(com.jd.android.sdk.partnerlib.R.drawable.lib_fam_moment, "动态")
                .addButton(com.jd.android.sdk.partnerlib.R.drawable.lib_fam_events, "活动")
                .setOnMenuClickListener(new FloatActionMenu.OnMenuClickListener() {
                    @Override
                    public void onMenuClickEvent(View view, int position) {
                        switch (position) {
                            case 1:
                                RouterManger.route(Uri.parse("yocial://post_moment/").toString(), UserPageActivity.this);
                                break;
                            case 2:
                                RouterManger.route(Uri.parse("yocial://post_activity/").toString(), UserPageActivity.this);
                                break;
                        }
                        // Any menu tap, including an unmatched position, closes the menu.
                        userFamPublish.collapse();
                    }
                });
    }

    /**
     * item恢复监听子View
     *
     * @param parent   父View
     * @param itemView 列表item
     * @param position 列表position
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
        // Header data comes from row 0; for header taps the tapped row's item bean is fetched but
        // only the post branches use it.
        UserInfoBean userInfoBean = mListAdapter.getFirstItem().getHeaderData();
        DynamicListBean.ListBean dataBean = mListAdapter.getItem(position).getItemBean();
        if (itemView.getId() == R.id.iv_header) {
            // A post with no poster or an empty poster id shows a toast instead of routing to a
            // profile.
            if (dataBean.getPoster() == null || TextUtils.isEmpty(dataBean.getPoster().getUserId())) {
                Toasts.fail("用户ID为空~");
            } else {
                Uri uri = Uri.parse("yocial://person/?");
                RouterManger.route(uri.buildUpon()
                        .appendQueryParameter("userId", dataBean.getPoster().getUserId())
                        .build().toString(), this);
            }
        } else if (itemView.getId() == R.id.ll_comment) {
            // Comment taps use routerType 2 while card taps use 1, and both pass the row position
            // in the query; types other than moment or activity do nothing.
            Uri uri = null;
            if ("moment".equals(dataBean.getType())) {
                uri = Uri.parse("yocial://moment/?");
                uri = uri.buildUpon()
                        .appendQueryParameter("momentId", dataBean.getMomentId())
                        .appendQueryParameter("routerType", "2")
                        .appendQueryParameter("item_position", String.valueOf(position))
                        .build();
            } else if ("activity".equals(dataBean.getType())) {
                uri = Uri.parse("yocial://activity_detail/?");
                uri = uri.buildUpon()
                        .appendQueryParameter("activityId", dataBean.getActivityId())
                        .appendQueryParameter("routerType", "2")
                        .appendQueryParameter("item_position", String.valueOf(position))
                        .build();
            }
            if (uri != null) {
                RouterManger.route(uri.toString(), mContext);
            }
        } else if (itemView.getId() == R.id.ll_like) {
            // Any type other than moment is treated as an activity for the like request.
            String resouceId;
            String resouceType;
            if ("moment".equals(dataBean.getType())) {
                resouceId = dataBean.getMomentId();
                resouceType = "moment";
            } else {
                resouceId = dataBean.getActivityId();
                resouceType = "activity";
            }
            ImageView imageView = itemView.findViewById(R.id.iv_like);
            TextView textView = itemView.findViewById(R.id.tv_like);
            // The row is disabled here and enabled again right after the request is sent, not when
            // the reply comes.
            itemView.setEnabled(false);
            if (dataBean.isSelfLiked()) {
                requestDisLikeDelete(resouceId, resouceType, dataBean, position, imageView, itemView, textView);
            } else {
                requestLikeCreate(resouceId, resouceType, dataBean, position, imageView, itemView, textView);
            }
        } else if (itemView.getId() == R.id.ll_shared) {
            DynamicShared(dataBean);
        } else if (itemView.getId() == R.id.tv_username) {
            //编辑单个资料
            Intent intent = new Intent(this, UserNickNameUpdateActivity.class);
            intent.putExtra("data", userInfoBean.getNickName());
            startActivityForResult(intent, REQ_NICKNAME);
        } else if (itemView.getId() == R.id.iv_portrait) {
            //跳转到大图
            String bigImageUrl = userInfoBean.getYunDefImageUrl();
            ArrayList<String> imageUrl = new ArrayList<>();
            imageUrl.add(bigImageUrl);
            PhotoPreviewActivity.IntentBuilder intentBuilder = new PhotoPreviewActivity.IntentBuilder(mContext);
            Intent intent = intentBuilder
                    .previewPhotoUrls(imageUrl)
                    .previewType(5)
                    .build();
            mContext.startActivity(intent);
            JDMaUtils.sendClickData(this, "person_1564972264740|1", "person", "点击头像", "");
        }
    }

    /**
     * item点击事件
     *
     * @param parent   父view
     * @param itemView view
     * @param position 点击位置
     */
    @Override
    public void onListItemClick(ViewGroup parent, View itemView, int position) {
        // Header, INIT_ITEM and EMPTY rows take no action; only post rows route to a detail page.
        UserPageBean dataBean = mListAdapter.getItem(position);
        DynamicListBean.ListBean item = dataBean.getItemBean();
        Map<String, Object> map = new HashMap<>();
        //个人主页
        if (!"USER_HEADER".equals(dataBean.getItemType())) {
            if (!"INIT_ITEM".equals(dataBean.getItemType()) && !"EMPTY".equals(dataBean.getItemType())) {
                userFamPublish.collapse();
                Uri uri = null;
                // Any type other than moment is routed as an activity detail.
                if ("moment".equals(item.getType())) {
                    uri = Uri.parse("yocial://moment/?");
                    uri = uri.buildUpon()
                            .appendQueryParameter("momentId", item.getMomentId())
                            .appendQueryParameter("item_position", String.valueOf(position))
                            .appendQueryParameter("routerType", "1")
                            .build();
                    map.put("moment_id", item.getMomentId());
                    // The tracking page id depends on whether this is the signed-in user's page,
                    // as in onResume.
                    if (!infoBean.getUserId().equals(userID)) {
                        //他人主页
                        JDMaUtils.sendClickData(mContext, "plaza_1564972378829|2", "person", "点击动态卡片", JSON.toJSONString(map));
                    } else {
                        //自己主页
                        JDMaUtils.sendClickData(mContext, "plaza_1564972378829|2", "person_me", "点击动态卡片", JSON.toJSONString(map));
                    }
                } else {
                    uri = Uri.parse("yocial://activity_detail/?");
                    uri = uri.buildUpon()
                            .appendQueryParameter("activityId", item.getActivityId())
                            .appendQueryParameter("item_position", String.valueOf(position))
                            .appendQueryParameter("routerType", "1")
                            .build();
                    map.put("activity_id", item.getActivityId());
                    if (!infoBean.getUserId().equals(userID)) {
                        //他人主页
                        JDMaUtils.sendClickData(mContext, "plaza_1564972378829|3", "person", "点击活动卡片", JSON.toJSONString(map));
                    } else {
                        //自己主页
                        JDMaUtils.sendClickData(mContext, "plaza_1564972378829|3", "person_me", "点击活动卡片", JSON.toJSONString(map));
                    }
                }
                // The detail page gets the row position so the reply events can address the same
                // row.
                RouterManger.route(uri.toString(), mContext);
                activityHelper.onFinishActivity();
            }

        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Keeps currentPage and lastDate from the last reply, so the next page is appended after
        // the current rows.
        isRefresh = false;
        requestPostList();
    }

    /**
     * 请求用户动态列表
     */
    private void requestPostList() {
        // The reply reaches setPostsList through the DynamicListBean observer, or the error
        // observer in bindData.
        showLoadingDialog();
        viewModel.getUserPostsListResult(userID, currentPage, lastDate);
    }

    /**
     * Fills the placeholder bean shown by the INIT_ITEM row with a nickname and the birthday,
     * which goes into the createdTime field.
     */
    private void insertUserName(DynamicListBean.ListBean item) {
        if (infoBean.getUserId().equals(userID)) {
            // String concatenation turns a null nickname or birthday into the text "null".
            item.setUserName(infoBean != null ? "" + infoBean.getNickName() : "可爱的梨喔喔");
            item.setCreatedTime(infoBean != null ? "" + infoBean.getBirthday() : "未知");
        } else {
            item.setUserName(infoBeanOther != null ? "" + infoBeanOther.getNickName() : "可爱的梨喔喔");
            item.setCreatedTime(infoBeanOther != null ? "" + infoBeanOther.getBirthday() : "未知");
        }
    }

    @Override
    protected void bindData() {
        // Every posts reply, including a null one, goes to setPostsList, which also hides the
        // loading dialog.
        viewModel.getLiveData(DynamicListBean.class).observe(this, new Observer<DynamicListBean>() {
            @Override
            public void onChanged(@Nullable DynamicListBean result) {
                setPostsList(result);
            }
        });
        viewModel.getLiveDataByKey(UserPageViewModel.KEY_USER_POSTS_LIST_ERROR).observe(this, new Observer<Object>() {
            // Only error code 18000 changes the list; any other code only hides the dialog.
            @Override
            public void onChanged(@Nullable Object result) {
                hideLoadingDialog();
                // The error value is used as a code string and must not be null.
                String code = result.toString();
                if ("18000".equals(code)) {
                    // Code 18000 shows the empty layout: header, INIT_ITEM and EMPTY rows in that
                    // order, with load-more turned off.
                    mListAdapter.clear();
                    DynamicListBean.ListBean item = new DynamicListBean.ListBean();
                    insertUserName(item);
                    UserPageBean emptyBean = new UserPageBean();
                    emptyBean.setItemBean(item);
                    emptyBean.setItemType("INIT_ITEM");
                    UserPageBean emptyBeanTwo = new UserPageBean();
                    emptyBeanTwo.setItemType("EMPTY");
                    // Reuses the header built by setUI; without it a bare USER_HEADER row keeps
                    // position 0 taken.
                    if (!headerList.isEmpty() && headerList.get(0) != null) {
                        mListAdapter.addFirstItem(headerList.get(0));
                    } else {
                        UserPageBean userPageBean = new UserPageBean();
                        userPageBean.setItemType("USER_HEADER");
                        mListAdapter.addFirstItem(userPageBean);
                    }
                    mListAdapter.addItem(1, emptyBean);
                    mListAdapter.addItem(2, emptyBeanTwo);
                    srvUserDynamic.finishLoadMoreAuto();
                    srvUserDynamic.finishLoadMore();
                    srvUserDynamic.setNoMoreData(true);
                    srvUserDynamic.setEnableAutoLoadMore(false);
                    srvUserDynamic.setEnableLoadMore(false);
                    if (srvUserDynamic.isLoading()) srvUserDynamic.finishLoadMoreAuto();
                }
            }
        });
        // The first user in the bulk list is the viewed profile; an empty list hides the dialog
        // and the chain stops there.
        viewModel.getLiveData(UserInfoListBean.class).observe(this, new Observer<UserInfoListBean>() {
            @Override
            public void onChanged(@Nullable UserInfoListBean result) {
                if (result != null) {
                    if (result.getUserBulkList() != null && result.getUserBulkList().size() > 0) {
                        infoBeanOther = result.getUserBulkList().get(0);
                        requestMatchingIndex();
                    } else {
                        hideLoadingDialog();
                    }
                }
            }
        });
        // Second step of the other-user chain: stores the matching index on infoBeanOther through
        // setVersion, then builds the header with setUI.
        viewModel.getLiveData(MatchingIndexBean.class).observe(this, new Observer<MatchingIndexBean>() {
            @Override
            public void onChanged(@Nullable MatchingIndexBean result) {
                if (result != null) {
                    infoBeanOther.setVersion(result.getMatchIndexVal());
                    setUI();
                } else {
                    hideLoadingDialog();
                }
                //接收到分数之后
                isRefresh = true;
                showLoadingDialog();
                requestPostList();
            }
        });
        // A null status is shown the same as not followed.
        viewModel.getLiveData(FocusedFriendBean.class).observe(this, new Observer<FocusedFriendBean>() {
            @Override
            public void onChanged(@Nullable FocusedFriendBean resultBean) {
                if (resultBean != null) {
                    isFocusedFriend = resultBean.isIsFocusedFriend();
                    if (isFocusedFriend) {
                        switchFocusViewStatus(R.drawable.shape_round_f5f6f9, "#72787e", "取消关注");
                    } else {
                        switchFocusViewStatus(R.drawable.shape_gradient_ffb069, "#ffffff", "关注");
                    }
                } else {
                    switchFocusViewStatus(R.drawable.shape_gradient_ffb069, "#ffffff", "关注");
                }
            }
        });
        // Focus status is asked for again on every onResume, so a follow made on another screen
        // shows when the user comes back.
        if (!infoBean.getUserId().equals(userID)) {
            //请求他人关注状态
            viewModel.getFocusedFriendStatusResult(userID);
        }
        // A non-null success value marks the user followed, runs the points task and sends a
        // tracking click.
        viewModel.getLiveDataByKey("focused_friend_success").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                //关注状态成功
                if (resultBean != null) {
                    Toasts.success("关注成功");
                    switchFocusViewStatus(R.drawable.shape_round_f5f6f9, "#72787e", "取消关注");
                    isFocusedFriend = true;
                    UserHelper.completeUserPointsTask(3, 7, 7);
                    JDMaUtils.sendClickData(UserPageActivity.this, "person_1564972264740|2", "person", "点击关注", "");
                } else {
                    Toasts.fail("关注好友失败");
                }
            }
        });
        // Only error code 7020 shows a failure toast; other codes show nothing.
        viewModel.getLiveDataByKey("focused_friend_error").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                //关注状态失败
                String code = result.toString();
                if ("7020".equals(code)) {
                    //失败
                    Toasts.fail("关注好友失败");
                }
            }
        });

        // A non-null value marks the user unfollowed and sends a tracking click; no points task
        // runs here.
        viewModel.getLiveDataByKey("delete_friend_success").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object resultBean) {
                //删除状态成功
                if (resultBean != null) {
                    Toasts.success("取消关注成功");
                    switchFocusViewStatus(R.drawable.shape_gradient_ffb069, "#ffffff", "关注");
                    isFocusedFriend = false;
                    JDMaUtils.sendClickData(UserPageActivity.this, "person_1564972264740|3", "person", "点击取消关注", "");
                } else {
                    Toasts.fail("取消关注好友失败");
                }
            }
        });
        // Only error code 7021 shows a failure toast.
        viewModel.getLiveDataByKey("delete_friend_error").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                //删除好友状态失败
                String code = result.toString();
                if ("7021".equals(code)) {
                    //失败
                    Toasts.fail("取消关注好友失败");
                }
            }
        });
        // Stores the blacklist state that the share sheet reads to offer add or remove.
        viewModel.getLiveData(VerifyResultBean.class).observe(this, new Observer<VerifyResultBean>() {
            @Override
            public void onChanged(@Nullable VerifyResultBean resultBean) {
                if (resultBean != null) {
                    hideLoadingDialog();
                    verifyResultBean = resultBean;
                    isForwardVerify = resultBean.isForwardVerify();
                }
            }
        });
        //请求黑名单
        if (!infoBean.getUserId().equals(userID)) {
            // Only another user's page asks for its blacklist state.
            showLoadingDialog();
            viewModel.getcheckInBlackListResult(userID);
        }
        //响应黑名单
        viewModel.getLiveData(SimpleResultBean.class).observe(this, new Observer<SimpleResultBean>() {
            @Override
            public void onChanged(@Nullable SimpleResultBean resultBean) {
                hideLoadingDialog();
                if (resultBean != null) {
                    if ("success".equals(resultBean.getMessage())) {
                        verifyResultBean.setForwardVerify(!verifyResultBean.isForwardVerify());
                        isForwardVerify = verifyResultBean.isForwardVerify();
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", 1);
                        JDMaUtils.sendClickData(mContext, "plaza_1564972528989|9", "person", "点击加入黑名单", JSON.toJSONString(map));
                    }
                }
            }
        });


        //资料数据更新，刷新UI
        viewModel.getLiveDataByKey(UserSetUpViewModel.KEY_UPDATE).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if (result instanceof ApiException) {
                    ApiException apiException = (ApiException) result;
                    if (!TextUtils.equals(apiException.getCode(), "2003")) {
                        Toasts.fail(apiException.getDisplayMessage());
                    }
                } else {
                    viewModel.getShowUserDetailResult();
                }
            }
        });

        // Fresh profile data goes into the shared UserInfoBean, which the sticky-event handler
        // reads when it redraws the header.
        viewModel.getLiveData(UserInfoBean.class).observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(@Nullable UserInfoBean resultBean) {
                if (resultBean != null) {
                    UserInfoBean.getInstance().update(resultBean);
                }
            }
        });
    }

    private void requestMatchingIndex() {
        // Its reply arrives at the MatchingIndexBean observer, which carries on to setUI and the
        // posts request.
        viewModel.getMatchingIndexResult(userID);
    }

    /**
     * Turns a page of posts into rows and adds them after the header, adding the INIT_ITEM footer
     * and stopping load-more once every post is shown.
     */
    private void setPostsList(DynamicListBean result) {
        if (result != null) {
            DynamicListBean listBean = result;
            itemBeans = new ArrayList<>();
            // Assumes the list in the reply is never null; an empty list takes the else branch.
            if (listBean != null && listBean.getList().size() > 0) {
                List<DynamicListBean.ListBean> listBeans = listBean.getList();
                for (int i = 0; i < listBeans.size(); i++) {
                    UserPageBean itemBean = new UserPageBean();
                    // Types other than moment or activity leave the row's item type unset.
                    if (!TextUtils.isEmpty(listBeans.get(i).getType())) {
                        if ("moment".equals(listBeans.get(i).getType())) {
                            itemBean.setItemType("moment");
                        } else if ("activity".equals(listBeans.get(i).getType())) {
                            itemBean.setItemType("activity");
                        }
                    }
                    itemBean.setItemBean(listBeans.get(i));
                    itemBeans.add(itemBean);
                }
                //清空之后，根据最新的数据来更新UI
                if (currentPage == 1) {
                    // The first load starts with an empty adapter; only a refresh has old rows to
                    // clear.
                    if (isRefresh) mListAdapter.clear();
                    if (!headerList.isEmpty() && headerList.get(0) != null) {
                        mListAdapter.addFirstItem(headerList.get(0));
                    } else {
                        UserPageBean userPageBean = new UserPageBean();
                        userPageBean.setItemType("USER_HEADER");
                        mListAdapter.addFirstItem(userPageBean);
                    }
                }
                mListAdapter.addMoreData(itemBeans);
                // The adapter size counts the header row too, so it is left out. Example: total 20,
                // header plus 10 posts gives 11, so loading more stays on; once the posts reach 20
                // the INIT_ITEM footer is added and loading more stops.
                if (mListAdapter.getData().size() - 1 >= result.getTotal()) {
                    DynamicListBean.ListBean item = new DynamicListBean.ListBean();
                    insertUserName(item);
                    UserPageBean emptyBean = new UserPageBean();
                    emptyBean.setItemBean(item);
                    emptyBean.setItemType("INIT_ITEM");
                    mListAdapter.addLastItem(emptyBean);
                    srvUserDynamic.finishLoadMore();
                    srvUserDynamic.setNoMoreData(true);
                    srvUserDynamic.setEnableLoadMore(false);
                } else {
                    srvUserDynamic.finishLoadMore();
                    srvUserDynamic.setEnableLoadMore(true);
                }
                // Cursor and page move on only after a non-empty page, so an empty page can be
                // asked for again.
                lastDate = listBean.getLastDate();
                currentPage++;
            } else {
                // An empty first page shows header, INIT_ITEM and EMPTY; an empty later page only
                // appends the INIT_ITEM footer.
                DynamicListBean.ListBean item = new DynamicListBean.ListBean();
                insertUserName(item);
                if (currentPage == 1) {
                    mListAdapter.clear();
                    UserPageBean emptyBean = new UserPageBean();
                    emptyBean.setItemBean(item);
                    emptyBean.setItemType("INIT_ITEM");
                    UserPageBean emptyBeanTwo = new UserPageBean();
                    emptyBeanTwo.setItemType("EMPTY");
                    if (!headerList.isEmpty() && headerList.get(0) != null) {
                        mListAdapter.addFirstItem(headerList.get(0));
                    } else {
                        UserPageBean userPageBean = new UserPageBean();
                        userPageBean.setItemType("USER_HEADER");
                        mListAdapter.addFirstItem(userPageBean);
                    }
                    mListAdapter.addItem(1, emptyBean);
                    mListAdapter.addItem(2, emptyBeanTwo);
                } else {
                    UserPageBean emptyBean = new UserPageBean();
                    emptyBean.setItemBean(item);
                    emptyBean.setItemType("INIT_ITEM");
                    mListAdapter.addLastItem(emptyBean);
                    //没数据了
                }
                srvUserDynamic.finishLoadMore();
                srvUserDynamic.setNoMoreData(true);
                srvUserDynamic.setEnableLoadMore(false);
            }
        }
        // The dialog is hidden for every reply, including a null one.
        hideLoadingDialog();
        Log.d("publishDynamicLog", "onNext:" + result);
    }

    @Override
    public void onClick(View view) {
        // Sends unfollow when followed and follow otherwise; the button is redrawn only when the
        // reply arrives.
        if (view.getId() == R.id.btn_focus) {
            //关注：失败状态直接关注
            if (isFocusedFriend) {
                viewModel.getDeleteFriendResult(userID);
            } else {
                viewModel.getFocusedFriendResult(userID);
            }

        } else if (view.getId() == R.id.btn_chat) {
            //私聊
            if (infoBean.getUserId().equals(userID)) {
                return;
            }
            // Routes to the chat room only if the user-action check with action 1 passes for this
            // user.
            if (UserHelper.checkUserAction(this, 1, new String[]{userID})) {
                Uri uri = Uri.parse("yocial://chat_room?");
                RouterManger.route(uri.buildUpon()
                                .appendQueryParameter("vcType", "0")
                                .appendQueryParameter("userId", userID)
                                .build().toString()
                        , this);
                JDMaUtils.sendClickData(this, "person_1564972264740|4", "person", "点击聊天", "");
            }
        } else if (view.getId() == R.id.iv_more) {
            // On the own page this icon opens the profile editor; elsewhere it opens the share
            // sheet.
            if (infoBean.getUserId().equals(userID)) {
                startActivity(new Intent(UserPageActivity.this, UserUpdateInfoActivity.class));
            } else {
                DynamicSharedUserPage();
            }
        } else if (view.getId() == R.id.iv_more_black) {
            DynamicSharedUserPage();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_back_black) {
            finish();
        }
    }

    /**
     * The colour is parsed from a hex string such as "#72787e" and must be in a format
     * Color.parseColor accepts.
     */
    private void switchFocusViewStatus(int shape_drawableId, String color, String text) {
        btnFocus.setBackgroundResource(shape_drawableId);
        btnFocus.setTextColor(Color.parseColor(color));
        btnFocus.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies from the label picker are handled; the new labels go into the header row
        // first, then into the update request.
        if (requestCode == InterestLabelSelectActivity.RequestCode) {
            if (data != null && data.getExtras() != null) {
                mSelectedList = (ArrayList<LabelMenuBean.LabelBean>) data.getExtras().getSerializable("selectedLabelList");
                // A missing list becomes empty, so the header's tags are cleared.
                if (null == mSelectedList)
                    mSelectedList = new ArrayList<>();
                UserInfoBean userInfoBean = mListAdapter.getFirstItem().getHeaderData();
                userInfoBean.setTags(mSelectedList);
                mListAdapter.notifyItemChangedWrapper(0);
                updateTagsParams();
                uploadUserInfo();
            }
        }
    }
    private void updateTagsParams() {
        // Starts from the signed-in profile and swaps in the tag ids of the selected labels, in
        // order.
        updateUserBean = new UpdateUserBean(infoBean);
        // With no labels selected, the tag ids copied from infoBean are left as they are.
        if (mSelectedList != null && mSelectedList.size() > 0) {
            updateUserBean.getUser().getTagIds().clear();
            for (int i = 0; i < mSelectedList.size(); i++) {
                updateUserBean.getUser().getTagIds().add(mSelectedList.get(i).getTagId());
            }
        }
    }
    private void uploadUserInfo() {
        // The reply reaches the UserSetUpViewModel.KEY_UPDATE observer in bindData.
        viewModel.updateUserInfo(updateUserBean);
    }

    /**
     * Sends a like and updates the row when it is confirmed; each resource has its own LiveData
     * key, its id plus "Create".
     */
    private void requestLikeCreate(final String resouceId, final String resouceType, DynamicListBean.ListBean
            dataBean, final int position, final ImageView imageView, final View itemView, final TextView textView) {
        String likeCreate = resouceId + "Create";
        // Only this tap's answer counts: an earlier tap's observer is dropped, and the answer the
        // LiveData still holds, which a new observer gets at once, is skipped.
        viewModel.getLiveDataByKey(likeCreate).removeObservers(this);
        // A one-element array because the anonymous observer can only capture final locals yet
        // must see the change made after observe.
        final boolean[] sent = {false};
        viewModel.getLiveDataByKey(likeCreate).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if (!sent[0]) {
                    return;
                }
                hideLoadingDialog();
                if (result != null) {
                    // Skips the update if the row is already marked liked, such as when a like
                    // event got there first, so the count never rises twice.
                    if (!dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(true);
                        dataBean.setLikeCount(dataBean.getLikeCount() + 1);
                        mListAdapter.notifyItemChanged(position);
                        // Counts toward the user's points task only when the like is new.
                        UserHelper.completeUserPointsTask(3, 10, 10);
                        Log.d("result_LikeCreate", "onNext:" + GsonUtils.toJson(result));
                    }
                } else {
                    ToastUtil.show(UserPageActivity.this, "点赞失败，请重试");
                }
            }
        });
        itemView.setEnabled(true);
        showLoadingDialog();
        // Set just before the request so only the reply to this call gets through.
        sent[0] = true;
        viewModel.getLikeCreateResult(resouceId, resouceType);
    }

    /**
     * Removes a like and updates the row when it is confirmed, keyed by the resource id plus
     * "Delete".
     */
    private void requestDisLikeDelete(final String resouceId, final String resouceType, DynamicListBean.ListBean dataBean, final int position, final ImageView imageView, View itemView, final TextView textView) {
        String likeDelete = resouceId + "Delete";
        // As for a like: only this tap's answer counts.
        viewModel.getLiveDataByKey(likeDelete).removeObservers(this);
        final boolean[] sent = {false};
        viewModel.getLiveDataByKey(likeDelete).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if (!sent[0]) {
                    return;
                }
                // Sets the page status to hide the dialog as well as hiding it directly.
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                hideLoadingDialog();
                if (result != null) {
                    if (dataBean.isSelfLiked()) {
                        dataBean.setSelfLiked(false);
                        // The count floors at zero as in the like event: 1 becomes 0 and 0 stays
                        // 0.
                        dataBean.setLikeCount(dataBean.getLikeCount() > 1 ? dataBean.getLikeCount() - 1 : 0);
                        mListAdapter.notifyItemChanged(position);
                        Log.d("result_LikeDelete", "onNext:" + GsonUtils.toJson(result));
                    }
                } else {
                    ToastUtil.show(UserPageActivity.this, "取消点赞失败，请重试");
                }
            }
        });
        itemView.setEnabled(true);
        showLoadingDialog();
        sent[0] = true;
        viewModel.getLikeDeleteResult(resouceId, resouceType);
    }

    /**
     * Shares a link to this profile, with the nickname and small avatar of whichever user is
     * shown.
     */
    private void DynamicSharedUserPage() {
        ShareStyle contenttype = ShareStyle.ACTIVITY;
        String linkUrl = "https://share.example/share/#/pageIntro?userId=" + userID;
        String imageNetUrl = "";
        String desc = "";
        // On another user's page with no details loaded yet, image and description stay empty.
        if (infoBean.getUserId().equals(userID)) {
            imageNetUrl = infoBean.getYunSmaImageUrl();
            desc = infoBean.getNickName();
        } else if (infoBeanOther != null) {
            imageNetUrl = infoBeanOther.getYunSmaImageUrl();
            desc = infoBeanOther.getNickName();
        }
        String imageLocalUrl = "";
        ShareKit.Builder builder = new ShareKit.Builder()
                .shareStyle(ShareStyle.USER)
                .flavors(new String[]{"all"})
                .linkUrl(linkUrl)
                .desc(desc)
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
        // Only another user's page gets blacklist and report options; the blacklist option also
        // needs verifyResultBean.
        if (!infoBean.getUserId().equals(userID)) {
            if (verifyResultBean != null) {
                // When the flag is true the sheet offers removal, which runs at once; adding goes
                // through confirmAddBlackList first.
                builder.showBlackList(verifyResultBean.isForwardVerify() ? ShareKit.BlackListType.showRemoveBlackList : ShareKit.BlackListType.showAddBlackList, new ShareKit.OnBlackListListener() {
                    @Override
                    public void onBlackList() {
                        if (verifyResultBean.isForwardVerify()) {
                            showLoadingDialog();
                            viewModel.getApplyBlacklistResult(UserPageActivity.this, userID, false);
                        } else {
                            confirmAddBlackList();
                        }
                    }
                })
                        .showReport(new ShareKit.OnReportListener() {
                            @Override
                            public void onReport() {
                                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|7", "person", "点击举报按钮", "");
                                Uri uri = Uri.parse("yocial://report?");
                                RouterManger.route(uri.buildUpon()
                                        .appendQueryParameter("id", userID)
                                        .appendQueryParameter("type", "user")
                                        .build().toString(), UserPageActivity.this);
                            }
                        }).build().show(getSupportFragmentManager());
            } else {
                builder.showReport(new ShareKit.OnReportListener() {
                    @Override
                    public void onReport() {
                        Uri uri = Uri.parse("yocial://report?");
                        RouterManger.route(uri.buildUpon()
                                .appendQueryParameter("id", userID)
                                .appendQueryParameter("type", "user")
                                .build().toString(), UserPageActivity.this);
                    }
                }).build().show(getSupportFragmentManager());
            }
        } else {
            builder.build().show(getSupportFragmentManager());
        }
    }

    /**
     * Shares a post by type: moments get a moment link and share style, anything else an activity
     * link.
     */
    private void DynamicShared(DynamicListBean.ListBean dataBean) {
        ShareStyle contenttype;
        String linkUrl = "";
        if ("moment".equals(dataBean.getType())) {
            contenttype = ShareStyle.MOMENTS;
            linkUrl = "https://share.example/share/#/moment?momentId=" + dataBean.getMomentId();
        } else {
            contenttype = ShareStyle.ACTIVITY;
            linkUrl = "https://share.example/share/#/activity?activityId=" + dataBean.getActivityId();
        }
        String content = "";
        // Text longer than 30 characters is cut to its first 30, so 45 characters become 30;
        // shorter or null text is used whole or as "".
        if (!TextUtils.isEmpty(dataBean.getContent()) && dataBean.getContent().length() > 30) {
            content = dataBean.getContent().substring(0, 30);
        } else {
            content = dataBean.getContent() == null ? "" : dataBean.getContent();
        }
        String imageNetUrl = "";
        // The first image of the post, if any, is the share thumbnail.
        if (dataBean.getImages() != null && dataBean.getImages().size() > 0) {
            imageNetUrl = dataBean.getImages().get(0);
        } else {
            imageNetUrl = "";
        }

        new ShareKit.Builder()
                .shareStyle(contenttype)
                .flavors(new String[]{"all"})
                .desc(" " + content)
                .linkUrl(linkUrl)
                .imageNetUrl(imageNetUrl)
                .callback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // A completed share counts toward the user's points task, the same one the
                        // profile share uses.
                        UserHelper.completeUserPointsTask(3, 14, 14);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                })
                .desc(content)
                .linkUrl(linkUrl)
                .imageNetUrl(imageNetUrl)
                .build().show(getSupportFragmentManager());
    }

    private void confirmAddBlackList() {
        // Blacklisting takes a confirmation because it hides the two users from each other; only
        // the confirm button sends the request.
        new Dialog.Builder(this)
                .setIcon(Dialog.ICON_WARNING)
                .setTitle("加入黑名单，你将不再收到对方的消息，并且你们互相看不到对方的动态更新。")
                .setPositiveBtn("确定", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        showLoadingDialog();
                        viewModel.getApplyBlacklistResult(UserPageActivity.this, userID, true);
                    }
                }).setCloseBtnVisible(true).build().show();
    }

    @Override
    protected int getPlaceholderViewId() {
        // Points the base activity at the list view as the area for its placeholder.
        return R.id.srv_user_dynamic;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initView so the sticky-event handlers stop after the activity
        // is gone.
        super.onDestroy();
        //销毁
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page view is tracked under "person" for others and "person_me" for the own page, as
        // in the card-click tracking.
        if (!infoBean.getUserId().equals(userID)) {
            JDMaUtils.sendPagePv(this, "person", "个人主页", null);
            //请求他人关注状态
            viewModel.getFocusedFriendStatusResult(userID);
        } else {
            JDMaUtils.sendPagePv(this, "person_me", "我的主页", null);
        }
    }

    @Override
    public void reload() {
        // Without a network, a toast is shown and paging state is left as it was.
        if (!NetStateUtil.isNetworkAvalible(this)) {
            Toasts.fail("当前网络异常，请检查网络状态~");
        } else {
            // Resets paging so the coming reply replaces the list, then reruns the same path as
            // initData for self or for another user.
            lastDate = "";
            currentPage = 1;
            isRefresh = true;
            if (infoBean.getUserId().equals(userID)) {
                setUI();
                requestPostList();
            } else {
                //他人
                ArrayList<String> list = new ArrayList<>();
                list.clear();
                list.add(userID);
                showLoadingDialog();
                viewModel.getShowOtherUserDetailResult(list);
            }
        }
    }
}
