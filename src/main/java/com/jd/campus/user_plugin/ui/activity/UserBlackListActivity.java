/*
 * Lists the users the current user has blocked and lets each one be unblocked. initData sets up a
 * non-refreshing list and calls requestBlackList, which registers a BlackListBean observer and
 * asks the view model for the list. Tapping an item's remove view calls requestRemoveBlacklist.
 * Its observer on the removal result shows a toast, sends a click report, reloads the list and
 * tells the message module. These observers also switch between the list, empty and error views.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.campus.user_plugin.ColorUtil;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.adapter.BlackListAdapter;
import com.jd.campus.user_plugin.bean.BlackListBean;
import com.jd.campus.user_plugin.viewModel.UserSetUpViewModel;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.module.IMessageModuleCollboration;
import com.jd.yocial.baselib.module.ModuleCollaborationHelper;
import com.jd.yocial.baselib.rv.adapter.OnItemChildClickListener;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBlackListActivity extends ProjectActivity<UserSetUpViewModel> implements View.OnClickListener, OnItemChildClickListener {

    @BindView(R.id.srv_user_black_list)
    MutiRefreshRecyclerView srvUserBlackList;
    private BlackListAdapter mAdapter;

    @Override
    protected void initData() {

        // srvUserBlackList must already be bound by ButterKnife.bind in initView when this runs.
        // Refresh, load-more, over-scroll and nested scrolling are all turned off, so the list
        // changes only when requestBlackList answers.
        srvUserBlackList.setEnableRefresh(false);
        srvUserBlackList.setEnableLoadMore(false);
        srvUserBlackList.getRecyclerView().stopNestedScroll();
        srvUserBlackList.setEnableOverScrollDrag(false);
        srvUserBlackList.setLayoutManager(new LinearLayoutManager(this));
        srvUserBlackList.stopNestedScroll();
        srvUserBlackList.getRecyclerView().setNestedScrollingEnabled(false);
        srvUserBlackList.setNestedScrollingEnabled(false);
        mAdapter = new BlackListAdapter(srvUserBlackList.getRecyclerView());
        srvUserBlackList.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        requestBlackList();
    }

    /**
     * 请求黑名单列表
     */
    private void requestBlackList() {
        // Each answer replaces the list as a whole. A null answer shows the error view, and a null
        // or empty list shows the empty view. Otherwise the adapter is cleared and refilled before
        // the list is shown.
        viewModel.getLiveData(BlackListBean.class).observe(this, new Observer<BlackListBean>() {
            @Override
            public void onChanged(@Nullable BlackListBean resultBean) {
                hideLoadingDialog();
                if (resultBean != null) {
                    List<BlackListBean.ListBean> beanList = resultBean.getList();
                    if (beanList != null && beanList.size() > 0) {
                        mAdapter.clear();
                        mAdapter.addNewData(beanList);
                        mAdapter.notifyDataSetChanged();
                        showSuccessView();
                    } else {
                        showEmptyView();
                    }
                } else {
                    showErrorView();
                }
            }
        });
        // The body is sent as one JSON string under the key body. It asks for the black_list
        // relation from the current user to other users, with an empty id if no user info is
        // loaded, at page 1 with size 100.
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("relationType", "black_list");
            jsonBody.put("resourceId", UserInfoBean.getInstance().getInfo() != null ? UserInfoBean.getInstance().getInfo().getUserId() : "");
            jsonBody.put("resourceType", "user");
            jsonBody.put("targetResourceType", "user");
            jsonBody.put("total", 3);
            jsonBody.put("size", 100);
            jsonBody.put("currentPage", 1);
        } catch (JSONException e) {
            // If a put fails, only the stack trace is printed, and whatever keys were added are
            // still sent.
            e.printStackTrace();
        }
        params.put("body", jsonBody.toString());
        viewModel.getBlackListResult(params);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_black_list;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.WHITE);
        setTitle("黑名单设置");
        ButterKnife.bind(this);

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.user_color_ffffff)
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getPlaceholderViewId() {
        return R.id.srv_user_black_list;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View child, int position) {
        // The item is read before the id check, so position must fall within the adapter's data
        // for any child click.
        BlackListBean.ListBean dataBean = mAdapter.getData().get(position);
        if (child.getId() == R.id.tv_remove_black_list) {
            requestRemoveBlacklist(dataBean);
        }
    }

    /**
     * 请求解除黑名单
     *
     * @param dataBean 要解除的黑名单项
     */
    private void requestRemoveBlacklist(BlackListBean.ListBean dataBean) {
        // Any result, including null, is treated as success: toast, report, reload the list and
        // pass the removal to the message module. Only this removal's answer counts: an earlier
        // removal's observer is dropped, and the answer the LiveData still holds, which a new
        // observer gets at once, is skipped.
        viewModel.getLiveData(Object.class).removeObservers(this);
        // A one-element array lets the anonymous observer read a flag that is set after observe
        // returns.
        final boolean[] sent = {false};
        viewModel.getLiveData(Object.class).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                if (!sent[0]) {
                    return;
                }
                hideLoadingDialog();
                Toasts.success("成功解除黑名单");
                Map<String, Object> map = new HashMap<>();
                map.put("result", 1);// 1 解除
                JDMaUtils.sendClickData(mContext, "plaza_1564972528989|4",
                        "setting", "解除黑名单", JSON.toJSONString(map));
                requestBlackList();
                IMessageModuleCollboration mIMessageModuleCollboration = ModuleCollaborationHelper.getModuleCollaboration(IMessageModuleCollboration.class);
                // The message module gets false with the unblocked user's target id, after the
                // server removal has answered.
                mIMessageModuleCollboration.applyBlackList(false, dataBean.getTargetResourceId());
            }
        });
        // The flag is set after observe has returned and before the request goes out, so only
        // later deliveries act.
        sent[0] = true;
        viewModel.getRemoveBlackListResult(this, dataBean.getResourceId(), dataBean.getTargetResourceId());
    }

    @Override
    protected void showEmptyView() {
        // Supplies this page's icon and message whenever the list observer finds no entries.
        super.showEmptyView(R.drawable.icon_user_empty_view, "", "还么有小伙伴被你拉黑啦~");
    }
}
