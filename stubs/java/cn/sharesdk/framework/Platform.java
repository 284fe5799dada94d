package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served by any registry). Sharing is
 * an outside service: the stand-in records the last share and reports it completed at once.
 */
public class Platform {

    public static final int ACTION_SHARE = 9;

    private static HashMap<String, Object> lastShare;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(HashMap<String, Object> params) {
        HashMap<String, Object> share = new HashMap<>(params);
        share.put("platform", name);
        lastShare = share;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * The parameters of the last share (with "platform"), or null.
     */
    public static HashMap<String, Object> getLastShare() {
        return lastShare;
    }
}
