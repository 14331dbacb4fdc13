/*
 * Reads "search_title" from the private "type_movies" preferences file, returning an empty string
 * when it was never written.
 */
package com.selvarel.gmm.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TypeMoviesPref {
    private final SharedPreferences preferences;

    public TypeMoviesPref(Context context) {
        preferences = context.getSharedPreferences("type_movies", Context.MODE_PRIVATE);
    }

    public String getSearchTitle() {
        return preferences.getString("search_title", "");
    }
}
