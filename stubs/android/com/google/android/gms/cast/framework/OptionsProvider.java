/*
 * Stand-in for the Cast SDK's options provider type (com.google.android.gms.cast.framework): the
 * app names its implementation in the manifest meta-data OPTIONS_PROVIDER_CLASS_NAME.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
