/*
 * Fetches the points balance and task states in one request. It publishes the unwrapped result on
 * the base view model's LiveData keyed by UserPointsHomeBean and hands the page status to the
 * observer.
 */
package com.jd.campus.user_plugin.viewModel;

import com.jd.campus.user_plugin.api.ApiService;
import com.jd.campus.user_plugin.bean.UserPointsHomeBean;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;

/**
 * 积分首页ViewModel
 */
public class UserPointsHomeViewModel extends ProjectViewModel {

    ApiService apiService = NetWorkManager.getInstance().getApiService(ApiService.class);

    /**
     * 获取积分余额及各任务的完成状态
     */
    public void loadPointsHomeItemStatus() {
        // The method returns nothing; screens get the result by observing
        // getLiveData(UserPointsHomeBean.class).
        apiService.getPointsHomeItemStatus().compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<UserPointsHomeBean>(getPageStatus(), getLiveData(UserPointsHomeBean.class), false));
    }
}
