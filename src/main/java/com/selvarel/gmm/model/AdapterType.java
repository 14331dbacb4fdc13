package com.selvarel.gmm.model;

/**
 * The sections StartActivity's pager can show.
 */
public enum AdapterType {
    MOVIES, AUDIO, BOOKS, MAGAZINES, BOOKMARKS, SEARCH
}
