/*
 * Shows the PDF of one item, named by the title and id extras, in a WebView and bookmarks that
 * item. onCreate builds a Movie with only those two fields and calls fetchMovieUrls. The ApiClient
 * callback runs the file listing through parseFiles and findPdfUrl, saves the bookmark, then
 * configures the WebView and loads the chosen URL. If the WebView handles that URL as a download,
 * the download listener passes it to an ACTION_VIEW intent and closes this activity. With no PDF
 * in the listing, an error dialog offers to go back.
 */
package com.selvarel.gmm.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvarel.gmm.R;
import com.selvarel.gmm.model.Movie;
import com.selvarel.gmm.model.SaveBookmarksModel;
import com.selvarel.gmm.network.ApiClient;
import com.selvarel.gmm.utils.preferences.BookmarkPreferences;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.ParserConfigurationException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PdfActivity extends AppCompatActivity {

    WebView pdfView;
    String pdfFileName;
    SaveBookmarksModel saveBookmarksModel;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        pdfView = findViewById(R.id.pdfView);
        progressBar = findViewById(R.id.progress);

        // Only title and id come from the intent, and a missing extra arrives as null. The other
        // four fields are empty strings.
        Movie movie = new Movie(this.getIntent().getStringExtra("title"),
                this.getIntent().getStringExtra("id"), "", "", "", "");

        fetchMovieUrls(movie);
    }

    /**
     * Returns the first attribute of every file element, in document order, or an empty list if
     * there are none. A listing that fails to parse ends the list where it broke.
     */
    private ArrayList<String> parseFiles(String response) throws XmlPullParserException {

        ArrayList<String> urls = new ArrayList<>();

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        factory.setNamespaceAware(true);

        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(new StringReader(response));

        int eventType = xpp.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {
                if ("file".equals(xpp.getName())) {
                    // Takes attribute index 0 whatever its name, so the URL has to come first in
                    // each file element.
                    urls.add(xpp.getAttributeValue(0));
                }
            }
            try {
                eventType = xpp.next();
            } catch (Exception e) {
                break;
            }

        }

        return urls;
    }

    /**
     * Requests the listing for the item's identifier, and only prints failures and parse errors,
     * so the screen stays as it was.
     */
    private void fetchMovieUrls(final Movie movie) {
        new ApiClient().getFilesData(movie.getIdentifier(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getUrlsFromXml(response);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }

            private void getUrlsFromXml(String response) throws XmlPullParserException, ParserConfigurationException {
                ArrayList<String> urls = parseFiles(response);


                // Chooses a PDF URL, bookmarks the item and loads it, or shows the error dialog
                // when none is found.
                if (findPdfUrl(urls)) {
                    pdfFileName = movie.getTitle();

                    // Bookmarks are kept unique by identifier. The item is added with source "pdf"
                    // only when bookmarkIds lacks its id, and a new model is created when none is
                    // stored.
                    saveBookmarksModel = BookmarkPreferences.getBookmarks(PdfActivity.this);
                    if (saveBookmarksModel!=null) {
                        if (!saveBookmarksModel.bookmarkIds.contains(movie.getIdentifier())) {
                            saveBookmarksModel.bookmarkIds.add(movie.getIdentifier());
                            movie.setSource("pdf");
                            saveBookmarksModel.movieArrayList.add(movie);
                            BookmarkPreferences.addBookmark(saveBookmarksModel, PdfActivity.this);
                        }
                    } else {
                        saveBookmarksModel = new SaveBookmarksModel();
                        saveBookmarksModel.bookmarkIds.add(movie.getIdentifier());
                        movie.setSource("pdf");
                        saveBookmarksModel.movieArrayList.add(movie);
                        BookmarkPreferences.addBookmark(saveBookmarksModel, PdfActivity.this);
                    }

                    // Called when the WebView treats the loaded URL as a download rather than a
                    // page. The URL goes to whichever app handles ACTION_VIEW, and this activity
                    // finishes.
                    pdfView.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            progressBar.setVisibility(View.GONE);
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                            finish();
                        }
                    });
                    pdfView.setVisibility(View.VISIBLE);
                    // The settings are applied before loadUrl, so the first load already uses
                    // them.
                    pdfView.getSettings().setJavaScriptEnabled(true);
                    pdfView.getSettings().setAllowFileAccess(true);
                    pdfView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to another app.
                    pdfView.setWebViewClient(new WebViewClient());
                    // The file URL was stored by findPdfUrl, which was called just before.
                    pdfView.loadUrl(movie.getVideoUrl());
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(PdfActivity.this).create();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("This video can not be played at the moment");

                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "GO BACK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }

            // Like the MP3 search, this reverses the list in place and stops at the first hit, so
            // the last matching URL in listing order wins. The extension test ignores case: for
            // ["a.pdf", "b.txt", "c.Pdf"] it stores "c.Pdf" and returns true.
            private boolean findPdfUrl(ArrayList<String> urls) {

                boolean fileFound = false;
                Collections.reverse(urls);
                for (String url : urls) {
                    String ext = url.substring(url.lastIndexOf('.') + 1);
                    if (ext.equalsIgnoreCase("pdf")) {
                        fileFound = true;
                        movie.setVideoUrl(url);
                        break;
                    }
                }

                return fileFound;
            }
        });
    }
}
