package com.jd.yocial.baselib.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the base library's analytics, which sends events to an outside analytics service:
 * this only writes each event to the log.
 */
public class JDMaUtils {

    private static final String TAG = "JDMaUtils";

    /**
     * A page view.
     */
    public static void sendPagePv(Context context, String pageId, String pageName, String param) {
        Log.i(TAG, "page " + pageId + " (" + pageName + ") " + param);
    }

    /**
     * A click on an element of a page.
     */
    public static void sendClickData(Context context, String eventId, String pageId, String pageName, String param) {
        Log.i(TAG, "click " + eventId + " on " + pageId + " (" + pageName + ") " + param);
    }
}
