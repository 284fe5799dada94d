package com.jd.yocial.baselib.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen a "yocial://" path names. A path of this plug-in opens its screen with the
 * query parameters as string extras and "is_deep_link_flag" set; any other path is a screen of the
 * host app and goes out as a VIEW intent for the host.
 */
public class RouterManger {

    public static final String KEY_DEEP_LINK = "is_deep_link_flag";
    public static final String PATH_STUDENT_AUTH = "yocial://student_auth";
    public static final String PATH_LOGIN = "yocial://login?autoJump=true";

    private static final String TAG = "RouterManger";

    /**
     * The plug-in's own screens by path host.
     */
    private static final Map<String, String> PLUGIN_SCREENS = new HashMap<>();

    static {
        PLUGIN_SCREENS.put("person", "com.jd.campus.user_plugin.ui.activity.UserPageActivity");
    }

    public static void route(String url, Context context) {
        Uri uri = Uri.parse(url);
        Intent intent;
        String screen = PLUGIN_SCREENS.get(uri.getHost());
        if (screen != null) {
            intent = new Intent();
            intent.setClassName(context, screen);
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
            intent.putExtra(KEY_DEEP_LINK, true);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no screen for " + url);
        }
    }

    /**
     * The host's student authentication screen.
     */
    public static void jumpToStudentAuth(Context context) {
        route(PATH_STUDENT_AUTH, context);
    }

    /**
     * The host's sign-in screen, which goes on to the app after signing in.
     */
    public static void routeLoginAutoJump(Context context) {
        route(PATH_LOGIN, context);
    }
}
