package com.jd.yocial.baselib.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.android.sdk.partnerlib.R;

/**
 * Takes the place of one view of a screen (the placeholder) and shows, instead of it, the loading,
 * error or empty state; the content state shows the placeholder itself.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_LOADING = 1;
    public static final int VIEW_STATE_ERROR = 2;
    public static final int VIEW_STATE_EMPTY = 3;

    /**
     * The view shown in the empty state.
     */
    public interface IEmptyView {
        void show();

        void hide();

        /**
         * Shows a button with this text (none when the text is empty).
         */
        void showClickButton(String text);

        void setEmptyImage(int resid);

        void setEmptyDes(String des);

        /**
         * Shows a second line of text under the description (none when empty).
         */
        void showStatus(String type);
    }

    private final View contentView;
    private final View loadingView;
    private final View errorView;
    private final IEmptyView emptyView;
    private int viewState = VIEW_STATE_CONTENT;

    private MultiStateView(Context context, View contentView, IEmptyView emptyView, OnClickListener onReload) {
        super(context);
        this.contentView = contentView;
        this.emptyView = emptyView;
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.baselib_view_loading, this, false);
        errorView = inflater.inflate(R.layout.baselib_view_error, this, false);
        errorView.setOnClickListener(onReload);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingView);
        addView(errorView);
        if (emptyView instanceof View) {
            addView((View) emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setViewState(VIEW_STATE_CONTENT);
    }

    /**
     * Puts a MultiStateView where the placeholder is (same parent, position and layout
     * parameters), holding the placeholder as its content.
     */
    public static MultiStateView wrap(View placeholder, IEmptyView emptyView, OnClickListener onReload) {
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        int index = -1;
        if (parent != null) {
            index = parent.indexOfChild(placeholder);
            parent.removeView(placeholder);
        }
        MultiStateView stateView = new MultiStateView(placeholder.getContext(), placeholder, emptyView, onReload);
        if (parent != null) {
            parent.addView(stateView, index, params);
        } else if (params != null) {
            stateView.setLayoutParams(params);
        }
        return stateView;
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        contentView.setVisibility(state == VIEW_STATE_CONTENT ? VISIBLE : INVISIBLE);
        loadingView.setVisibility(state == VIEW_STATE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == VIEW_STATE_ERROR ? VISIBLE : GONE);
        if (emptyView != null) {
            if (state == VIEW_STATE_EMPTY) {
                emptyView.show();
            } else {
                emptyView.hide();
            }
        }
    }

    /**
     * The empty state with this image (0 keeps the current one), description, second line and
     * button text.
     */
    public void showEmpty(int imageRes, String des, String status, String buttonText) {
        if (emptyView != null) {
            if (imageRes != 0) {
                emptyView.setEmptyImage(imageRes);
            }
            emptyView.setEmptyDes(des);
            emptyView.showStatus(status);
            emptyView.showClickButton(buttonText);
        }
        setViewState(VIEW_STATE_EMPTY);
    }
}
