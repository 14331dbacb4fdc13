/*
 * Stand-in for the Cast SDK's button set-up (com.google.android.gms.cast.framework.CastButtonFactory):
 * no Cast device can be found on this host. It builds the options from the provider that the
 * manifest names, keeps them, and leaves the media route item hidden, as the real button is while
 * no device is in reach.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    public static final String OPTIONS_PROVIDER_CLASS_NAME = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastOptions castOptions;

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId);
        }
        castOptions = loadOptions(context);
        item.setVisible(false);
        return item;
    }

    private static CastOptions loadOptions(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String providerName = info.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME);
            OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();
            return provider.getCastOptions(context);
        } catch (Exception e) {
            throw new IllegalStateException("The manifest names no usable " + OPTIONS_PROVIDER_CLASS_NAME, e);
        }
    }
}
