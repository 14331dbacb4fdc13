/*
 * Holds one listed item's text fields, an optional thumbnail, a source and a playable URL. The
 * no-argument constructor leaves every text field null and sets contentType to 1, while the other
 * constructors leave it at 0.
 */
package com.selvarel.gmm.model;

import android.net.Uri;

import com.selvarel.gmm.network.ApiClient;

/**
 * One archive item of a list, or an ad row (content type 1) made by the no-argument constructor.
 */
public class Movie {
    private String title;
    private String identifier;
    private String description;
    private String thumbnail;
    private String publisher;
    private String creator;
    private String genre;
    private String source;
    private String videoUrl;
    private int contentType;

    public Movie() {
        contentType = 1;
    }

    public Movie(String title, String identifier, String description, String publisher, String creator, String genre) {
        this.title = title;
        this.identifier = identifier;
        this.description = description;
        this.publisher = publisher;
        this.creator = creator;
        this.genre = genre;
    }

    /**
     * The final image argument is not kept; thumbnail is the only field this form adds to the
     * six-argument one.
     */
    public Movie(String title, String identifier, String description, String thumbnail, String publisher, String creator, String genre, String image) {
        this(title, identifier, description, publisher, creator, genre);
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getDescription() {
        return description;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCreator() {
        return creator;
    }

    public String getGenre() {
        return genre;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Takes a file name of the item's file list and keeps its download URL.
     */
    public void setVideoUrl(String fileName) {
        // Encodes the name but keeps "/", so a file in a folder keeps its path and spaces become
        // %20. For example, identifier abc and name "dir/a b.mp4" give ARCHIVE_DOWNLOAD +
        // "abc/dir/a%20b.mp4". The identifier is used unencoded and must be set before this call.
        this.videoUrl = ApiClient.ARCHIVE_DOWNLOAD + identifier + "/" + Uri.encode(fileName, "/");
    }

    public int getContentType() {
        return contentType;
    }
}
