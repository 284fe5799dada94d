/*
 * Binds a mixed list of profile-page rows into a RecyclerView. The row's type string picks both
 * its layout and its binder: a profile header, a moment post, an activity event, or a one-off
 * account-creation row. The header path runs loadHeaderView, then setUserView, then setLabelView,
 * then addLabelGroupDefaultView. That last step builds interest-tag chips into a wrapping view and
 * a one-row collapsed strip, and switches between them with showWordWrapView. mSelectedList is
 * shared state: setUserView overwrites it with the header's tags before setLabelView reads it, and
 * the click listeners created later read the field when clicked.
 */
package com.jd.campus.user_plugin.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.campus.user_plugin.DateUtils;
import com.jd.yocial.baselib.util.DisPlayUtil;
import com.jd.campus.user_plugin.GlideUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.bean.DynamicListBean;
import com.jd.campus.user_plugin.bean.UserPageBean;
import com.jd.campus.user_plugin.view.WordWrapView;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.router.RouterManger;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.jd.campus.user_plugin.ui.activity.InterestLabelSelectActivity;
import com.jd.yocial.baselib.util.ScreenUtil;
import com.jd.campus.user_plugin.view.AssembleImageLayout;
import com.jd.yocial.baselib.widget.view.transferee.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Each row is a UserPageBean, and its getItemType string decides both the layout inflated and
 * which loader fills it.
 */
public class SquareListAdapter extends RecyclerViewAdapter<UserPageBean> {
    /**
     * Profile owner id, compared with each event's creator to choose the "started" or "joined"
     * wording; a null or empty value always gives the joined wording.
     */
    private final String userID;
    private final DisplayImageOptions options;
    private final Transferee transfereeLoader;
    /**
     * The signed-in user's info, read once when the adapter is built; loadHeaderView compares its
     * user id with the header's to enter own-profile mode.
     */
    private final UserInfoBean selfInfoBean = UserInfoBean.getInstance()
            .getInfo();
    /**
     * Tags of the most recently bound header, replaced in setUserView and read by the tag builders
     * and by the label-editing launches at click time.
     */
    ArrayList<LabelMenuBean.LabelBean> mSelectedList = new ArrayList<>();

    /**
     * options and transfereeLoader are only handed on to AssembleImageLayout.bindData for moment
     * images; userID is kept for event wording.
     */
    public SquareListAdapter(RecyclerView recyclerView, DisplayImageOptions options,
                             Transferee transfereeLoader, String userID) {
        super(recyclerView);
        this.options = options;
        this.transfereeLoader = transfereeLoader;
        this.userID = userID;
    }

