/*
 * Stand-in for Facebook's Audience Network SDK (com.facebook.ads.AudienceNetworkAds): ad services
 * are not rebuilt here, so initializing does nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
