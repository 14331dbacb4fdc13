/*
 * Fetches paged search results and per-item file listings from the archive's HTTP services for an
 * Android UI, with one AsyncTask subclass for each collection or query kind. Most public get
 * methods advance the shared page counter, create a fresh task and execute it with a
 * ResponseCallback. The task builds its URL and OkHttp request in onPreExecute, makes the blocking
 * call in doInBackground, and on the UI thread passes a non-empty body to onSuccess or calls
 * onFailure when the body is empty. State shared across calls includes the page counter, the fixed
 * rows size, and the static collection strings that getMagazineData and getBooksData overwrite
 * just before their tasks start. The two file-listing tasks reuse a parent task's request flow and
 * override only the URL.
 */
package com.selvarel.gmm.network;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds one field per task kind so that stopAsynctaskRunning can reach the most recently started
 * task of some kinds. Every request goes through AsyncTask, so a get method returns at once and
 * the result arrives later through the callback.
 */
public class ApiClient {
    /**
     * Collection identifiers are placed raw after collection%3A in the q parameter and are never
     * URL-encoded, so each must stay free of spaces, '&', '#' and other characters that would
     * change the query string.
     */
    public static final String MILITARY="PeriscopeFilm";
    public static final String CLASSICTV="classic_tv_emperor";
    public static final String OPEN_SECURITY_TRAINING="opensecuritytraining";
    public static final String KHAN_ACADEMY="khanacademy";
    public static final String EDUCATIONAL_FILMS="educationalfilms";
    public static final String EPHEMERA = "ephemera";
    public static final String HOME_MOVIES = "home_movies";
    public static final String ACADEMIC_FILMS = "academic_films";
    public static final String COMEDY="Comedy_Films";
    public static final String TELEVISION = "television";
    public static final String HORROR_FILMS="SciFi_Horror";
    public static final String SILENT_FILMS="silent_films";
    public static final String FREE_MOVIES="moviesandfilms";
    public static final String FEATURE="feature_films_picfixer";
    public static final String SPORTS="sports";
    public static final String UPMAA="UPMAA_Films";
    /**
     * These constants, down to the end of the list, name record and radio collections, and each of
     * their tasks lists them in title order with titleSorter.
     */
    public static final String OLDTIMERADIO = "oldtimeradio";
    public static final String MCNEIL="78rpm_mcneil";
    public static final String BOSTONPUBLIC="78rpm_bostonpubliclibrary";
    public static final String CHOMOWICZ="78rpm_chomowicz_ready";
    public static final String SELDONFAMILY="78rpm_seldon_family";
    public static final String LARRYEDELMAN="78rpm_larry_edelman";
    public static final String EMILIOSHERITAGE="emilios78heritage";
    public static final String GEORGEBLOOD="georgeblood";

    /**
     * The archive's address: the system property archive.base.url, else https://archive.org.
     */
    public static final String ARCHIVE = System.getProperty("archive.base.url", "https://archive.org");

    /**
     * Built once, when the class loads, from ARCHIVE. Setting the system property later changes
     * neither this value nor ARCHIVE. FilesDownloadTask appends identifier + "/" + identifier +
     * "_files.xml"; for identifier abc, the result is ARCHIVE + "/download/abc/abc_files.xml".
     */
    public static final String ARCHIVE_DOWNLOAD=ARCHIVE + "/download/";
    /**
     * Also fixed at class load. FilesDetailsTask builds the same identifier/identifier_files.xml
     * suffix on this "/metadata/" prefix, so abc becomes ARCHIVE + "/metadata/abc/abc_files.xml".
     */
    public static final String ARCHIVE_DETAILS=ARCHIVE + "/metadata/";

    /**
     * A mutable static, shared by every ApiClient instance and every thread. getBooksData
     * overwrites it and BOOKS_SUBJECT on each call. The value is inserted into the query without
     * encoding, so callers must pass URL-safe text.
     */
    public static String BOOKS_COLLECTION="compute-magazine";
    public static String BOOKS_SUBJECT="compute-magazine";
    /**
     * Overwritten by getMagazineData before each magazine request and read by
     * DownloadMagazinesTask.buildQuery. The value stays in place for later magazine tasks until
     * another call replaces it.
     */
    public static String MAGAZINE_STRING="compute-magazine";

