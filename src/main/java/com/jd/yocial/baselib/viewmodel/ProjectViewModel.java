package com.jd.yocial.baselib.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.jd.yocial.baselib.base.bean.PageStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Base view model: one LiveData per result class or per key, kept for the life of the model, and
 * the page status the screen follows.
 */
public class ProjectViewModel extends ViewModel {

    private final Map<Object, MutableLiveData> liveDataMap = new HashMap<>();
    private final MutableLiveData<PageStatus> pageStatus = new MutableLiveData<>();

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> getLiveData(Class<T> clazz) {
        return (MutableLiveData<T>) obtain(clazz);
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> getLiveDataByKey(String key) {
        return (MutableLiveData<T>) obtain(key);
    }

    public MutableLiveData<PageStatus> getPageStatus() {
        return pageStatus;
    }

    /**
     * Shows the page's loading view.
     */
    public void pageLoading() {
        pageStatus.setValue(PageStatus.LoadingStatus);
    }

    private MutableLiveData obtain(Object key) {
        MutableLiveData liveData = liveDataMap.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData();
            liveDataMap.put(key, liveData);
        }
        return liveData;
    }
}
