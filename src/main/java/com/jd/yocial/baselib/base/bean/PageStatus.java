package com.jd.yocial.baselib.base.bean;

/**
 * State of a page that a view model posts through {@code ProjectViewModel.getPageStatus()}; the
 * screen answers it with its page views (loading / success / error / empty) or the loading dialog.
 */
public enum PageStatus {
    LoadingStatus,
    SuccessStatus,
    ErrorStatus,
    EmptyStatus,
    DialogShowStatus,
    DialogHideStatus
}
