/*
 * Base activity that sets the layout, creates an ActivityHelper and reads an optional "bundle"
 * extra, then runs subclass setup in the fixed order initView, initData, initListener. Background
 * work goes through addSubscription. It runs an Observable on the io scheduler and delivers
 * callbacks on the main thread. Each Disposable is kept in one shared CompositeDisposable, which
 * onDestroy disposes. One lazily built ProgressDialog backs the show and dismiss helpers.
 */
package com.jd.campus.user_plugin.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jd.yocial.baselib.base.ActivityHelper;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;
import com.jd.yocial.baselib.widget.dialog.ProgressDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class CommonTestActivity<T extends ProjectViewModel> extends ProjectActivity<T> {
    private CompositeDisposable mCompositeDisposable;
    protected Bundle mBundle;

    protected Dialog mDialog;
    public ActivityHelper activityHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init runs, so findViewById calls in a subclass's initView can
        // find their views.
        setContentView(getContentViewId());
        activityHelper = new ActivityHelper(this);
        // mBundle is null when the launching intent carried no "bundle" extra.
        mBundle = getIntent().getBundleExtra("bundle");
        init();
    }
    protected abstract int getContentViewId();

    protected void init() {
        initView();
        initData();
        initListener();

    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public void onUnsubscribe() {
        // Disposing the container cancels every subscription added so far. With no container,
        // nothing was ever added and nothing needs cancelling.
        if (mCompositeDisposable != null && hasSubscriptions()) {
            mCompositeDisposable.dispose();
        }
    }

    public boolean hasSubscriptions() {
        boolean result = false;
        // The disposed check is repeated inside the lock, so a dispose that happens between the
        // two checks yields false.
        if (!mCompositeDisposable.isDisposed()) {
            synchronized (this) {
                if (!mCompositeDisposable.isDisposed()) {
                    if (mCompositeDisposable != null && mCompositeDisposable.size() > 0) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public void addSubscription(Observable subscription, Consumer onNext, Consumer onError, Action onComplete) {
        // The composite is created on first use, so onUnsubscribe sees null until a subscription
        // has been added.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription. // 订阅这个observable
                        subscribeOn(Schedulers.io()) // 在子线程中执行
                .
                // 主线程中响应
                        observeOn(AndroidSchedulers.mainThread())
                .
                        subscribe(onNext, onError, onComplete));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onUnsubscribe();
    }
    protected Dialog getLoadingDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this, true);
        }
        return mDialog;
    }

    protected void showLoadDialog() {
        try {
            // Any exception from showing the dialog is swallowed, so a failed show leaves the
            // screen without a loading indicator.
            if (!getLoadingDialog().isShowing()) {
                getLoadingDialog().show();
            }
        } catch (Exception ignored) {
        }
    }

    protected void dismissLoadDialog() {

        // getLoadingDialog builds the dialog if none exists, so dismissing before any show only
        // creates a hidden dialog.
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }
}
