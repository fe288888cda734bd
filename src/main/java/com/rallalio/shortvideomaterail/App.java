package com.rallalio.shortvideomaterail;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.rallalio.mylibrary.MyLibraryApp;
import com.rallalio.shortvideomaterail.dialog.ConsentGate;

/**
 * Owns the heavyweight init: MyLibraryApp always runs, but the download
 * engine (FileDownloader) is only set up here when ConsentGate reports that
 * no consent is needed; otherwise it is set up later via ensureDownloader().
 */
public class App extends Application {

    private static App instance;
    /**
     * Volatile, so the unlocked fast-path read in ensureDownloader sees a true value written under
     * the lock by another thread.
     */
    private static volatile boolean downloaderReady = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MyLibraryApp.init(this);
        if (!ConsentGate.needed(this)) {
            ensureDownloader(this);
        }
    }

    /**
     * Idempotently initialise the FileDownloader engine. Safe to call repeatedly
     * and from any thread; only the first call actually initialises.
     */
    public static void ensureDownloader(Context ctx) {
        if (downloaderReady) return;
        synchronized (App.class) {
            // This is checked again under the lock because two threads can both pass the first
            // check. Only the first to enter may call setup.
            if (downloaderReady) return;
            FileDownloader.setup(ctx.getApplicationContext());
            downloaderReady = true;
        }
    }

    public static Context getInstance() {
        return instance;
    }
}
