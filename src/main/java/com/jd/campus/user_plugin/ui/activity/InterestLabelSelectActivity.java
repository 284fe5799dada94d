/*
 * Lets the user pick up to 20 interest tags, grouped by category, and returns the picks to the
 * calling screen. A left list shows one row per category with a badge counting the chosen tags in
 * it. A three-column grid on the right shows each category as a full-width header followed by its
 * tags. A wrap view on top shows each chosen tag as a chip with a close icon. Four structures must
 * stay in step: mSelectedList and the chips share indexes; badgeMap and the menu badges share
 * category indexes; and every grid bean stores its category index as a string in its tag, which is
 * parsed back on each click and scroll.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.adapter.LeftMenuAdapter;
import com.jd.campus.user_plugin.adapter.RightLabelListAdapter;
import com.jd.campus.user_plugin.view.GridDividerItemDecoration;
import com.jd.campus.user_plugin.view.OnItemClickListener;
import com.jd.campus.user_plugin.viewModel.UserPageViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.bean.LabelListBean;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.ui.BaseViewHolder;
import com.jd.yocial.baselib.util.DisPlayUtil;
import com.jd.yocial.baselib.util.GsonUtils;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.WordWrapView;
import com.jd.yocial.baselib.widget.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InterestLabelSelectActivity extends ProjectActivity<UserPageViewModel> implements LeftMenuAdapter.onItemSelectedListener, WordWrapView.OnWrapViewItemClickListener, BaseViewHolder.OnItemClickListener, OnItemClickListener {

    /**
     * Set to true on each left-menu tap.
     */
    private boolean leftClickType = false;
    private RightLabelListAdapter rightAdapter;
    private LeftMenuAdapter leftAdapter;
    /**
     * Flat grid data: for every category, one title bean followed by that category's tag beans, so
     * an item's index here is its adapter position.
     */
    private ArrayList<LabelMenuBean.LabelBean> mRightLabelList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this screen for the life of the process; it is
     * cleared on each new result and in onDestroy.
     */
    public static ArrayList<LabelMenuBean> mLeftMenuList = new ArrayList<>();
    /**
     * Chosen tags in the order they were picked; entry i always corresponds to chip i in
     * wwvSelectLabelGroup.
     */
    ArrayList<LabelMenuBean.LabelBean> mSelectedList = new ArrayList<>();
    RecyclerView leftMenuRecycleView;
    RecyclerView rightLabelRecycleView;
    WordWrapView wwvSelectLabelGroup;
    ScrollView svUserLabelSelectedGroup;
    boolean isNotify;
    /**
     * Category index to number of chosen tags in that category; each change is copied into the
     * matching LabelMenuBean's badge count.
     */
    HashMap<Integer, Integer> badgeMap = new HashMap<>();
    private int loopcount = 0;
    TextView tvMenuSelectedCounts;
    public static int RequestCode = 2001;


    /**
     * The list is only attached when non-empty, so an empty or null selection arrives with no
     * extras and the screen keeps its own empty list.
     */
    public static void launch(Activity context, ArrayList<LabelMenuBean.LabelBean> selectedList) {
        if (context != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, InterestLabelSelectActivity.class);
            if (selectedList != null && selectedList.size() > 0) {
                bundle.putSerializable("selectedLabelList", selectedList);
                intent.putExtras(bundle);
            }
            context.startActivityForResult(intent, RequestCode);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        requestLabelList();
    }

    /**
     * The key read here must match the one used by launch and by the save action, because the same
     * extra goes both ways.
     */
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.mSelectedList = (ArrayList<LabelMenuBean.LabelBean>) bundle.getSerializable("selectedLabelList");

            }
            // getSerializable returns null when the key is absent, so an empty list is put in its
            // place to keep later size checks and adds working.
            if (this.mSelectedList == null) {
                this.mSelectedList = new ArrayList<>();
            }
        }
        badgeMap = new HashMap<Integer, Integer>();


    }

    /**
     * The observer is registered before getLabelListResult starts the request, so the result
     * reaches onChanged; a null result shows the error view.
     */
    private void requestLabelList() {
        viewModel.getLiveData(LabelListBean.class).observe(this, new Observer<LabelListBean>() {
            @Override
            public void onChanged(@Nullable LabelListBean resultBean) {
                if (resultBean != null) {
                    System.currentTimeMillis();
                    // Both lists are cleared so that a repeat delivery rebuilds them rather than
                    // appending a second copy.
                    mLeftMenuList.clear();
                    mRightLabelList.clear();
                    List<LabelListBean.CategoryTagListBean> categoryTagList = resultBean.getCategoryTagList();
                    if (categoryTagList != null && categoryTagList.size() > 0) {
                        int i;
                        // First pass: one menu bean per category, holding fresh beans with only
                        // the tag names; their count is what onLeftItemSelected later uses to skip
                        // sections.
                        for (i = 0; i < categoryTagList.size(); i++) { // 左menu
                            LabelListBean.CategoryTagListBean categoryTagListBean = categoryTagList.get(i);
                            LabelMenuBean bean = new LabelMenuBean();
                            ArrayList<LabelMenuBean.LabelBean> label = new ArrayList<>();
                            List<LabelMenuBean.LabelBean> tags = categoryTagListBean.getTags();
                            for (int j = 0; j < tags.size(); j++) {
                                LabelMenuBean.LabelBean labelBean = new LabelMenuBean.LabelBean();
                                labelBean.setLabelName(tags.get(j).getTagName());
                                label.add(labelBean);
                            }

                            bean.setLabelList(label);
                            // Counts the preselected tags whose category name matches. Example
                            // with an empty map and three selections, where only the first and
                            // third match: match gives 1, non-match stores 1 again, match reads 1
                            // and stores 2, so the badge is 2.
                            if (!TextUtils.isEmpty(categoryTagListBean.getCategoryName()) && mSelectedList != null && mSelectedList.size() > 0) {
                                int counts = 0;
                                for (int k = 0; k < mSelectedList.size(); k++) {
                                    if (categoryTagListBean.getCategoryName().equals(mSelectedList.get(k).getTagCategory())) {
                                        if (badgeMap != null && badgeMap.size() > 0 && badgeMap.get(i) != null) {
                                            counts = badgeMap.get(i);
                                        }
                                        counts++;
                                        badgeMap.put(i, counts);
                                    } else {
                                        badgeMap.put(i, counts);
                                    }
                                }
                            } else {
                                badgeMap.put(i, 0);
                            }
                            bean.setBadgeCounts(badgeMap.get(i));
                            bean.setMenuName(categoryTagList.get(i).getCategoryName());
                            mLeftMenuList.add(bean);
                            badgeMap.put(i, mLeftMenuList.get(i).getBadgeCounts());
                        }
                        // labelIndex goes up once per title and once per tag, so it always equals
                        // the next bean's index in mRightLabelList: the first title is 0 and its
                        // first tag is 1.
                        int labelIndex = -1;
                        for (i = 0; i < categoryTagList.size(); i++) {
                            LabelMenuBean.LabelBean bean = new LabelMenuBean.LabelBean();
                            bean.setTitle(true);
                            bean.setTag(i + "");
                            bean.setLabelName(categoryTagList.get(i).getCategoryName());
                            bean.setLabelIndex("0");
                            mRightLabelList.add(bean);
                            List<LabelMenuBean.LabelBean> tags = categoryTagList.get(i).getTags();
                            labelIndex = labelIndex + 1;
                            for (int j = 0; j < tags.size(); j++) {
                                // Here the server's own tag beans go into the grid, so their
                                // selected flag is the one the adapter draws and the clicks
                                // change.
                                LabelMenuBean.LabelBean tagBean = tags.get(j);
                                tagBean.setTitle(false);
                                labelIndex = labelIndex + 1;
                                // A tag counts as selected when any preselected entry has the same
                                // tagId; the break keeps a later non-match from resetting the flag
                                // to false.
                                if (!TextUtils.isEmpty(tags.get(j).getTagId()) && mSelectedList != null && mSelectedList.size() > 0) {
                                    for (int k = 0; k < mSelectedList.size(); k++) {

                                        if (tags.get(j).getTagId().equals(mSelectedList.get(k).getTagId())) {
                                            // Stamps the category index on the incoming entry so
                                            // that closing its chip can find the right badge.
                                            mSelectedList.get(k).setTag(i + "");
                                            tagBean.setSelected(true);
                                            // Zero means no position has been recorded yet; index
                                            // 0 is always a title, so no tag can really sit there.
                                            if (mSelectedList.get(k).getLabelItemPosition() == 0) {
                                                mSelectedList.get(k).setLabelItemPosition(labelIndex);
                                            }
                                            break;
                                        } else {
                                            tagBean.setSelected(false);
                                        }
                                    }
                                } else {
                                    tagBean.setSelected(false);
                                }
                                // The category index as a string; add, remove, chip close and the
                                // scroll listener all parse it back with Integer.parseInt.
                                tagBean.setTag(i + "");
                                tagBean.setLabelName(tags.get(j).getTagName());
                                tagBean.setLabelIndex(j + "");
                                mRightLabelList.add(tagBean);
                            }

                        }

                    }
                    // Adapters are only built once data has arrived, so leftAdapter and
                    // rightAdapter stay null until the first result.
                    initAdapter();
                    showSuccessView();
                } else {
                    showErrorView();
                }
            }
        });

        viewModel.getLabelListResult();
    }

    protected int getContentViewId() {
        return R.layout.activity_interst_label_select;
    }

    protected void initView() {
        mToolbar.setBackgroundColor(Color.WHITE);
        tvMenuSelectedCounts = findViewById(R.id.tv_menu_selected_counts);
        wwvSelectLabelGroup = findViewById(R.id.wwv_select_label_group);
        svUserLabelSelectedGroup = findViewById(R.id.sv_user_label_selected_group);

        leftMenuRecycleView = findViewById(R.id.left_menu);
        rightLabelRecycleView = findViewById(R.id.right_menu);
        // The grid's layout manager is set in initAdapter, together with its span lookup.
        leftMenuRecycleView.setLayoutManager(new LinearLayoutManager(this));
        setTitle("兴趣标签");


    }

    protected int getPlaceholderViewId() {
        return R.id.interest_label_place_holder;
    }


    /**
     * Connects both lists to their adapters and click callbacks, then draws chips for any
     * preselected tags.
     */
    private void initAdapter() {
        leftAdapter = new LeftMenuAdapter(this, mLeftMenuList);
        leftMenuRecycleView.setAdapter(leftAdapter);
        leftAdapter.addItemSelectedListener(this);
        rightAdapter = new RightLabelListAdapter(this, mRightLabelList);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title beans span all three columns, so each category starts on a new row. For
                // example, four tags give a header row, one row of three, and one row of one.
                boolean isSectionHeader = mRightLabelList.get(position).isTitle();
                return isSectionHeader ? 3 : 1;
            }
        });
        rightLabelRecycleView.addItemDecoration(new GridDividerItemDecoration(this, mRightLabelList));
        rightAdapter.setOnItemClickListener(this);
        rightLabelRecycleView.setLayoutManager(mLayoutManager);
        rightLabelRecycleView.setAdapter(rightAdapter);
        if (mSelectedList != null) {
            wwvSelectLabelGroup.setOnWrapViewItemClickListener(this);
        }
        addLabelTopGroup();

    }

    /**
     * Adds chips in mSelectedList order, which sets up the index match between chips and list
     * entries that chip closing depends on.
     */
    private void addLabelTopGroup() {
        if (mSelectedList != null && mSelectedList.size() > 0) {
            for (int i = 0; i < mSelectedList.size(); i++) {
                TextView tvLabel = new TextView(this);
                tvLabel.setText(mSelectedList.get(i).getTagName());
                tvLabel.setTextColor(getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_FFFFFF));
                tvLabel.setTextSize(15);
                tvLabel.setBackgroundResource(R.drawable.shape_round_7166f9);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_tag_user_close_white);
                // 这一步非常重要，如果不设置，控件不会显示出来的。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLabel.setCompoundDrawables(null, null, drawable, null);// 画在右边
                tvLabel.setCompoundDrawablePadding(DisPlayUtil.dp2px(this, 4));
                wwvSelectLabelGroup.addView(tvLabel);
            }
            // The counter shows the selection size out of the 20-tag limit that onItemClick
            // enforces.
            tvMenuSelectedCounts.setText(mSelectedList.size() + "/20");
        }
    }

    /**
     * When grid scrolling stops, the category of the top visible item is highlighted and scrolled
     * into view in the left menu. The listener uses leftAdapter, which only exists after the first
     * result.
     */
    protected void initListener() {
        rightLabelRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int topPosition = ((GridLayoutManager) rightLabelRecycleView.getLayoutManager()).findFirstVisibleItemPosition();
                    // An empty grid has no first visible row.
                    if (topPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Titles and tags both carry their category index in tag, so any top row maps
                    // straight to a menu position.
                    int position = Integer.parseInt(mRightLabelList.get(topPosition).getTag());
                    if (mRightLabelList.get(topPosition).getTag() != null && leftAdapter.getSelectedNum() != position) {
                        leftAdapter.setSelectedNum(position);
                        leftMenuRecycleView.smoothScrollToPosition(position);
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    /**
     * Finds the grid position of the chosen category's header by adding each earlier category's
     * tag count plus one for its header. For example, with 3 and 5 tags, position 2 gives
     * (3+1)+(5+1) = 10.
     */
    @Override
    public void onLeftItemSelected(int position, LabelMenuBean menu) {
        int sum = 0;
        for (int i = 0; i < position; i++) {
            sum += mLeftMenuList.get(i).getLabelList().size() + 1;
        }
        GridLayoutManager mLayoutManager = (GridLayoutManager) rightLabelRecycleView.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(sum, 0);
        leftClickType = true;
        for (int i = 0; i < mLeftMenuList.size(); i++) {
            // The tapped menu bean is found by identity, not by equals, and that index is
            // highlighted.
            if (mLeftMenuList.get(i) == menu) {
                leftAdapter.setSelectedNum(i);
                break;
            }
        }

    }

    /**
     * Toggles a grid tag. Title rows are ignored, and the 20-tag limit applies only to adding. The
     * selected flag and the counter change only if the add or remove step returned true.
     */
    @Override
    public void onItemClick(View item, int position) {
        if (position >= 0) {
            LabelMenuBean.LabelBean data = mRightLabelList.get(position);
            if (!data.isTitle() && mSelectedList != null && mSelectedList.size() >= 0) {
                if (data.isSelected()) { //已选中 删除标签
                    isNotify = removeLabelView(data, position);

                } else {//未选中添加标签
                    if (mSelectedList.size() >= 20) {
                        Toasts.text("标签最多选择20个哦~");
                        return;
                    } else {
                        isNotify = addLabelView(data, position);
                    }
                }
                if (isNotify) {
                    tvMenuSelectedCounts.setText(mSelectedList.size() + "/20");
                    data.setSelected(!data.isSelected());
                    Log.d("mSelectedList", mSelectedList.toString());
                    rightAdapter.notifyItemChanged(position);
                }
            }

        }
    }

    /**
     * Adds a chip at the end and the bean at the end of mSelectedList, keeping both in index
     * order. It also raises the category badge and stores the grid position so a later chip close
     * can clear this cell. It returns false when the category index is outside the menu list.
     */
    private Boolean addLabelView(LabelMenuBean.LabelBean data, int position) {
        int menuIndex = Integer.parseInt(data.getTag());
        if (mLeftMenuList.size() > menuIndex) {
            TextView tvLabel = new TextView(this);
            tvLabel.setText(data.getTagName());
            tvLabel.setTextColor(getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_FFFFFF));
            tvLabel.setTextSize(15);
            tvLabel.setBackgroundResource(R.drawable.shape_round_7166f9);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_tag_user_close_white);
            // 这一步非常重要，如果不设置，控件不会显示出来的。
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLabel.setCompoundDrawables(null, null, drawable, null);// 画在右边
            tvLabel.setCompoundDrawablePadding(DisPlayUtil.dp2px(this, 4));
            wwvSelectLabelGroup.addView(tvLabel);
            LabelMenuBean menuBean = mLeftMenuList.get(menuIndex);
            int counts = 0;
            if (badgeMap != null) {
                // Every category got an entry while the lists were built, so this get has a value
                // to unbox.
                counts = badgeMap.get(menuIndex);
            }
            counts++;
            badgeMap.put(menuIndex, counts);
            menuBean.setBadgeCounts(badgeMap.get(menuIndex));
            leftAdapter.notifyDataSetChanged();
            data.setLabelItemPosition(position);
            mSelectedList.add(data);
            return true;
        }
        return false;

    }

    /**
     * Removes the first chip whose entry matches by tagId; that works because chips and
     * mSelectedList share indexes. It then lowers the badge and drops every entry with that tagId.
     * It returns true even when no chip matched.
     */
    private Boolean removeLabelView(LabelMenuBean.LabelBean data, int position) {
        int menuIndex = Integer.parseInt(data.getTag());
        if (mLeftMenuList.size() > menuIndex && data.getTagId() != null) {
            for (int i = 0; i < mSelectedList.size(); i++) {

                if (data.getTagId().equals(mSelectedList.get(i).getTagId()) && wwvSelectLabelGroup.getChildAt(i) != null) {
                    wwvSelectLabelGroup.removeViewAt(i);
                    break;
                }
            }
            LabelMenuBean menuBean = mLeftMenuList.get(menuIndex);
            int counts = 0;
            if (badgeMap != null) {
                counts = badgeMap.get(menuIndex);
            }
            counts--;
            badgeMap.put(menuIndex, counts);
            menuBean.setBadgeCounts(badgeMap.get(menuIndex));
            leftAdapter.notifyItemChanged(menuIndex);
            // An Iterator is used so entries can be removed while looping without a
            // ConcurrentModificationException.
            Iterator<LabelMenuBean.LabelBean> itList = mSelectedList.iterator();
            while (itList.hasNext()) {
                LabelMenuBean.LabelBean key = itList.next();
                if (data.getTagId().equals(key.getTagId())) {
                    itList.remove();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Handles a chip close: position is both the chip index and the mSelectedList index. Lowers
     * that category's badge, clears the grid cell's selected flag, then removes the chip and the
     * entry at the same index.
     */
    public void onWrapViewItemClick(View view, int position) {
        if (mSelectedList.size() > position && wwvSelectLabelGroup.getChildAt(position) != null && mSelectedList.get(position) != null && !TextUtils.isEmpty(mSelectedList.get(position).getTag())) {
            int menuIndex = Integer.parseInt(mSelectedList.get(position).getTag());
            if (mLeftMenuList.size() > menuIndex) {
                LabelMenuBean menuBean = mLeftMenuList.get(menuIndex);
                int counts = badgeMap.get(menuIndex);
                counts--;
                badgeMap.put(menuIndex, counts);
                menuBean.setBadgeCounts(badgeMap.get(menuIndex));
                leftAdapter.notifyItemChanged(menuIndex);
                // The body only acts when i equals position, so in effect it checks just the
                // closed entry. A recorded position of 0 means unknown, and then no grid cell is
                // redrawn.
                for (int i = 0; i < mSelectedList.size(); i++) {
                    int labelItemPosition = mSelectedList.get(position).getLabelItemPosition();
                    if (position == i && labelItemPosition != 0 && mRightLabelList != null && mRightLabelList.size() > 0 && mRightLabelList.size() > labelItemPosition) {
                        mRightLabelList.get(labelItemPosition).setSelected(false);
                        rightAdapter.notifyItemChanged(labelItemPosition);
                        break;
                    }
                }
                wwvSelectLabelGroup.removeViewAt(position);
                mSelectedList.remove(position);
                tvMenuSelectedCounts.setText(mSelectedList.size() + "/20");
            }
        }
    }

    /**
     * White status bar with dark icons, with content kept clear of the system bars.
     */
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .fitsSystemWindows(true)
                .init();
    }

    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * No result is set here, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    protected int getMenuLayoutId() {
        return R.menu.menu_left_user_view;
    }

    /**
     * The save action returns the selection under the same key launch uses. With nothing chosen,
     * it shows a toast and the screen stays open.
     */
    protected void initMenu(Menu menu) {
        View itemSaveLabel = menu.findItem(R.id.item_save_label).getActionView();
        itemSaveLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedList != null && mSelectedList.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectedLabelList", mSelectedList);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toasts.fail("请选择至少一个标签~");
                }
                Log.d("onMenuItemClick", "选中的标签: " + mSelectedList.size() + "标签列表：" + GsonUtils.toJson(mSelectedList));

            }

        });

    }

    /**
     * The static menu list is cleared as well, so the next instance does not start with this one's
     * categories.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wwvSelectLabelGroup.removeAllViews();
        mLeftMenuList.clear();
        mRightLabelList.clear();
        mSelectedList.clear();
        badgeMap.clear();
        badgeMap = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page-view event on every resume, not just on the first open.
        JDMaUtils.sendPagePv(this, "interest_tag_select", "兴趣标签填写页", null);


    }
}
