/*
 * Runs once at process start: it keeps the application context in a static field for code that has
 * none, initialises the app database helper, hands the context to the download library and
 * registers the install receiver for the life of the process.
 */
package com.obsavel.allrounddownload.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.liulishuo.okdownload.OkDownloadProvider;

import app.database.DbHelper;
import app.receiver.InstallReceiver;

/**
 * The application: holds its context, opens the database and listens for package installs.
 */
public class MyApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        DbHelper.init(this, "all_download.db", 1);
        // The download library reads the context its provider would have set.
        OkDownloadProvider.context = appContext;
        // Manifest receivers no longer get PACKAGE_ADDED, so the receiver is registered here.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(new InstallReceiver(), filter);
    }
}
