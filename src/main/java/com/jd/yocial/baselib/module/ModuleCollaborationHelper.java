package com.jd.yocial.baselib.module;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between the host's modules: the program that loads the plug-in registers each
 * module it has under the module's interface; the plug-in asks for it by that interface. A module
 * the host did not hand in is stood in for by one that only logs the calls made to it.
 */
public class ModuleCollaborationHelper {

    private static final String TAG = "ModuleCollaboration";
    private static final Map<Class<?>, Object> MODULES = new HashMap<>();

    public static synchronized <T> void registerModuleCollaboration(Class<T> type, T module) {
        MODULES.put(type, module);
    }

    public static synchronized <T> T getModuleCollaboration(final Class<T> type) {
        Object module = MODULES.get(type);
        if (module == null) {
            module = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    Log.i(TAG, "no host module " + type.getSimpleName() + ": " + method.getName());
                    return null;
                }
            });
            MODULES.put(type, module);
        }
        return type.cast(module);
    }
}
