package com.rallalio.mylibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity whose content is the view binding named by its type argument, e.g.
 * {@code class LoginActivity extends BaseActivity<ActivityLoginBinding>}.
 * onCreate runs setContentViewPre, inflates VB, sets its root as the content and then calls
 * initData, so {@link #binding} is ready inside initData.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated and set, so window flags and features set here apply
        // to the content.
        setContentViewPre();
        binding = inflateBinding(getClass(), BaseActivity.class,
                new Class<?>[]{LayoutInflater.class}, getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
    }

    /**
     * Hook before the content view is set; empty here. Overrides call super.
     */
    protected void setContentViewPre() {
    }

    /**
     * Called once at the end of onCreate, with {@link #binding} set.
     */
    protected abstract void initData();

    /**
     * Calls the static {@code inflate} of the ViewBinding class that {@code cls} gives as the type
     * argument of {@code base}, looked up along the superclass chain.
     */
    @SuppressWarnings("unchecked")
    static <B extends ViewBinding> B inflateBinding(Class<?> cls, Class<?> base,
                                                    Class<?>[] types, Object... args) {
        for (Class<?> c = cls; c != null && c != base; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        Method inflate = ((Class<?>) arg).getMethod("inflate", types);
                        return (B) inflate.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // Inflation errors (a missing view id, a bad layout) surface as they are.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new IllegalStateException("inflate failed: " + arg, cause);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("no usable inflate on " + arg, e);
                    }
                }
            }
        }
        throw new IllegalStateException(cls.getName() + " names no ViewBinding type argument");
    }
}
