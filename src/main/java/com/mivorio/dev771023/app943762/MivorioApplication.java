/*
 * Keeps the application context in a static field so helpers without a Context can reach it.
 * getAppContext returns null until onCreate has run.
 */
package com.mivorio.dev771023.app943762;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
