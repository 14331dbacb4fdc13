/*
 * Turns a search response string into a list of Movie objects and remembers the total hit count.
 * parse strips a fixed-width wrapper from the text, reads the "response" object and records
 * numFound once through setTotal. extractMovies then walks the "docs" array, keeps only entries
 * whose format mentions video, MP3 or PDF, and tags each one with a source kind. Missing or null
 * fields become empty strings through getNullableString.
 */
package com.selvarel.gmm.data;

import android.util.Log;

import com.selvarel.gmm.model.Movie;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoviesFromJSONExtractor {

    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String IDENTIFIER = "identifier";
    public static final String THUMBNAIL = "thumbnail";
    public static final String PUBLISHER = "publisher";
    public static final String CREATOR = "creator";
    public static final String GENRE = "genre";
    public static final String FORMAT = "format";
    public static final String RESPONSE = "response";
    public static final String DOCS = "docs";
    public static final String NUM_FOUND = "numFound";

    /**
     * Stays 0 until a response with a non-zero numFound is parsed; after that, later parses leave
     * it unchanged.
     */
    private int total = 0;

    public int getTotal() {
        return total;
    }

    /**
     * Throws JSONException when the wrapper is too short, the text is not JSON, or "response",
     * "docs" or "numFound" is missing.
     */
    public ArrayList<Movie> parse(String jsonToParse) throws JSONException {
        Log.d("json", jsonToParse);
        jsonToParse = handleCallbackWrap(jsonToParse);
        JSONObject jsonObject = new JSONObject(jsonToParse)
                .getJSONObject(RESPONSE);
        setTotal(jsonObject);
        return extractMovies(jsonObject);
    }

    private ArrayList<Movie> extractMovies(JSONObject pJSONObject) throws JSONException {
        JSONArray docs = pJSONObject.getJSONArray(DOCS);
        ArrayList<Movie> movies = new ArrayList<Movie>();

        for (int i = 0; i < docs.length(); ++i) {
            JSONObject jsonObjectTemp = docs.getJSONObject(i);

            // Matching is case-sensitive, hence both "MP3" and "mp3"; a doc whose format matches
            // none of the four tests is skipped.
            if (getNullableString(jsonObjectTemp, FORMAT).contains("Video")||getNullableString(jsonObjectTemp, FORMAT).contains("MP3")||getNullableString(jsonObjectTemp, FORMAT).contains("mp3")||getNullableString(jsonObjectTemp, FORMAT).contains("Text PDF"))
                movies.add(new Movie(getNullableString(jsonObjectTemp, TITLE),
                    getNullableString(jsonObjectTemp, IDENTIFIER),
                    getNullableString(jsonObjectTemp, DESCRIPTION),
                    getNullableString(jsonObjectTemp, THUMBNAIL),
                    getNullableString(jsonObjectTemp, PUBLISHER),
                    getNullableString(jsonObjectTemp, CREATOR),
                    getNullableString(jsonObjectTemp, GENRE),
                    getNullableString(jsonObjectTemp, THUMBNAIL))
                    );

            // Repeats the same tests as the add above, so the last list element is always the
            // entry just added. "Video" wins when a format matches several, e.g. "Video, MP3"
            // gives "video".
            if (getNullableString(jsonObjectTemp, FORMAT).contains("Video")) {

                movies.get(movies.size() - 1).setSource("video");
            } else if (getNullableString(jsonObjectTemp, FORMAT).contains("MP3")||getNullableString(jsonObjectTemp, FORMAT).contains("mp3")) {
                movies.get(movies.size() - 1).setSource("Audio");
            }  else if (getNullableString(jsonObjectTemp, FORMAT).contains("Text PDF")) {
                movies.get(movies.size() - 1).setSource("pdf");
            }
        }
        return movies;
    }

    private void setTotal(JSONObject pJSONObject) throws JSONException {
        if (total == 0) {
            total = pJSONObject.getInt(NUM_FOUND);
        }
    }

    private String handleCallbackWrap(String pJSONStringResponse) throws JSONException {
        if (pJSONStringResponse.length() < 11) {
            throw new JSONException("Empty JSON");
        }

        // Drops the first 9 characters and the last one; for a 20-character input the result is
        // the 10 characters at indices 9 to 18.
        return pJSONStringResponse.substring(9, pJSONStringResponse.length() - 1);
    }

    private String getNullableString(JSONObject pJSONObject, String pKey) throws JSONException {
        // isNull is true for both an absent key and a JSON null, so either yields "" and
        // contains() in extractMovies never sees null.
        if (pJSONObject.isNull(pKey)) {
            return "";
        }
        else {
            return pJSONObject.getString(pKey);
        }
    }
}
