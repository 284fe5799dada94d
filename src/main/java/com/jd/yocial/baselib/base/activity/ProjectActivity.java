package com.jd.yocial.baselib.base.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.android.sdk.partnerlib.R;
import com.jd.yocial.baselib.base.ActivityHelper;
import com.jd.yocial.baselib.base.ViewModels;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.viewmodel.ProjectViewModel;
import com.jd.yocial.baselib.widget.dialog.ProgressDialog;
import com.jd.yocial.baselib.widget.view.EmptyView;
import com.jd.yocial.baselib.widget.view.MultiStateView;

/**
 * Base of the plug-in's screens (each binds its own views). onCreate puts the content view
 * (getContentViewId) under a toolbar, creates the view model of the type argument, then calls
 * initToolBar, initStatusBar, initView, initData, initListener and bindData in this order. The view
 * getPlaceholderViewId names (0: the whole content) gives way to the loading, error and empty
 * states; the view model's page status drives those states and the loading dialog.
 */
public abstract class ProjectActivity<VM extends ProjectViewModel> extends BaseLibActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected VM viewModel;
    public ActivityHelper activityHelper;
    protected Toolbar mToolbar;
    protected View mTitleView;
    private TextView mTitleTextView;
    private MultiStateView mMultiStateView;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activityHelper = new ActivityHelper(this);
        viewModel = ViewModels.of(this);
        setContentView(R.layout.baselib_activity_project);
        mToolbar = findViewById(R.id.baselib_toolbar);
        ViewGroup contentLayout = findViewById(R.id.baselib_content);
        View content = LayoutInflater.from(this).inflate(getContentViewId(), contentLayout, false);
        contentLayout.addView(content);
        initToolBar();
        initStatusBar();
        View placeholder = getPlaceholderViewId() == 0 ? content : findViewById(getPlaceholderViewId());
        if (placeholder != null) {
            mMultiStateView = MultiStateView.wrap(placeholder, getEmptyView(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
        viewModel.getPageStatus().observe(this, new Observer<PageStatus>() {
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
     * The id of the view that the page states replace; 0 for the whole content.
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

    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * A view shown in the middle of the toolbar instead of the title text; null for the title.
     */
    protected View getTitleLayoutView() {
        return null;
    }

    /**
     * The toolbar's menu resource; 0 for none.
     */
    protected int getMenuLayoutId() {
        return 0;
    }

    protected void initMenu(Menu menu) {
    }

    /**
     * Sets up the toolbar: back button, title (or getTitleLayoutView) and menu; shown only when
     * isShowToolBar.
     */
    protected void initToolBar() {
        mToolbar.setVisibility(isShowToolBar() ? View.VISIBLE : View.GONE);
        mToolbar.setNavigationIcon(R.drawable.ic_nav_back_dark);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView = getTitleLayoutView();
        if (mTitleView == null) {
            mTitleTextView = new TextView(this);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mTitleTextView.setTextColor(getResources().getColor(R.color.baselib_title_text));
            mTitleTextView.setText(getTitle());
            mTitleView = mTitleTextView;
        }
        mToolbar.addView(mTitleView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (getMenuLayoutId() != 0) {
            mToolbar.inflateMenu(getMenuLayoutId());
            initMenu(mToolbar.getMenu());
        }
    }

    /**
     * Styles the status bar; by default the theme's is kept.
     */
    protected void initStatusBar() {
    }

    protected void hideToolBar() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * The view of the empty state.
     */
    protected MultiStateView.IEmptyView getEmptyView() {
        return new EmptyView(this);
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

    /**
     * Loads the page again (a tap on the error state): the screen is built anew.
     */
    public void reload() {
        recreate();
    }

    protected void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this, true);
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
     * An error while the page is loading shows the error state; later errors are left to the
     * screen.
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
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
