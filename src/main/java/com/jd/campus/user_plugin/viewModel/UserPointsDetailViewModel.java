/*
 * Loads one page of the user's points records. It builds a JSON body from the paging state kept by
 * ListProjectViewModel and sends it through ApiService. It then unwraps the response with
 * ResponseTransformer and hands the result to the list observer that fills the given refresh list.
 */
package com.jd.campus.user_plugin.viewModel;

import com.alibaba.fastjson.JSONObject;
import com.jd.campus.user_plugin.api.ApiService;
import com.jd.campus.user_plugin.bean.UserPointsDetailBean;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.viewmodel.ListProjectViewModel;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

import io.reactivex.Observer;

/**
 * 积分明细ViewModel
 */
public class UserPointsDetailViewModel extends ListProjectViewModel {

    ApiService apiService = NetWorkManager.getInstance().getApiService(ApiService.class);

    /**
     * 获取积分明细列表, one page at the current page
     */
    public void getPointsConsumptionRecords(MutiRefreshRecyclerView listView) {
        JSONObject jsonObject = new JSONObject();
        // Paging state lives in the base class; this method only reads the page number and size
        // and never changes them.
        jsonObject.put("currentPage", getCurrentPage());
        jsonObject.put("size", getPageSize());
        apiService.getPointsConsumptionRecords(jsonObject.toString())
                .compose(ResponseTransformer.handleResult())
                .subscribe((Observer) getListObserver(listView, UserPointsDetailBean.class));
    }
}
