package com.rallalio.mylibrary;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the library: the host app calls {@link #init} from Application.onCreate, and the
 * library's helpers (ToastUtils, HeaderInterceptor) reach the application context through it.
 */
public final class MyLibraryApp {

    /**
     * The application context only, so no Activity is ever kept alive by this field.
     */
    private static volatile Context context;

    private MyLibraryApp() {
    }

    /**
     * Calling it again (a new Application, as each Robolectric test makes) replaces the context.
     */
    public static void init(Application application) {
        Context app = application.getApplicationContext();
        context = app != null ? app : application;
    }

    /**
     * Null until {@link #init} has run.
     */
    public static Context getContext() {
        return context;
    }
}
