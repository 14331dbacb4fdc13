/*
 * Tests of how MoviesFromJSONExtractor turns an archive search body, wrapped in callback(...),
 * into Movie objects: which formats it keeps and how it tags them, where the item total comes
 * from, and which bodies it rejects with JSONException.
 */
package com.selvarel.gmm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.selvarel.gmm.model.Movie;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoviesFromJSONExtractorTest {

    /**
     * Builds a body in the served shape: a response object holding numFound and the docs array,
     * inside callback(...).
     */
    private static String wrapped(int numFound, String docs) {
        return "callback({\"response\":{\"numFound\":" + numFound + ",\"docs\":[" + docs + "]}})";
    }

    @Test
    public void keepsPlayableFormatsTaggedBySource() throws JSONException {
        ArrayList<Movie> movies = new MoviesFromJSONExtractor().parse(wrapped(5,
                "{\"identifier\":\"v\",\"title\":\"V\",\"format\":[\"MPEG4\",\"Ogg Video\",\"VBR MP3\"]},"
                        + "{\"identifier\":\"a\",\"title\":\"A\",\"format\":[\"VBR MP3\"]},"
                        + "{\"identifier\":\"b\",\"title\":\"B\",\"format\":\"128kbps mp3\"},"
                        + "{\"identifier\":\"p\",\"title\":\"P\",\"format\":[\"Text PDF\"]},"
                        + "{\"identifier\":\"x\",\"title\":\"X\",\"format\":[\"Abbyy GZ\"]},"
                        + "{\"identifier\":\"n\",\"title\":\"N\"}"));

        // Of six docs, four survive in order: v, listing MPEG4 beside VBR MP3, is tagged video; a
        // and b are Audio, b showing that a format given as a single string instead of an array is
        // read too; p is kept as pdf. x, whose only format is Abbyy GZ, and n, with no format, are
        // dropped.
        assertEquals(4, movies.size());
        String[][] expected = {{"v", "video"}, {"a", "Audio"}, {"b", "Audio"}, {"p", "pdf"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], movies.get(i).getIdentifier());
            assertEquals(expected[i][1], movies.get(i).getSource());
            assertEquals(0, movies.get(i).getContentType());
        }
    }

    @Test
    public void totalComesFromTheFirstResponseOnly() throws JSONException {
        MoviesFromJSONExtractor extractor = new MoviesFromJSONExtractor();
        extractor.parse(wrapped(7, ""));
        extractor.parse(wrapped(3, ""));
        assertEquals(7, extractor.getTotal());
    }

    @Test
    public void rejectsShortOrIncompleteBodies() {
        MoviesFromJSONExtractor extractor = new MoviesFromJSONExtractor();
        assertThrows(JSONException.class, () -> extractor.parse("callback()"));
        assertThrows(JSONException.class, () -> extractor.parse("callback({\"responseHeader\":{}})"));
        assertThrows(JSONException.class, () -> extractor.parse("callback({\"response\":{\"numFound\":1}})"));
    }
}