    /**
     * Registers the views whose clicks are reported as item-child clicks, with the same set for
     * every view type: comment, like and share rows, the header image, the name and the portrait.
     */
    @Override
    protected void setItemChildListener(ViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_comment);
        helper.setItemChildClickListener(R.id.ll_like);
        helper.setItemChildClickListener(R.id.ll_shared);
        helper.setItemChildClickListener(R.id.iv_header);
        helper.setItemChildClickListener(R.id.tv_username);
        helper.setItemChildClickListener(R.id.iv_portrait);
        helper.setItemChildClickListener(R.id.tv_username);
    }

    /**
     * The layout resource id doubles as the view type, and any type string not listed returns 0;
     * for example a row typed "activity" gets R.layout.item_user_view_events.
     */
    @Override
    public int getItemViewType(int position) {
        return "moment".equals(getItem(position).getItemType()) ?
                R.layout.item_user_view_moment :
                "activity".equals(getItem(position).getItemType()) ?
                        R.layout.item_user_view_events :
                        "EMPTY".equals(getItem(position).getItemType()) ?
                                R.layout.item_view_empty :
                                "INIT_ITEM".equals(getItem(position).getItemType()) ?
                                        R.layout.item_init_view :
                                        "USER_HEADER".equals(getItem(position).getItemType()) ?
                                                R.layout.item_user_header_view : 0;
    }

    /**
     * Sets row margins first, then dispatches on the type string to the matching loader.
     */
    @Override
    protected void fillData(ViewHolderHelper helper, int position, UserPageBean dataBean) {
        // A fresh params object is applied only in the branches below; rows matching none of them
        // keep whatever params their view already carries.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Position 1 always gets 16dp top and side margins, whatever its type.
        if (position == 1) {
            lp.topMargin = DisPlayUtil.dp2px(mContext, 16);
            lp.leftMargin = DisPlayUtil.dp2px(mContext, 16);
            lp.rightMargin = DisPlayUtil.dp2px(mContext, 16);
            helper.getConvertView().setLayoutParams(lp);
        } else {
            if ("moment".equals(dataBean.getItemType()) || "activity".equals(dataBean.getItemType())) {
                lp.topMargin = DisPlayUtil.dp2px(mContext, 10);
                lp.leftMargin = DisPlayUtil.dp2px(mContext, 16);
                lp.rightMargin = DisPlayUtil.dp2px(mContext, 16);
                helper.getConvertView().setLayoutParams(lp);
            } else if ("INIT_ITEM".equals(dataBean.getItemType())) {
                // Only the last row gets the 100dp bottom margin; with 8 rows, an INIT_ITEM at
                // position 7 qualifies and one at position 5 keeps its existing params.
                if (position == getData().size() - 1) {
                    lp.topMargin = DisPlayUtil.dp2px(mContext, 10);
                    lp.leftMargin = DisPlayUtil.dp2px(mContext, 16);
                    lp.rightMargin = DisPlayUtil.dp2px(mContext, 16);
                    lp.bottomMargin = DisPlayUtil.dp2px(mContext, 100);
                    helper.getConvertView().setLayoutParams(lp);
                }
            }
        }
        if (dataBean == null) return;
        // Types without a case here, such as "EMPTY", get margins only and no content binding.
        switch (dataBean.getItemType()) {
            case "USER_HEADER":
                loadHeaderView(dataBean.getHeaderData(), helper);
                break;
            case "moment":
                loadDynamicView(dataBean.getItemBean(), helper);
                break;
            case "activity":
                loadEventsView(dataBean.getItemBean(), helper);
                break;
            case "INIT_ITEM":
                TextView tvUserCreateTime = helper.getView(R.id.tv_user_create_time);
                TextView tvUserCreateContent = helper.getView(R.id.tv_user_create_content);
                // Reparses the creation time from the "yyyy-MM-dd HH:mm:ss" pattern and shows only
                // the date in "yyyy/MM/dd" form, followed by a fixed suffix.
                tvUserCreateTime.setText(DateUtils.getFormatDate(dataBean.getItemBean().getCreatedTime(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd") + "  特别的一天");
                tvUserCreateContent.setText(dataBean.getItemBean().getUserName() + " 的破壳日！");
                break;
        }
    }

    /**
     * Fills an activity-event card: role wording, title, a date range whose format depends on year
     * and day, location, one cover image, and the like and comment counters.
     */
    private void loadEventsView(DynamicListBean.ListBean dataBean, ViewHolderHelper helper) {
        ImageView ivLike = helper.getView(R.id.iv_like);
        // Concatenating with an empty string turns whatever getCreatedTime returns into the String
        // that getTimeRange takes.
        helper.setText(R.id.tv_publish_time, DateUtils.getTimeRange("" + dataBean.getCreatedTime()));
        TextView tvComment = helper.getView(R.id.tv_comment);
        TextView tvLike = helper.getView(R.id.tv_like);
        // The card says "started" only when the profile owner created the event; every other case,
        // including an empty userID, says "joined".
        if (!TextUtils.isEmpty(userID) && userID.equals(dataBean.getUserId())) {
            helper.setText(R.id.tv_event_type, "发起了活动");
        } else {
            helper.setText(R.id.tv_event_type, "加入了活动");
        }
        Log.d("userID", "userID:" + userID + "----dataBean.getUserId:" + dataBean.getUserId());
        helper.setText(R.id.tv_events_title, dataBean.getTitle());
        // When both begin and end fall in the current year, the year is dropped; otherwise both
        // ends are shown as full dates with year, month and day markers and no time.
        if (DateUtils.getYear(dataBean.getBeginDate()) == DateUtils.getYear() &&
                DateUtils.getYear(dataBean.getEndDate()) == DateUtils.getYear()) {
            // Formatting both ends to "yyyy-MM-dd" compares calendar days. The same day shows
            // "month-day start-end times", and different days show "month-day - month-day".
            if (DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd").equals(DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd"))) {
                helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate()) + " "
                        + DateUtils.getHourAndMinute(dataBean.getBeginDate())
                        + "-" + DateUtils.getHourAndMinute(dataBean.getEndDate()));
            } else {
                helper.setText(R.id.tv_events_time, DateUtils.getMonthAndDay(dataBean.getBeginDate()) + "-" + DateUtils.getMonthAndDay(dataBean.getEndDate()));
            }
        } else {
            helper.setText(R.id.tv_events_time, DateUtils.getFormatDate(dataBean.getBeginDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日") + "-" + DateUtils.getFormatDate(dataBean.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        }
        helper.setText(R.id.tv_events_location, dataBean.getLocation());
        // Only the first image is used as the cover; a null or empty list falls back to the
        // default image.
        if (dataBean.getImages() != null && dataBean.getImages().size() > 0) {
            GlideUtil.loadImage(mContext, dataBean.getImages().get(0), (ImageView) helper.getView(R.id.iv_events_img));
        } else {
            GlideUtil.loadDefaultImage(mContext,(ImageView) helper.getView(R.id.iv_events_img));
        }
        // Both branches set the like icon, so a recycled card never keeps the previous item's
        // liked state.
        if (dataBean.isSelfLiked()) {
            ivLike.setBackgroundResource(R.drawable.icon_user_like_tag);
        } else {
            ivLike.setBackgroundResource(R.drawable.icon_user_dislike_tag);
        }
        // A count of zero or less shows the word label ("like" / "comment") in place of a number.
        if (dataBean.getLikeCount() > 0)
            tvLike.setText(dataBean.getLikeCount() + "");
        else
            tvLike.setText("喜欢");

        if (dataBean.getCommentCount() > 0)
            tvComment.setText(dataBean.getCommentCount() + "");
        else
            tvComment.setText("评论");
    }

    /**
     * Fills a moment post: optional location, an image grid, relative publish time, text, and the
     * like and comment counters.
     */
    private void loadDynamicView(DynamicListBean.ListBean dataBean, ViewHolderHelper helper) {
        TextView tvItemLocation = helper.getView(R.id.tv_item_location);
        TextView tvLike = helper.getView(R.id.tv_like);
        TextView tvComment = helper.getView(R.id.tv_comment);
        // The literal text "null" is treated like an empty location. The explicit VISIBLE in the
        // other branch restores a view that a recycled holder may have left GONE.
        if (TextUtils.isEmpty(dataBean.getLocation()) ||
                "null".equals(dataBean.getLocation())) {
            tvItemLocation.setVisibility(View.GONE);
        } else {
            tvItemLocation.setVisibility(View.VISIBLE);
            tvItemLocation.setText(dataBean.getLocation());
        }
        ImageView ivLike = helper.getView(R.id.iv_like);
        AssembleImageLayout assembleImageLayout = helper.getView(R.id.item_assemble_image);
        // The grid is hidden when there are no images; otherwise it gets the full list plus the
        // shared display options and viewer.
        if (dataBean.getImages() != null && dataBean.getImages().size() > 0) {
            assembleImageLayout.setVisibility(View.VISIBLE);
            assembleImageLayout.bindData(dataBean.getImages(), options, transfereeLoader);
        } else {
            assembleImageLayout.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_publish_time, DateUtils.getTimeRange("" + dataBean.getCreatedTime()));
        helper.setText(R.id.tv_content, dataBean.getContent());
        if (dataBean.isSelfLiked()) {
            ivLike.setBackgroundResource(R.drawable.icon_user_like_tag);
        } else {
            ivLike.setBackgroundResource(R.drawable.icon_user_dislike_tag);
        }
        if (dataBean.getLikeCount() > 0)
            tvLike.setText(dataBean.getLikeCount() + "");
        else
            tvLike.setText("喜欢");

        if (dataBean.getCommentCount() > 0)
            tvComment.setText(dataBean.getCommentCount() + "");
        else
            tvComment.setText("评论");
    }

    /**
     * Fills the profile header in one of two modes, own profile or someone else's, decided by
     * comparing user ids.
     */
    private void loadHeaderView(final UserInfoBean headerData, ViewHolderHelper helper) {
        final TextView tvMatchDefault = helper.getView(R.id.tv_match_default);
        TextView tvMatchCount = helper.getView(R.id.tv_match_count);
        TextView tvUniversityInfo = helper.getView(R.id.tv_university_info);
        TextView tvUniversityName = helper.getView(R.id.tv_university_name);
        TextView tvUsername = helper.getView(R.id.tv_username);
        TextView tvUserInfo = helper.getView(R.id.tv_user_info);
        ImageView ivPortrait = helper.getView(R.id.iv_portrait);
        TextView tvUserLabel = helper.getView(R.id.tv_user_label);
        // Own-profile mode when the signed-in user's id equals the header's; setUserView gets
        // isSelf=true here, which later becomes label mode 0.
        if (selfInfoBean.getUserId().equals(headerData.getUserId())) {
            setUserView(helper, headerData, tvMatchDefault, tvMatchCount, tvUserLabel, tvUsername, tvUniversityInfo, tvUniversityName, ivPortrait, tvUserInfo, true);
            // The match views are hidden on the own profile and shown for other users.
            tvMatchDefault.setVisibility(View.GONE);
            tvMatchCount.setVisibility(View.GONE);
            if (headerData.isStudentAuthPass()) {
                tvUniversityInfo.setVisibility(View.VISIBLE);
                tvUniversityName.setVisibility(View.VISIBLE);
                // On the own profile, a verified student sees the school name in white; that name
                // was already set in setUserView.
                tvUniversityName.setTextColor(mContext.getResources().getColor(R.color.user_color_ffffff));
                // Clearing the listener matters because a recycled header may still carry the
                // auth-prompt listener set in the branch below.
                tvUniversityName.setOnClickListener(null);
            } else {
                tvUniversityInfo.setVisibility(View.GONE);
                tvUniversityName.setVisibility(View.VISIBLE);
                // Unverified: the school line becomes a purple prompt leading to student
                // authentication, and the year and education line is hidden.
                tvUniversityName.setText("点击认证学生身份" + "  >");
                tvUniversityName.setTextColor(mContext.getResources().getColor(R.color.user_color_7166f9));
                tvUniversityName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener checks the captured bean again at click time and routes
                        // only while it is still unverified.
                        if (null != headerData) {
                            if (!headerData.isStudentAuthPass()) {
                                RouterManger.jumpToStudentAuth((Activity) mContext);
                            }
                        }
                    }
                });
            }
            Resources res = mContext.getResources();
            Drawable dra = res.getDrawable(R.drawable.icon_user_edit_tag);
            // setCompoundDrawables uses the drawable's bounds as given, so the bounds must be set
            // first or the edit icon would not show at its size.
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            tvUsername.setCompoundDrawables(null, null, dra, null);
            tvUsername.setCompoundDrawablePadding(DisPlayUtil.dp2px(mContext, 8));
        } else {
            setUserView(helper, headerData, tvMatchDefault, tvMatchCount, tvUserLabel, tvUsername, tvUniversityInfo, tvUniversityName, ivPortrait, tvUserInfo, false);
            tvMatchDefault.setVisibility(View.VISIBLE);
            tvMatchCount.setVisibility(View.VISIBLE);
            if (headerData.isStudentAuthPass()) {
                tvUniversityInfo.setVisibility(View.VISIBLE);
                tvUniversityName.setVisibility(View.VISIBLE);
            } else {
                tvUniversityInfo.setVisibility(View.GONE);
                tvUniversityName.setVisibility(View.VISIBLE);
                // An unverified other user gets a fixed "identity unknown" line in place of the
                // school name.
                tvUniversityName.setText("TA的身份是个谜");
            }
            // Removes the edit icon that a recycled holder may have received in own-profile mode.
            tvUsername.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Fills the shared header fields from infoBean, or the error placeholders when the bean or its
     * user id is null. isSelf is turned into label mode 0 (own) or 1 (other).
     */
    private void setUserView(ViewHolderHelper helper, UserInfoBean infoBean, TextView tvMatchDefault, TextView tvMatchCount, TextView tvUserLabel, TextView tvUsername, TextView tvUniversityInfo, TextView tvUniversityName, ImageView ivPortrait, TextView tvUserInfo, final boolean isSelf) {
        if (infoBean != null && infoBean.getUserId() != null) {
            tvMatchDefault.setAlpha(1f);
            tvUserLabel.setAlpha(1f);
            tvUsername.setText(infoBean.getNickName());
            // The match count view shows the bean's getVersion value.
            tvMatchCount.setText(infoBean.getVersion() + "");
            tvUniversityName.setText(infoBean.getSchoolName());
            // Built as entrance year + "级" + education level.
            tvUniversityInfo.setText(infoBean.getEntranceYear() + "级" + infoBean.getEducation());
            GlideUtil.loadCircleImage(mContext, infoBean.getYunSmaImageUrl(), ivPortrait);
            ivPortrait.setBackgroundResource(com.jd.android.sdk.partnerlib.R.drawable.icon_bg_user_header);

            String locationStr;
            // For these four municipalities only the city is shown; elsewhere province and city
            // are joined, with a null part treated as empty. For example, province "浙江" and city
            // "杭州" give "浙江杭州", and an empty result shows "未知" (unknown).
            if ("上海".equals(infoBean.getProvince()) || "北京".equals(infoBean.getProvince()) || "天津".equals(infoBean.getProvince()) || "重庆".equals(infoBean.getProvince())) {
                locationStr = infoBean.getCity();
                tvUserInfo.setText(infoBean.getAge() + "岁·" + infoBean.getStarSign() + "·" + (TextUtils.isEmpty(locationStr) ? "未知" : locationStr));
            } else {
                locationStr = (infoBean.getProvince() == null ? "" : infoBean.getProvince()) + (infoBean.getCity() == null ? "" : infoBean.getCity());
                tvUserInfo.setText(infoBean.getAge() + "岁·" + infoBean.getStarSign() + "·" + (TextUtils.isEmpty(locationStr) ? "未知" : locationStr));
            }
            setUserInfoTagView(tvUserInfo, infoBean);

            // Must run before setLabelView, which reads the field rather than taking the tags as a
            // parameter.
            mSelectedList = infoBean.getTags();
            setLabelView(isSelf ? 0 : 1, helper, tvUserLabel);
        } else {
            setErrorView(tvMatchCount, tvMatchDefault, tvUserLabel, ivPortrait, tvUniversityName, tvUsername, tvUserInfo);
        }
    }

    /**
     * 个人信息错误页面设置
     */
    private void setErrorView(TextView tvMatchCount, TextView tvMatchDefault, TextView tvUserLabel, ImageView ivPortrait,
                              TextView tvUniversityName, TextView tvUsername, TextView tvUserInfo) {
        // Fixed placeholders; the match count resets to 0 and name and info read "unknown".
        tvMatchCount.setText("0");
        tvMatchDefault.setAlpha(1f);
        tvUserLabel.setAlpha(1f);
        ivPortrait.setBackgroundResource(com.jd.android.sdk.partnerlib.R.drawable.icon_bg_user_header);
        tvUniversityName.setText("TA的身份是个迷");
        tvUsername.setText("未知");
        tvUserInfo.setText("未知");
    }

    /**
     * 添加标签内容
     */
    private void setLabelView(final int typeInt, ViewHolderHelper helper, TextView tvUserLabel) {
        final WordWrapView wwvLabelGroup = helper.getView(R.id.wwv_label_group);
        final LinearLayout llLabelGroupDefault = helper.getView(R.id.ll_label_group_default);
        ImageView ivLabelEmpty = helper.getView(R.id.iv_label_empty);
        FrameLayout flLabelLayout = helper.getView(R.id.fl_label_layout);
        final TextView tvLabelExpand = helper.getView(R.id.tv_label_expand);
        wwvLabelGroup.removeAllViews();
        llLabelGroupDefault.removeAllViews();
        if (null != mSelectedList && mSelectedList.size() > 0) {
            ivLabelEmpty.setVisibility(View.GONE);
            tvUserLabel.setVisibility(View.GONE);
            addLabelGroupDefaultView(typeInt, tvLabelExpand, wwvLabelGroup, flLabelLayout, llLabelGroupDefault);
        } else {
            ivLabelEmpty.setVisibility(View.VISIBLE);
            tvUserLabel.setVisibility(View.VISIBLE);
            // With no tags there is nothing to expand, so the expand control is hidden.
            tvLabelExpand.setVisibility(View.GONE);
            flLabelLayout.setVisibility(View.VISIBLE);
            if (typeInt == 0) {
                tvUserLabel.setText("添加兴趣标签");
                tvUserLabel.setTextColor(mContext.getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_7166F9));
                tvUserLabel.setTextSize(13);
                tvUserLabel.setBackgroundResource(R.drawable.shape_round_tag_f5f6f9_padding);
                tvUserLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes mSelectedList as it stands when clicked, not as it was when this
                        // listener was set.
                        InterestLabelSelectActivity.launch((Activity) mContext, mSelectedList);
                    }
                });
            } else {
                tvUserLabel.setText("TA喜欢的东西很特别(⊙ˍ⊙)");
            }
        }
    }

    /***
     * 标签添加
     */
    private void addLabelGroupDefaultView(final int typeInt, final TextView tvLabelExpand, final WordWrapView wwvLabelGroup, FrameLayout flLabelLayout, LinearLayout llLabelGroupDefault) {

        for (int i = 0; i < mSelectedList.size(); i++) {
            addLabelGroupItem(wwvLabelGroup, mSelectedList.get(i).getTagName(), R.drawable.shape_round_tag_f5f6f9, com.jd.android.sdk.partnerlib.R.color.color_A3A9B1);
        }
        // Measured at 13, the same text size addLabelGroupItem gives each chip, so the measured
        // width matches the chips drawn.
        float totalWidth = wwvLabelGroup.getTotalWidth(mSelectedList, 13);
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        int dp4 = DisPlayUtil.dp2px(mContext, 4);
        int dp8 = DisPlayUtil.dp2px(mContext, 8);
        // Overflow case: the view starts collapsed, showing only the leading tags that fit in one
        // row plus an expand control, and the wrap view gets a trailing "收起" (collapse) chip.
        if (totalWidth > screenWidth) {
            flLabelLayout.setVisibility(View.VISIBLE);
            showWordWrapView(false, wwvLabelGroup, tvLabelExpand, llLabelGroupDefault);
            // The loop uses getPosition's count as an index bound into mSelectedList, so that
            // count must not exceed the list size.
            int labelCounts = wwvLabelGroup.getPosition(mSelectedList, 13);
            for (int i = 0; i < labelCounts; i++) {
                addLabelGroupDefaultItem(i, dp4, dp8, mSelectedList.get(i).getTagName(), R.drawable.shape_round_tag_f5f6f9, com.jd.android.sdk.partnerlib.R.color.color_A3A9B1, labelCounts, llLabelGroupDefault);
            }
            addLabelGroupItem(wwvLabelGroup, "收起", R.drawable.shape_round_tag_f5f6f9_padding, com.jd.android.sdk.partnerlib.R.color.color_7166F9);
            tvLabelExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding reveals the full wrap view and hides the one-row strip.
                    showWordWrapView(true, wwvLabelGroup, tvLabelExpand, llLabelGroupDefault);
                }
            });
        } else {
            // No overflow: the full wrap view shows directly, with no expand control and no
            // collapse chip.
            showWordWrapView(true, wwvLabelGroup, tvLabelExpand, llLabelGroupDefault);
        }
        if (typeInt == 0) {
            // At exactly 20 tags the action chip reads "编辑" (edit), otherwise "add interest tags".
            // Both open the same label screen. For example, with 20 overflowing tags the wrap view
            // holds 22 children: edit at 21 and collapse at 20.
            if (mSelectedList.size() == 20) {
                addLabelGroupItem(wwvLabelGroup, "编辑", R.drawable.shape_round_tag_f5f6f9_padding, com.jd.android.sdk.partnerlib.R.color.color_7166F9);
            } else {
                addLabelGroupItem(wwvLabelGroup, "添加兴趣标签", R.drawable.shape_round_tag_f5f6f9_padding, com.jd.android.sdk.partnerlib.R.color.color_7166F9);
            }
        }
        // Hits are matched by position from the end of the wrap view. For the own profile the last
        // child is the add or edit item and, when the tags overflow, the one before it is "收起";
        // for other users "收起" is last, and only then. Appending any view after the action item
        // would shift both targets.
        wwvLabelGroup.setOnWrapViewItemClickListener(new WordWrapView.OnWrapViewItemClickListener() {
            @Override
            public void onWrapViewItemClick(View view, int position) {
                // If other users' tags do not overflow, the last child is a plain tag, and the
                // width check below makes a click on it do nothing.
                if (position == wwvLabelGroup.getChildCount() - 1) {
                    if (typeInt == 0) {
                        InterestLabelSelectActivity.launch((Activity) mContext, mSelectedList);
                    } else if (typeInt == 1 && totalWidth > screenWidth) {
                        showWordWrapView(false, wwvLabelGroup, tvLabelExpand, llLabelGroupDefault);
                    }
                } else if (position == wwvLabelGroup.getChildCount() - 2) {
                    // If the own profile does not overflow, the second-to-last child is a plain
                    // tag, and this width check leaves its click ignored.
                    if (typeInt == 0 && totalWidth > screenWidth) {
                        showWordWrapView(false, wwvLabelGroup, tvLabelExpand, llLabelGroupDefault);
                    }
                }
            }
        });
    }

    /**
     * Appends one 13-size chip with the given background and text color. The append order fixes
     * the positions that the wrap view's click listener tests.
     */
    private void addLabelGroupItem(WordWrapView wwvLabelGroup, String content, int resId, int resColor) {
        TextView tvItem;
        tvItem = new TextView(mContext);
        tvItem.setText(content);
        tvItem.setBackgroundResource(resId);
        tvItem.setTextColor(mContext.getResources().getColor(resColor));
        tvItem.setTextSize(13);
        wwvLabelGroup.addView(tvItem);
    }

    /**
     * Builds one chip for the collapsed strip with 8dp horizontal and 4dp vertical padding. The
     * first chip gets only a right margin, the last only a left margin, and middle chips both, so
     * neighbors sit 8dp apart. With labelCounts 3, i=0 gets right, i=1 gets both and i=2 gets
     * left; with labelCounts 1, the i==0 branch wins.
     */
    private void addLabelGroupDefaultItem(int i, int dp4, int dp8, String content, int resId, int resColor, int labelCounts, LinearLayout llLabelGroupDefault) {
        TextView tvItem;
        tvItem = new TextView(mContext);
        tvItem.setText(content);
        tvItem.setBackgroundResource(resId);
        tvItem.setTextColor(mContext.getResources().getColor(resColor));
        tvItem.setTextSize(13);
        tvItem.setPadding(dp8, dp4, dp8, dp4);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (i == 0) {
            lp.rightMargin = DisPlayUtil.dp2px(mContext, 4);
        } else if (i == labelCounts - 1) {
            lp.leftMargin = DisPlayUtil.dp2px(mContext, 4);
        } else {
            lp.rightMargin = DisPlayUtil.dp2px(mContext, 4);
            lp.leftMargin = DisPlayUtil.dp2px(mContext, 4);
        }
        // Vertical 8dp margins apply to every chip whatever its position.
        lp.topMargin = DisPlayUtil.dp2px(mContext, 8);
        lp.bottomMargin = DisPlayUtil.dp2px(mContext, 8);
        llLabelGroupDefault.addView(tvItem, lp);
    }

    /**
     * true means expanded: the wrap view shows while the collapsed strip and expand control hide;
     * false is the reverse. Either way exactly one of the two containers is visible.
     */
    private void showWordWrapView(boolean isShow, WordWrapView wwvLabelGroup, TextView tvLabelExpand, LinearLayout llLabelGroupDefault) {
        wwvLabelGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llLabelGroupDefault.setVisibility(isShow ? View.GONE : View.VISIBLE);
        tvLabelExpand.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /***
     * 设置用户信息标签
     */
    private void setUserInfoTagView(TextView tvUserInfo, UserInfoBean infoBean) {
        int resId;
        if ("male".equals(infoBean.getGender())) {
            resId = R.drawable.icon_user_male_tag;
        } else {
            resId = R.drawable.icon_user_female_tag;
        }
        Resources res = mContext.getResources();
        Drawable dra = res.getDrawable(resId);
        // Bounds are set before setCompoundDrawables for the same reason as the edit icon: that
        // call draws with the bounds as given.
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        tvUserInfo.setCompoundDrawables(null, null, dra, null);
    }
}
