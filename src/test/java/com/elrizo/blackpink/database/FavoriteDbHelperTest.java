/*
 * Exercises the favourites table end to end on Robolectric's application context. Two rows go in,
 * a title lookup returns every stored field of the match, listing returns both, and deleting by
 * title leaves the other.
 */
package com.elrizo.blackpink.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDbHelperTest {

    @Test
    public void insertsFindsByExactTitleListsAllAndDeletesByTitle() {
        FavoriteDbHelper favorites = new FavoriteDbHelper(RuntimeEnvironment.getApplication());
        // The title holds a single quote, so lookup and delete run on a character that SQL treats
        // as a string delimiter.
        favorites.insertFavorite(new Favorite("8", "It's Live", "http://127.0.0.1/8.png", "<b>Show</b>", "http://127.0.0.1/s/8"));
        favorites.insertFavorite(new Favorite("9", "Camp Trip", "http://127.0.0.1/9.png", "Trip", "http://127.0.0.1/s/9"));

        List<Favorite> found = favorites.searchFavorites("It's Live");
        assertEquals(1, found.size());
        assertEquals("8", found.get(0).getTvId());
        assertEquals("http://127.0.0.1/8.png", found.get(0).getTvImage());
        assertEquals("<b>Show</b>", found.get(0).getTvInfo());
        assertEquals("http://127.0.0.1/s/8", found.get(0).getTvLink());
        // Matching is case-sensitive: the lowercased title finds nothing.
        assertTrue(favorites.searchFavorites("it's live").isEmpty());
        assertEquals(2, favorites.getAllFavorites().size());

        favorites.deleteFavorite("It's Live");
        List<Favorite> left = favorites.getAllFavorites();
        assertEquals(1, left.size());
        assertEquals("Camp Trip", left.get(0).getTvTitle());
    }
}