    /**
     * Each of these fields keeps only the latest task of its kind. Starting a new request replaces
     * the reference without cancelling the earlier task, which keeps running and still calls its
     * own callback.
     */
    private DownloadEphmeraTask downloadEphmeraTask;
    private DownloadTelevisionTask downloadTelevisionTask;
    private DownloadHorrorTask downloadHorrorTask;
    private DownloadSilentTask downloadSilentTask;
    private DownloadAcademicTask downloadAcademicTask;
    private DownloadFeatureTask downloadFeatureTask;
    private DownloadMagazinesTask downloadMagazinesTask;
    private DownloadBooksTask downloadBooksTask;
    private DownloadTask downloadTask;
    private DownloadSearchTask downloadSearchTask;
    private DownloadHomeTask downloadHomeTask;
    private DownloadSportsTask downloadSportsTask;
    private DownloadComedyTask downloadComedyTask;
    private DownloadUPMAATask downloadUPMAATask;
    private DownloadOldTimeRadioTask downloadOldTimeRadioTask;
    private DownloadMcneilRadioTask downloadMcneilRadioTask;
    private DownloadBostonPublicRadioTask downloadBostonPublicRadioTask;
    private DownloadChomowiczRadioTask downloadChomowiczRadioTask;
    private DownloadSeldonFamilyRadioTask downloadSeldonFamilyRadioTask;
    private DownloadLarryEdelmanRadioTask downloadLarryEdelmanRadioTask;
    private DownloadEmiliosHeritageRadioTask downloadEmiliosHeritageRadioTask;
    private DownloadGeorgeBloodRadioTask downloadGeorgeBloodRadioTask;
    private DownloadKhanAcademyTask downloadKhanAcademyTask;
    private DownloadEducationalFilmsTask downloadEducationalFilmsTask;
    private DownloadOpenSecurityTrainingTask downloadOpenSecurityTrainingTask;
    private DownloadClassicTvTask downloadClassicTvTask;
    private DownloadMilitaryTask downloadMilitaryTask;

    /**
     * page is one counter shared by every category that reads it. Starting from 0, getData moves
     * it to 1 and requests page=1; a later getEphmeraData moves it to 2, so that category starts
     * on page 2 unless setPage resets it first. No code here changes page2 or page3, so sports
     * always requests page 2 and home movies always page 3.
     */
    private int page=0,page2=2,page3=3;
    /**
     * Sent as rows= in every search URL, so each request asks for at most 50 results.
     */
    private int rows=50;

    /**
     * Returns the value used by the last incrementing request, or the value last set. After two
     * getData calls from 0 it returns 2.
     */
    public int getPage() {
        return page;
    }

    /**
     * Resets the shared counter for all categories. For example, setPage(0) followed by
     * getTelevisionData requests page=1, because the getter increments before the URL is built.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Runs a free-text search with the encoded query. A null query makes buildQuery return an
     * empty string, which is then passed to Request.Builder.url.
     */
    public void getSearchData(ResponseCallback callback, String query) {
        // The increment must come before execute. execute runs onPreExecute on this thread before
        // it returns, and onPreExecute reads page into the URL at that moment. Each task therefore
        // keeps the page it started with, even if later calls change page.
        page++;
        downloadSearchTask = new DownloadSearchTask(query);
        // An AsyncTask instance can be executed only once, so every call builds a new task instead
        // of reusing the stored one.
        downloadSearchTask.execute(callback);
    }

    /**
     * Requests the next page of FREE_MOVIES, sorted newest first.
     */
    public void getData(ResponseCallback callback) {
        page++;
        downloadTask = new DownloadTask();
        downloadTask.execute(callback);
    }

    /**
     * Requests the next page of EPHEMERA in title order.
     */
    public void getEphmeraData(ResponseCallback callback) {
        page++;
        downloadEphmeraTask = new DownloadEphmeraTask();
        downloadEphmeraTask.execute(callback);
    }
    /**
     * Requests the next page of TELEVISION in title order.
     */
    public void getTelevisionData(ResponseCallback callback) {
        page++;
        downloadTelevisionTask= new DownloadTelevisionTask();
        downloadTelevisionTask.execute(callback);
    }

