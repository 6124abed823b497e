/*
 * Android application class that stores the app context in a static field and starts shared
 * services once per process in onCreate, covering activity navigation, AppsFlyer, a Firebase topic
 * subscription, settings, package registration and a global error handler.
 */
package com.cyvora.sejahtera;

import app.api.client.ActivityNavigator;
import api.AppInitializer;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessaging;

import hooks.ErrorHooks;
import registry.PackageRegistry;
import settings.AppSettings;

public class TheApp extends Application {
    /**
     * Null until onCreate runs; after that every class can read the application context through
     * getAppContext.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void handleRxError(Throwable throwable) throws Exception {
    }

    public final void subscribeNewsTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
    }

    public final void initErrorHandler() {
        ErrorHooks.setErrorHandler(e -> handleRxError(e));
    }

    public final void initAppsFlyer() {
        try {
            // Exceptions from AppsFlyer start are caught and printed, so a failure here does not
            // stop the remaining init steps.
            AppsFlyerLib.getInstance().start(this, "YOUR_APPSFLYER_DEV_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // Assigned first, so each later init call in this method can already read getAppContext.
        appContext = getApplicationContext();
        super.onCreate();
        ActivityNavigator.init(this);
        AppInitializer.getInstance().init(getApplicationContext());
        initAppsFlyer();
        subscribeNewsTopic();
        AppSettings.setEnabled(false);
        PackageRegistry.getInstance().register(this, "com.kredit.cantik.dana");
        // Every error the hook passes on goes to handleRxError; its throws clause lets the lambda
        // pass checked exceptions through.
        initErrorHandler();
    }
}
