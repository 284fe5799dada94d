package com.jd.yocial.baselib.config;

/**
 * Keys of the base library's shared preferences.
 */
public class BaseLibSpKeys {
    // pin of the signed-in user
    public static final String KEY_PIN = "key_pin";
    // sign-in ticket
    public static final String KEY_A2 = "key_a2";
}