    /**
     * Unlike its neighbours, this getter does not increment page, so the request uses the current
     * shared value as it stands: page=0 on a fresh client, or page=3 after three incrementing
     * calls.
     */
    public void getHorrorData(ResponseCallback callback) {
        downloadHorrorTask= new DownloadHorrorTask();
        downloadHorrorTask.execute(callback);
    }
    /**
     * Requests the next page of SILENT_FILMS sorted by publicdate.
     */
    public void getSilentData(ResponseCallback callback) {
        page++;
        downloadSilentTask= new DownloadSilentTask();
        downloadSilentTask .execute(callback);
    }
    /**
     * Requests the next page of ACADEMIC_FILMS in title order.
     */
    public void getAcademicData(ResponseCallback callback) {
        page++;
        downloadAcademicTask= new DownloadAcademicTask();
        downloadAcademicTask .execute(callback);
    }
    /**
     * Requests the next page of FEATURE in title order.
     */
    public void getFeatureData(ResponseCallback callback) {
        page++;
        downloadFeatureTask= new DownloadFeatureTask();
        downloadFeatureTask .execute(callback);
    }

    /**
     * Requests the next page of COMEDY, most downloaded first.
     */
    public void getComedyData(ResponseCallback callback) {
        page++;
        downloadComedyTask= new DownloadComedyTask();
        downloadComedyTask .execute(callback);
    }

    /**
     * Requests the next page of UPMAA, most downloaded first.
     */
    public void getUPMAAData(ResponseCallback callback) {
        page++;
        downloadUPMAATask= new DownloadUPMAATask();
        downloadUPMAATask .execute(callback);
    }
    /**
     * Each of these collection getters follows the same three steps: increment page, replace the
     * stored task, execute it with the callback.
     */
    public void getKhanAcademyData(ResponseCallback callback) {
        page++;
        downloadKhanAcademyTask= new DownloadKhanAcademyTask();
        downloadKhanAcademyTask .execute(callback);
    }
    public void getEducationalFilmsData(ResponseCallback callback) {
        page++;
        downloadEducationalFilmsTask= new DownloadEducationalFilmsTask();
        downloadEducationalFilmsTask .execute(callback);
    }

    public void getOpenSecurityTrainingData(ResponseCallback callback) {
        page++;
        downloadOpenSecurityTrainingTask= new DownloadOpenSecurityTrainingTask();
        downloadOpenSecurityTrainingTask .execute(callback);
    }

    /**
     * Requests the next page of CLASSICTV, most downloaded first.
     */
    public void getClassicTvData(ResponseCallback callback) {
        page++;
        downloadClassicTvTask= new DownloadClassicTvTask();
        downloadClassicTvTask .execute(callback);
    }

    public void getMilitaryData(ResponseCallback callback) {
        page++;
        downloadMilitaryTask= new DownloadMilitaryTask();
        downloadMilitaryTask .execute(callback);
    }

    /**
     * Requests the next page of OLDTIMERADIO in title order. The record-collection getters that
     * follow do the same for their own constants and share the same page counter.
     */
    public void getOldTimeRadioData(ResponseCallback callback) {
        page++;
        downloadOldTimeRadioTask= new DownloadOldTimeRadioTask();
        downloadOldTimeRadioTask .execute(callback);
    }

    public void getMcneilRadioData(ResponseCallback callback) {
        page++;
        downloadMcneilRadioTask= new DownloadMcneilRadioTask();
        downloadMcneilRadioTask .execute(callback);
    }

    public void getBostonPublicRadioData(ResponseCallback callback) {
        page++;
        downloadBostonPublicRadioTask= new DownloadBostonPublicRadioTask();
        downloadBostonPublicRadioTask .execute(callback);
    }

    public void getChomowiczRadioData(ResponseCallback callback) {
        page++;
        downloadChomowiczRadioTask= new DownloadChomowiczRadioTask();
        downloadChomowiczRadioTask .execute(callback);
    }

    public void getSeldonFamilyRadioData(ResponseCallback callback) {
        page++;
        downloadSeldonFamilyRadioTask= new DownloadSeldonFamilyRadioTask();
        downloadSeldonFamilyRadioTask .execute(callback);
    }

    public void getLarryEdelmanRadioData(ResponseCallback callback) {
        page++;
        downloadLarryEdelmanRadioTask= new DownloadLarryEdelmanRadioTask();
        downloadLarryEdelmanRadioTask .execute(callback);
    }

