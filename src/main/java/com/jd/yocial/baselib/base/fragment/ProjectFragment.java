package com.jd.yocial.baselib.base.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.yocial.baselib.base.ViewModels;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;
import com.jd.yocial.baselib.widget.dialog.ProgressDialog;
import com.jd.yocial.baselib.widget.view.EmptyView;
import com.jd.yocial.baselib.widget.view.MultiStateView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the plug-in's fragments. The view is getContentViewId, bound to the fields; the view
 * model is the one of the type argument. Once the view exists initView, initData, initListener
 * and bindData run in this order. Page states and the loading dialog work as in ProjectActivity;
 * reload (a tap on the error state) shows the loading state and calls requestData.
 */
public abstract class ProjectFragment<VM extends ProjectViewModel> extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected View mRootView;
    protected VM viewModel;
    private Unbinder mUnbinder;
    private MultiStateView mMultiStateView;
    private ProgressDialog mLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        viewModel = ViewModels.of(this);
        LayoutInflater layoutInflater = isOpenPlug() ? LayoutInflater.from(getActivity()) : inflater;
        mRootView = layoutInflater.inflate(getContentViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        View placeholder = getPlaceholderViewId() == 0 ? mRootView : mRootView.findViewById(getPlaceholderViewId());
        if (placeholder == null) {
            return mRootView;
        }
        mMultiStateView = MultiStateView.wrap(placeholder, getEmptyView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        return placeholder == mRootView ? mMultiStateView : mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getPageStatus().observe(getViewLifecycleOwner(), new Observer<PageStatus>() {
            @Override
            public void onChanged(@Nullable PageStatus pageStatus) {
                onPageStatus(pageStatus);
            }
        });
        initView();
        initData();
        initListener();
        bindData();
    }

    protected abstract int getContentViewId();

    /**
     * The id of the view that the page states replace; 0 for the whole view.
     */
    protected abstract int getPlaceholderViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initListener() {
    }

    /**
     * Watches the view model's results and starts the first requests.
     */
    protected void bindData() {
    }

    /**
     * Whether the layout is inflated with the hosting activity's own inflater (a plug-in screen
     * inside the host) rather than the one the fragment manager passes.
     */
    protected boolean isOpenPlug() {
        return false;
    }

    /**
     * Requests the page's data again; called by reload.
     */
    protected void requestData() {
    }

    public void reload() {
        showLoadingView();
        requestData();
    }

    protected MultiStateView.IEmptyView getEmptyView() {
        return new EmptyView(getActivity());
    }

    protected void showLoadingView() {
        setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    protected void showSuccessView() {
        setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    protected void showErrorView() {
        setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    protected void showEmptyView() {
        setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    protected void showEmptyView(int imageRes, String des) {
        showEmptyView(imageRes, des, "", "");
    }

    protected void showEmptyView(int imageRes, String des, String status) {
        showEmptyView(imageRes, des, status, "");
    }

    protected void showEmptyView(int imageRes, String des, String status, String buttonText) {
        if (mMultiStateView != null) {
            mMultiStateView.showEmpty(imageRes, des, status, buttonText);
        }
    }

    private void setViewState(int state) {
        if (mMultiStateView != null) {
            mMultiStateView.setViewState(state);
        }
    }

    protected void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity(), true);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * As in ProjectActivity: an error while loading shows the error state.
     */
    private void onPageStatus(PageStatus pageStatus) {
        if (pageStatus == null) {
            return;
        }
        switch (pageStatus) {
            case LoadingStatus:
                showLoadingView();
                break;
            case SuccessStatus:
                showSuccessView();
                break;
            case EmptyStatus:
                showEmptyView();
                break;
            case ErrorStatus:
                if (mMultiStateView != null && mMultiStateView.getViewState() == MultiStateView.VIEW_STATE_LOADING) {
                    showErrorView();
                }
                break;
            case DialogShowStatus:
                showLoadingDialog();
                break;
            case DialogHideStatus:
                hideLoadingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        hideLoadingDialog();
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
