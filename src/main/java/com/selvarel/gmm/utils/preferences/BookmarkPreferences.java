/*
 * Stores a SaveBookmarksModel under one preferences key as a JSON object with an "ids" array and a
 * "movies" array of item objects, and rebuilds the model from that text. addBookmark writes the
 * whole model it is given, replacing what was stored. Callers therefore read with getBookmarks,
 * change the model and write it back. Only title, identifier, description, publisher, creator,
 * genre and source survive a round trip; the thumbnail, video URL and content type are not
 * written.
 */
package com.selvarel.gmm.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.model.SaveBookmarksModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the bookmarks in SharedPreferences as one JSON text.
 */
public class BookmarkPreferences {
    private static final String PREFERENCES = "bookmarks";
    private static final String KEY = "bookmarks_model";

    /**
     * Gives an empty model when nothing has been stored yet.
     */
    public static SaveBookmarksModel getBookmarks(Context context) {
        SaveBookmarksModel model = new SaveBookmarksModel();
        String stored = preferences(context).getString(KEY, null);
        if (stored == null) {
            return model;
        }
        try {
            JSONObject json = new JSONObject(stored);
            // A JSONException part way through keeps whatever was read before it, for example the
            // ids when "movies" is missing.
            JSONArray ids = json.getJSONArray("ids");
            for (int i = 0; i < ids.length(); i++) {
                model.bookmarkIds.add(ids.getString(i));
            }
            JSONArray movies = json.getJSONArray("movies");
            for (int i = 0; i < movies.length(); i++) {
                JSONObject item = movies.getJSONObject(i);
                // optString gives an empty string for a missing field, so a title that was null
                // when saved comes back as "".
                Movie movie = new Movie(item.optString("title"), item.optString("identifier"), item.optString("description"),
                        item.optString("publisher"), item.optString("creator"), item.optString("genre"));
                // With null as the fallback, a missing source stays null rather than becoming "".
                movie.setSource(item.optString("source", null));
                model.movieArrayList.add(movie);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    public static void addBookmark(SaveBookmarksModel model, Context context) {
        try {
            JSONArray movies = new JSONArray();
            for (Movie movie : model.movieArrayList) {
                // In Android's org.json, put with a null value removes the key, so null fields are
                // simply absent from the stored text.
                movies.put(new JSONObject()
                        .put("title", movie.getTitle())
                        .put("identifier", movie.getIdentifier())
                        .put("description", movie.getDescription())
                        .put("publisher", movie.getPublisher())
                        .put("creator", movie.getCreator())
                        .put("genre", movie.getGenre())
                        .put("source", movie.getSource()));
            }
            // new JSONArray(collection) copies the ids in list order.
            JSONObject json = new JSONObject().put("ids", new JSONArray(model.bookmarkIds)).put("movies", movies);
            preferences(context).edit().putString(KEY, json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
