/*
 * Tests ApiClient's requests against the local ArchiveServer, started before each test: paged
 * calls and search encoding. Each response body is parsed with MoviesFromJSONExtractor and kept as
 * its list of titles.
 */
package com.selvarel.gmm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvarel.gmm.data.MoviesFromJSONExtractor;
import com.selvarel.gmm.host.ArchiveServer;
import com.selvarel.gmm.host.StartApp;
import com.selvarel.gmm.model.Movie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Collects the titles of each response, in the order the responses arrive.
     */
    static class Responses implements ApiClient.ResponseCallback {
        /**
         * One list of titles per response, in arrival order; a parse error or a failed request is
         * turned into an AssertionError.
         */
        final List<List<String>> titles = new ArrayList<>();

        @Override
        public void onSuccess(String response) {
            List<String> page = new ArrayList<>();
            try {
                for (Movie movie : new MoviesFromJSONExtractor().parse(response)) {
                    page.add(movie.getTitle());
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            titles.add(page);
        }

        @Override
        public void onFailure(Exception error) {
            throw new AssertionError(error);
        }

        /**
         * Waits until count responses have come in, asserting they did, and returns the titles.
         */
        List<List<String>> await(int count) throws InterruptedException {
            assertTrue(StartApp.settle(() -> titles.size() == count));
            return titles;
        }
    }

    @Before
    public void startArchive() throws Exception {
        ArchiveServer.startShared();
    }

    @Test
    public void pagedCallsShareOnePageCounter() throws Exception {
        ApiClient client = new ApiClient();
        Responses responses = new Responses();
        client.getData(responses);
        client.getEphmeraData(responses);

        // getData and getEphmeraData use the same page counter: the first call reads page 1 with
        // three items, the ephemera call reads page 2, empty because its collection has one item,
        // leaving the counter at 2.
        List<List<String>> pages = responses.await(2);
        assertEquals(3, pages.get(0).size());
        assertEquals("the ephemera call asks page 2, past its one item", 0, pages.get(1).size());
        assertEquals(2, client.getPage());
    }

    @Test
    public void searchTextIsEncodedIntoTheQuery() throws Exception {
        Responses responses = new Responses();
        // The & in the search text must be encoded, or it would split the query string; the single
        // match containing "& Molly" shows the whole phrase reached the archive.
        new ApiClient().getSearchData(responses, "radio & Molly");

        assertEquals(List.of("Fibber McGee & Molly"), responses.await(1).get(0));
    }
}
