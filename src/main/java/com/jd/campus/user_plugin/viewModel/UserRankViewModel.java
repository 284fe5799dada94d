/*
 * Fetches the level page data in one request. It publishes the unwrapped result on the base view
 * model's LiveData keyed by UserRankBean and hands the page status to the observer.
 */
package com.jd.campus.user_plugin.viewModel;

import com.jd.campus.user_plugin.api.ApiService;
import com.jd.campus.user_plugin.bean.UserRankBean;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.net.callback.SimpleObsever;
import com.jd.yocial.baselib.net.response.ResponseTransformer;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;

/**
 * 我的等级ViewModel
 */
public class UserRankViewModel extends ProjectViewModel {

    ApiService apiService = NetWorkManager.getInstance().getApiService(ApiService.class);

    /**
     * 获取等级、经验及升级攻略
     */
    public void loadUserRankData() {
        // The result is a UserRankBean, the type that UserRankTabLayout.setValue takes.
        apiService.getUserRankData().compose(ResponseTransformer.handleResult())
                .subscribe(new SimpleObsever<UserRankBean>(getPageStatus(), getLiveData(UserRankBean.class), false));
    }
}
