/*
 * Reads the count stored under "number_floating" in the private "count_floating" preferences file,
 * giving 0 before anything is written.
 */
package com.selvarel.gmm.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CountFloatingPref {
    private final SharedPreferences preferences;

    public CountFloatingPref(Context context) {
        preferences = context.getSharedPreferences("count_floating", Context.MODE_PRIVATE);
    }

    public int getNumberFloating() {
        return preferences.getInt("number_floating", 0);
    }
}
