/*
 * Checks that MoviesAdapter inserts an ad row, view type 1, after every twelve items. With 25
 * items, rows 0-11 are items, 12 is an ad, 13-24 are items, 25 is an ad and 26 holds the last
 * item, so 27 rows.
 */
package com.selvarel.gmm.adapter;

import static org.junit.Assert.assertEquals;

import com.selvarel.gmm.model.Movie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoviesAdapterTest {

    @Test
    public void addsAnAdRowAfterEachTwelveItems() {
        MoviesAdapter adapter = new MoviesAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 25; i++) {
            adapter.add(new Movie("Title " + i, "id" + i, "", "", "", ""));
        }

        assertEquals(27, adapter.getItemCount());
        for (int position = 0; position < adapter.getItemCount(); position++) {
            boolean ad = position == 12 || position == 25;
            assertEquals("row " + position, ad ? 1 : 0, adapter.getItemViewType(position));
        }
    }
}