    public void getEmiliosHeritageRadioData(ResponseCallback callback) {
        page++;
        downloadEmiliosHeritageRadioTask= new DownloadEmiliosHeritageRadioTask();
        downloadEmiliosHeritageRadioTask .execute(callback);
    }

    public void getGeorgeBloodRadioData(ResponseCallback callback) {
        page++;
        downloadGeorgeBloodRadioTask= new DownloadGeorgeBloodRadioTask();
        downloadGeorgeBloodRadioTask .execute(callback);
    }

    /**
     * Stores type in the static MAGAZINE_STRING before starting the task, because the task's
     * buildQuery reads only that static. For type abc, the query becomes q=collection%3Aabc+ at
     * the next page number.
     */
    public void getMagazineData(ResponseCallback callback,String type) {
        MAGAZINE_STRING=type;
        page++;
        downloadMagazinesTask= new DownloadMagazinesTask();
        downloadMagazinesTask .execute(callback);
    }

    /**
     * Writes both statics first; the task then joins them with AND. For collection c and subject
     * s, the query is q=collection%3Ac+AND+subject%3As+. Neither value is encoded.
     */
    public void getBooksData(ResponseCallback callback,String collection,String subject) {
        BOOKS_COLLECTION=collection;
        BOOKS_SUBJECT=subject;
        page++;
        downloadBooksTask= new DownloadBooksTask();
        downloadBooksTask.execute(callback);
    }

    /**
     * Leaves page alone, because DownloadHomeTask reads page3 instead. Repeated calls therefore
     * request the same page each time.
     */
    public void getHomeData(ResponseCallback callback) {
        downloadHomeTask = new DownloadHomeTask();
        downloadHomeTask .execute(callback);
    }

    /**
     * Fetches the files XML for one item through DownloadTask's request flow. The task is held
     * only in a local variable, so stopAsynctaskRunning cannot cancel it. The page counter is not
     * touched.
     */
    public void getFilesData(String identifier,ResponseCallback callback) {
        FilesDownloadTask filesDownloadTask = new FilesDownloadTask(identifier);
        filesDownloadTask .execute(callback);
    }

    /**
     * Same as getFilesData, but under the metadata prefix and through DownloadAcademicTask's flow,
     * which also logs on failure. This task is not stored in a field either.
     */
    public void getFileDetailsData(String identifier,ResponseCallback callback) {
        FilesDetailsTask filesDetailsTask = new FilesDetailsTask(identifier);
        filesDetailsTask .execute(callback);
    }

    /**
     * Both methods run on the UI thread from onPostExecute. A task that finishes calls exactly one
     * of them; a task cancelled through AsyncTask.cancel calls neither, because AsyncTask then
     * skips onPostExecute.
     */
    public interface ResponseCallback {
        void onSuccess(String response);
        void onFailure(Exception error);
    }
    /**
     * The base pattern that every task below repeats: build the request before the background
     * step, fetch the body as text, then dispatch it to the callback. FilesDownloadTask extends
     * this class and replaces only buildQuery.
     */
    private class DownloadTask extends AsyncTask<ResponseCallback, Void, String> {
        /**
         * Assigned on the background thread in doInBackground and read on the UI thread in
         * onPostExecute. AsyncTask guarantees that the value is visible across that handoff.
         */
        private ResponseCallback callback;
        /**
         * A new OkHttpClient is created for each task, so tasks share no client instance.
         */
        private OkHttpClient client;
        private Request request;


