package com.weltetia.sdk.jdupgrade;

/**
 * Stand-in for the upgrade SDK (com.weltetia.sdk.jdupgrade, not served by any registry): there is
 * no upgrade server, so every check answers that the running version is the newest.
 */
public class JDUpgrade {

    public static final String MESSAGE_NO_NEW_VERSION = "no new version";

    public static void check(UpgradeCallback callback) {
        callback.onChecked(false, MESSAGE_NO_NEW_VERSION);
    }

    /**
     * Installs the version a check found; with no newer version there is nothing to do.
     */
    public static void install() {
    }
}
