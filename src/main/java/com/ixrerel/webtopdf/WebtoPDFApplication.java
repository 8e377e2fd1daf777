/*
 * Keeps the application context in a static field for code that has no Context of its own, and
 * installs MultiDex before any other startup work.
 */
package com.ixrerel.webtopdf;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class WebtoPDFApplication  extends Application {


    private static volatile Context appContext;


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

}