        /**
         * Runs on the thread that called execute, before doInBackground. Because buildQuery is
         * called here through a virtual method, subclasses such as FilesDownloadTask get their own
         * URL. Their constructor fields are already set, because construction finishes before
         * execute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            // Request.Builder.url parses the string built by buildQuery, so the query must already
            // be a complete absolute URL.
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        /**
         * Receives the string returned by doInBackground and runs on the UI thread, so callbacks
         * may update views directly.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // An empty string covers two cases that cannot be told apart: an IOException and a
            // real empty body. The HTTP status is never inspected, so a non-empty error page is
            // passed to onSuccess like any other body.
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            // Only the first argument is used; each getter passes exactly one callback to execute.
            callback = callbacks[0];
            // The empty default is what onPostExecute treats as failure when the call below
            // throws.
            String responseData = "";
            Response response;

            try {
                // A blocking call, which is acceptable here because doInBackground runs off the UI
                // thread.
                response = client.newCall(request).execute();
                // string() reads the whole body into memory and decodes it. The body is the
                // callback-wrapped JSON described in buildQuery, not bare JSON.
                responseData = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        /**
         * The override point used by FilesDownloadTask. With rows 50 and page 1, the URL ends with
         * &rows=50&page=1&output=json&callback=callback&save=yes.
         */
        protected String buildQuery() {
            // %3A is ':' and %5B%5D is '[]'. Each fl[] names one returned field, and the '+' is an
            // encoded space ending the q term. The sort '-publicdate' lists the newest first.
            // callback=callback asks the server to wrap the JSON as callback(...), so the body is
            // not bare JSON.
            String link = ARCHIVE + "/advancedsearch.php?q=collection%3A" + FREE_MOVIES + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=-publicdate&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
            // Logs the full URL under the tag "link" each time a request is built.
            Log.d("link",link);
            return link;
        }
    }

    /**
     * Searches with the user's text as the whole q value, with no collection filter and no sort
     * key, so the server's default order applies.
     */
    private class DownloadSearchTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;
        /**
         * Set once through the constructor and read in onPreExecute when the URL is built.
         */
        private String searchText="";

