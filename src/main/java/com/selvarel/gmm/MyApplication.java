/*
 * Stores the application object in a static field during attachBaseContext, before MultiDex is
 * installed, and getAppContext returns it, or null before that point.
 */
package com.selvarel.gmm;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {
    public static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
