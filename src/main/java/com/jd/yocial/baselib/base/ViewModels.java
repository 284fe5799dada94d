/*
 * Finds the view model class in the screen's generic superclass by reflection. It then gets that
 * class from the screen's ViewModelStore through NewInstanceFactory, so the same store and class
 * give back the same instance.
 */
package com.jd.yocial.baselib.base;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStoreOwner;

import com.jd.yocial.baselib.viewmodel.ProjectViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gives a screen the view model named by its type argument (ProjectActivity&lt;VM&gt;,
 * ProjectFragment&lt;VM&gt;), kept in the screen's ViewModelStore; ProjectViewModel when the screen
 * names none.
 */
public final class ViewModels {

    private ViewModels() {
    }

    @SuppressWarnings("unchecked")
    public static <VM extends ProjectViewModel> VM of(ViewModelStoreOwner owner) {
        Class<? extends ProjectViewModel> vmClass = viewModelClass(owner.getClass());
        // NewInstanceFactory calls the no-argument constructor, so every view model class found
        // here needs one.
        return (VM) new ViewModelProvider(owner.getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(vmClass);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends ProjectViewModel> viewModelClass(Class<?> screenClass) {
        // Walks up from the screen's own class, so a subclass of ProjectActivity<MyVM> that
        // declares no type argument still finds MyVM through its parent.
        for (Class<?> c = screenClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Only plain Class arguments count, and the first one that is a
                    // ProjectViewModel wins; type variables and parameterised types are skipped.
                    if (argument instanceof Class && ProjectViewModel.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<? extends ProjectViewModel>) argument;
                    }
                }
            }
        }
        // Reached when no superclass up to Object names a ProjectViewModel argument.
        return ProjectViewModel.class;
    }
}
