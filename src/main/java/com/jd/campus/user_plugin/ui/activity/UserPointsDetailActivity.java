/*
 * Shows a paged list of point records inside a pull-to-refresh list. bindData observes the view
 * model's list LiveData and then requests records. Pulling down resets the page and reloads;
 * reaching the end asks for more with the same call. Each result goes to updateDetailListData,
 * which sets the error, empty or success state and advances the page counter whenever a non-empty
 * page arrives. The list widget is passed to the view model on every request.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.R2;
import com.jd.campus.user_plugin.bean.UserPointsDetailBean;
import com.jd.campus.user_plugin.viewModel.UserPointsDetailViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.rv.adapter.RecyclerViewAdapter;
import com.jd.yocial.baselib.rv.adapter.ViewHolderHelper;
import com.jd.yocial.baselib.util.CollectionUtils;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class UserPointsDetailActivity extends ProjectActivity<UserPointsDetailViewModel> implements OnRefreshLoadMoreListener {

    /**
     * Refresh container whose inner RecyclerView hosts the adapter; it is null until
     * ButterKnife.bind runs in initView.
     */
    @BindView(R2.id.rv_user_points_details)
    MutiRefreshRecyclerView rvUserPointsDetails;
    /**
     * Created in initView; updateDetailListData reads its item count to choose between a toast and
     * the error view.
     */
    RecyclerViewAdapter<UserPointsDetailBean> adapter;

    @Override
    protected void initStatusBar() {
        // Dark status bar text on a white status bar, with the navigation bar kept at its current
        // color after ColorUtil converts it to hex.
        ImmersionBar.with(this)
                .titleBar(mToolbar)
                .statusBarDarkFont(true)
                .statusBarColor(com.jd.android.sdk.partnerlib.R.color.white)
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindData() {
        // Results are delivered only while this activity is at least started, and the observer is
        // removed when it is destroyed.
        viewModel.getListLiveData(UserPointsDetailBean.class).observe(this, new Observer<ListPage<UserPointsDetailBean>>() {
            @Override
            public void onChanged(@Nullable ListPage<UserPointsDetailBean> userPointsDetailBeans) {
                updateDetailListData(userPointsDetailBeans);
            }
        });
        // Initial request; later pages come from onLoadMore and full reloads from onRefresh.
        viewModel.getPointsConsumptionRecords(rvUserPointsDetails);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_points_detail;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setTitle("积分明细");
        rvUserPointsDetails.setEnableLoadMore(true);
        adapter = new RecyclerViewAdapter<UserPointsDetailBean>(rvUserPointsDetails.getRecyclerView(),R.layout.item_user_points_detail) {
            @Override
            protected void fillData(ViewHolderHelper viewHolderHelper, int position, UserPointsDetailBean userPointsDetailBean) {
                viewHolderHelper.getTextView(R.id.tv_user_points_earn_title).setText(userPointsDetailBean.getDesc());
                // The record's point value is formatted into the user_poins_add string resource.
                viewHolderHelper.getTextView(R.id.tv_user_points_earn_count).setText(getString(R.string.user_poins_add, userPointsDetailBean.getPoint()));
                viewHolderHelper.getTextView(R.id.tv_user_points_earn_timestamp).setText(userPointsDetailBean.getDateTime());

                // 当不是最后一项时，显示分割线
                viewHolderHelper.getView(R.id.v_dash_line).setVisibility(position != (getItemCount() - 1) ? View.VISIBLE : View.GONE);
            }
        };
        rvUserPointsDetails.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        rvUserPointsDetails.setAdapter(adapter);

        mToolbar.setBackgroundColor(ContextCompat.getColor(this, com.jd.android.sdk.partnerlib.R.color.white));
    }

    @Override
    protected void initListener() {
        // A single listener handles both pull-down refresh and load-more, since this activity
        // implements both callbacks.
        rvUserPointsDetails.setOnRefreshAndLoadMoreListener(this);
    }

    @Override
    protected int getPlaceholderViewId() {
        return R.id.rv_user_points_details;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests again without resetting; the page only moved forward if the previous page had
        // records.
        viewModel.getPointsConsumptionRecords(rvUserPointsDetails);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A page-view event is sent on every resume, so returning from another screen counts
        // again.
        JDMaUtils.sendPagePv(this,"my_point_detail",
                "我的积分_积分明细","");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The page is reset before the request so that loading starts over from the view model's
        // first page.
        viewModel.resetPage();
        viewModel.getPointsConsumptionRecords(rvUserPointsDetails);
    }

    /**
     * A null page means failure: if rows are already shown only a toast appears, otherwise the
     * list is replaced by the error view. For a non-null result the screen state changes only on
     * the first page, with the empty view for no records and success otherwise. The counter
     * advances after that check, so a first page of 10 records shows success and then moves on. An
     * empty later page leaves the counter unchanged, so the next load-more asks for that same page
     * again.
     */
    private void updateDetailListData(ListPage<UserPointsDetailBean> userPointsDetailBeans) {
        if (userPointsDetailBeans == null) {
            if(adapter.getItemCount() > 0){
                Toasts.fail("数据加载失败");

            }else {
                showErrorView();

            }
        }else {
            if (viewModel.isFirstPage()) {
                if (CollectionUtils.isEmpty(userPointsDetailBeans.getList())) {
                    showEmptyView(R.mipmap.user_empty_no_points_data, getString(R.string.user_points_no_record));
                }else {
                    showSuccessView();
                }
            }
            if (!CollectionUtils.isEmpty(userPointsDetailBeans.getList())) {
                viewModel.addPage();
            }
        }
    }
}
