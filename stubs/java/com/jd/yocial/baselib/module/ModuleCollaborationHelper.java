package com.jd.yocial.baselib.module;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the base library's bridge between the host's modules, through which the plug-in
 * reaches a module that the host program hands in (here the message module). There is no host
 * here: the module asked for only writes each call made to it to the log.
 */
public class ModuleCollaborationHelper {

    private static final String TAG = "ModuleCollaboration";

    public static <T> T getModuleCollaboration(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Log.i(TAG, "no host module " + type.getSimpleName() + ": " + method.getName());
                return null;
            }
        }));
    }
}