        /**
         * The constructor stores the text before execute runs, which matters because onPreExecute
         * reads it right away.
         */
        public DownloadSearchTask(String searchText) {
            this.searchText = searchText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery(searchText))
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        /**
         * Builds the search URL from the given text and the current rows and page values.
         */
        protected String buildQuery(String searchText) {
            // A null query skips all building and falls through to the empty return below.
            if(searchText!=null){
                // encode so characters such as '&' or '#' cannot alter the query parameters
                String searchTextSearch;
                try {
                    // URLEncoder.encode turns spaces into '+' and escapes reserved characters. For
                    // example, "old radio & tv" becomes "old+radio+%26+tv", so '&' cannot start a
                    // new parameter.
                    searchTextSearch=URLEncoder.encode(searchText,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Charset support for UTF-8 is guaranteed on the Java platform, so this branch
                    // is practically unreachable. If it ran, only spaces would be replaced and
                    // nothing else would be escaped.
                    searchTextSearch=searchText.replace(" ","+");
                }
                // Unlike the collection queries, q here has no collection%3A prefix and no
                // trailing '+'. The encoded text is the entire search term.
                String link=ARCHIVE + "/advancedsearch.php?q="+ searchTextSearch + "&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
                Log.d("link",link);
                return link;

            }
            // The result for a null query; onPreExecute hands it to Request.Builder.url as it is.
            return "";
        }
    }
    /**
     * Lists EPHEMERA in title order with titleSorter, using the shared page counter.
     */
    private class DownloadEphmeraTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        /**
         * Builds the EPHEMERA URL; page is read when onPreExecute calls this method.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + EPHEMERA + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Lists TELEVISION in title order, using the shared page counter.
     */
    private class DownloadTelevisionTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + TELEVISION + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Lists HORROR_FILMS sorted as publicdate+asc, where '+' is an encoded space between the field
     * and the direction, so the oldest items come first. Its getter does not increment page.
     */
    private class DownloadHorrorTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        protected String buildQuery() {
            // The sort value asks for ascending public date, the reverse of the newest-first order
            // used for FREE_MOVIES.
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + HORROR_FILMS + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=publicdate+asc&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }
    /**
     * Lists SILENT_FILMS sorted by publicdate with no direction given, which leaves the direction
     * to the server.
     */
    private class DownloadSilentTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + SILENT_FILMS + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=publicdate&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Lists ACADEMIC_FILMS in title order. FilesDetailsTask extends this class and inherits its
     * onPreExecute and error logging, while supplying its own URL.
     */
    private class DownloadAcademicTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                // Logs under the tag "kaka" before the stack trace. Every class that inherits this
                // doInBackground, FilesDetailsTask included, logs the same way.
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        /**
         * FilesDetailsTask overrides this method, so a files-details request never uses this
         * search URL.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + ACADEMIC_FILMS + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Lists FEATURE in title order; its structure and failure logging match DownloadAcademicTask.
     */
    private class DownloadFeatureTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + FEATURE + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }


    /**
     * Lists COMEDY sorted by -downloads; the leading minus gives descending order, so the most
     * downloaded items come first.
     */
    private class DownloadComedyTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + COMEDY + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=-downloads&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }
    /**
     * Lists UPMAA, most downloaded first, with the same fields and paging as the other film
     * collections.
     */
    private class DownloadUPMAATask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + UPMAA + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=-downloads&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * This task lists KHAN_ACADEMY in title order.
     */
    private class DownloadKhanAcademyTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        /**
         * titleSorter gives title order; the leading '+' after the constant is an encoded space
         * that ends the collection term.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + KHAN_ACADEMY + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }
    /**
     * This task lists EDUCATIONAL_FILMS newest first.
     */
    private class DownloadEducationalFilmsTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        /**
         * -publicdate gives descending order, so the newest items come first on page 1.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + EDUCATIONAL_FILMS + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=-publicdate&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * This task lists OPEN_SECURITY_TRAINING with the most downloaded first.
     */
    private class DownloadOpenSecurityTrainingTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        /**
         * -downloads ranks by download count, highest first.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + OPEN_SECURITY_TRAINING + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=-downloads&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Lists CLASSICTV, most downloaded first; rows and page follow the shared fields.
     */
    private class DownloadClassicTvTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + CLASSICTV + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=-downloads&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }


    /**
     * This task queries MILITARY with the most downloaded first.
     */
    private class DownloadMilitaryTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        /**
         * The same query shape as the other most-downloaded lists, with MILITARY as the
         * collection.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + MILITARY + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=-downloads&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Lists OLDTIMERADIO in title order; the record-collection tasks that follow differ from it
     * only in the collection constant.
     */
    private class DownloadOldTimeRadioTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        /**
         * Requests the fields format, identifier, description, publisher, creator, genre and
         * title, the same set as the other collection lists.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + OLDTIMERADIO + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }


    /**
     * Lists the MCNEIL collection constant in title order, using the shared page counter.
     */
    private class DownloadMcneilRadioTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + MCNEIL + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Lists the BOSTONPUBLIC constant in title order, using the shared page counter.
     */
    private class DownloadBostonPublicRadioTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + BOSTONPUBLIC + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Title-ordered list for its collection constant; the request flow and failure logging match
     * the other record tasks.
     */
    private class DownloadChomowiczRadioTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + CHOMOWICZ + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }


    /**
     * Title-ordered list for its collection constant, built like the tasks around it.
     */
    private class DownloadSeldonFamilyRadioTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + SELDONFAMILY + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }
    /**
     * Title-ordered list for its collection constant, built like the tasks around it.
     */
    private class DownloadLarryEdelmanRadioTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + LARRYEDELMAN + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Title-ordered list for its collection constant, built like the tasks around it.
     */
    private class DownloadEmiliosHeritageRadioTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + EMILIOSHERITAGE + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Title-ordered list for its collection constant, built like the tasks around it.
     */
    private class DownloadGeorgeBloodRadioTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + GEORGEBLOOD + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Lists whichever collection getMagazineData last stored in MAGAZINE_STRING, in title order.
     * It requests only format, identifier and title, so results from this task carry fewer fields
     * than the film lists.
     */
    private class DownloadMagazinesTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        /**
         * MAGAZINE_STRING is read at the moment onPreExecute runs, which inside getMagazineData is
         * right after the static is written, so the request uses that call's type.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + MAGAZINE_STRING + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Lists items that match both the collection and the subject stored by getBooksData. The two
     * terms are joined with +AND+, the encoded form of " AND ".
     */
    private class DownloadBooksTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                Log.d("kaka","error");
                e.printStackTrace();

            }

            return responseData;
        }

        /**
         * For collection c and subject s at page 2, the URL contains
         * q=collection%3Ac+AND+subject%3As+ and &page=2.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + BOOKS_COLLECTION + "+AND+subject%3A" + BOOKS_SUBJECT + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=subjec&fl%5B%5D=title&sort%5B%5D=titleSorter+asce&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Sorts by -publicdate+asc and reads page2 instead of page. Because page2 is never changed
     * here, every request from this task asks for page 2.
     */
    private class DownloadSportsTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        /**
         * The only builder that reads page2.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + SPORTS + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=-publicdate+asc&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page2)+"&output=json&callback=callback&save=yes";
        }
    }
    /**
     * Lists HOME_MOVIES in title order from page3. Because page3 is never changed here, every
     * request asks for page 3, whatever the shared counter holds.
     */
    private class DownloadHomeTask extends AsyncTask<ResponseCallback, Void, String> {
        private ResponseCallback callback;
        private OkHttpClient client;
        private Request request;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            client = new OkHttpClient();
            request = new Request.Builder()
                    .url(buildQuery())
                    .build();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response.isEmpty()) {
                callback.onFailure(new Exception("Response is empty"));
            } else {
                callback.onSuccess(response);
            }
        }

        @Override
        protected String doInBackground(ResponseCallback... callbacks) {
            callback = callbacks[0];
            String responseData = "";
            Response response;

            try {
                response = client.newCall(request).execute();
                responseData = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        /**
         * The only builder that reads page3.
         */
        protected String buildQuery() {
            return ARCHIVE + "/advancedsearch.php?q=collection%3A" + HOME_MOVIES + "+&fl%5B%5D=format&fl%5B%5D=identifier&fl%5B%5D=description&fl%5B%5D=publisher&fl%5B%5D=creator&fl%5B%5D=genre&fl%5B%5D=title&sort%5B%5D=titleSorter&sort%5B%5D=&sort%5B%5D=&rows="+String.valueOf(rows)+"&page="+ String.valueOf(page3)+"&output=json&callback=callback&save=yes";
        }
    }

    /**
     * Reuses DownloadTask's request and callback flow, replacing only the URL. The body passed to
     * onSuccess is the item's XML file list rather than callback-wrapped JSON.
     */
    private class FilesDownloadTask extends DownloadTask{
        /**
         * Needed by buildQuery, which onPreExecute calls during execute, after this field is set.
         */
        private String identifier;

        /**
         * The constructor must set identifier before execute, because the parent's onPreExecute
         * calls the overriding buildQuery right away.
         */
        public FilesDownloadTask(String identifier) {
            this.identifier = identifier;
        }

        /**
         * Replaces the search URL with the item's files XML under the download prefix.
         */
        @Override
        protected String buildQuery() {
            // The identifier appears twice, once as the folder and once as the file-name stem; for
            // abc, the URL is ARCHIVE + "/download/abc/abc_files.xml". The identifier is not
            // encoded.
            String url = ApiClient.ARCHIVE_DOWNLOAD + identifier+"/"+identifier + "_files.xml";
            // Logs the URL under the tag "buildQuery".
            Log.d("buildQuery",url);
            return url;
        }
    }

    /**
     * Reuses DownloadAcademicTask's flow, so a failed call logs under that task's tag and calls
     * onFailure with the empty-response exception.
     */
    private class FilesDetailsTask extends DownloadAcademicTask{
        private String identifier;

        public FilesDetailsTask(String identifier) {
            this.identifier = identifier;
        }

        /**
         * Replaces the search URL with the files XML path under the metadata prefix.
         */
        @Override
        protected String buildQuery() {
            // For identifier abc, this returns ARCHIVE + "/metadata/abc/abc_files.xml".
            return ApiClient.ARCHIVE_DETAILS+identifier+"/"+identifier + "_files.xml";
        }
    }

    /**
     * Checks only the latest DownloadTask, DownloadAcademicTask, DownloadEphmeraTask and
     * DownloadTelevisionTask; every other task keeps running. A task is cancelled only while its
     * status is RUNNING, which skips tasks that have already finished. After cancel(true),
     * AsyncTask skips onPostExecute, so the cancelled task's callback receives neither onSuccess
     * nor onFailure.
     */
    public void stopAsynctaskRunning() {
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            // Passing true lets AsyncTask interrupt the background thread while it is blocked in
            // the OkHttp call.
            downloadTask.cancel(true);
        }
        if (downloadAcademicTask != null && downloadAcademicTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadAcademicTask.cancel(true);
        }
        if (downloadEphmeraTask != null && downloadEphmeraTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadEphmeraTask.cancel(true);
        }
        if (downloadTelevisionTask != null && downloadTelevisionTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTelevisionTask.cancel(true);
        }
    }
}
