package com.jd.yocial.baselib.net.callback;

import android.arch.lifecycle.MutableLiveData;

import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request made through ResponseTransformer (so it runs on the main thread): the
 * result goes to the LiveData; a failure posts PageStatus.ErrorStatus, and either
 * onApiReturnFalse (an ApiException) or null on the LiveData. With showLoading the page's loading
 * dialog is shown while the request runs.
 */
public class SimpleObsever<T> implements Observer<T> {
    private final MutableLiveData<PageStatus> pageStatus;
    private final MutableLiveData<T> liveData;
    private final boolean showLoading;

    public SimpleObsever(MutableLiveData<PageStatus> pageStatus, MutableLiveData<T> liveData) {
        this(pageStatus, liveData, false);
    }

    public SimpleObsever(MutableLiveData<PageStatus> pageStatus, MutableLiveData<T> liveData, boolean showLoading) {
        this.pageStatus = pageStatus;
        this.liveData = liveData;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading) {
            pageStatus.setValue(PageStatus.DialogShowStatus);
        }
    }

    @Override
    public void onNext(T t) {
        liveData.setValue(t);
    }

    @Override
    public void onError(Throwable e) {
        if (showLoading) {
            pageStatus.setValue(PageStatus.DialogHideStatus);
        }
        pageStatus.setValue(PageStatus.ErrorStatus);
        if (e instanceof ApiException) {
            onApiReturnFalse((ApiException) e);
        } else {
            liveData.setValue(null);
        }
    }

    @Override
    public void onComplete() {
        if (showLoading) {
            pageStatus.setValue(PageStatus.DialogHideStatus);
        }
    }

    /**
     * The request was refused (or got no usable reply): posts null to the LiveData.
     */
    public void onApiReturnFalse(ApiException ex) {
        liveData.setValue(null);
    }
}
