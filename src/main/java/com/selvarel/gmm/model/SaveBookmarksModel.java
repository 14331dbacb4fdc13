package com.selvarel.gmm.model;

import java.util.ArrayList;

/**
 * The saved bookmarks: the identifiers, for quick look-ups, and the items themselves.
 */
public class SaveBookmarksModel {
    public ArrayList<String> bookmarkIds = new ArrayList<>();
    public ArrayList<Movie> movieArrayList = new ArrayList<>();
}
