package com.weltetia.sdk.jdupgrade;

/**
 * Stand-in for the upgrade SDK (com.weltetia.sdk.jdupgrade, not served by any registry): the
 * answer of a version check.
 */
public interface UpgradeCallback {
    /**
     * @param hasUpgrade whether a newer version can be installed
     * @param message    the checker's message (why not, when hasUpgrade is false)
     */
    void onChecked(boolean hasUpgrade, String message);
}
