package com.jd.yocial.baselib.upgrade;

import com.weltetia.sdk.jdupgrade.JDUpgrade;
import com.weltetia.sdk.jdupgrade.UpgradeCallback;

/**
 * The app's upgrade: asks the upgrade SDK whether a newer version exists and installs it.
 */
public class UpgradeUtil {

    public static void check(UpgradeCallback callback) {
        JDUpgrade.check(callback);
    }

    public static void install() {
        JDUpgrade.install();
    }
}
