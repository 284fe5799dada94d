package com.weltetia.sdk.jdupgrade;

import android.util.Log;

/**
 * Stand-in for the upgrade SDK (com.weltetia.sdk.jdupgrade, not served by any registry): there is
 * no upgrade server, so a check answers from the system property "yocial.upgrade.version", the
 * newer version on offer; unset or empty, the running version is the newest.
 */
public class JDUpgrade {

    public static final String KEY_NEW_VERSION = "yocial.upgrade.version";
    public static final String MESSAGE_NO_NEW_VERSION = "no new version";

    private static String newVersion() {
        return System.getProperty(KEY_NEW_VERSION, "");
    }

    public static void check(UpgradeCallback callback) {
        boolean hasUpgrade = !newVersion().isEmpty();
        callback.onChecked(hasUpgrade, hasUpgrade ? "new version " + newVersion() : MESSAGE_NO_NEW_VERSION);
    }

    /**
     * Installs the version a check found: the stand-in only writes it to the log.
     */
    public static void install() {
        if (!newVersion().isEmpty()) {
            Log.i("JDUpgrade", "install " + newVersion());
        }
    }
}
