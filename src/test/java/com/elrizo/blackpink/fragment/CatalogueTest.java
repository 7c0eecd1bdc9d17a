package com.elrizo.blackpink.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.Ui;
import com.elrizo.blackpink.activity.InfoActivity;
import com.elrizo.blackpink.activity.MainActivity;
import com.elrizo.blackpink.database.Favorite;
import com.elrizo.blackpink.database.FavoriteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private static Fragment inContainer(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void aTappedCategoryShowsItsItemsUnderItsNameAndBackReturnsToCategories() throws Exception {
        final MainActivity home = Host.home(new Intent());
        TextView title = home.findViewById(R.id.tv_title);
        final RecyclerView categories = Ui.page(home, 0).getView().findViewById(R.id.recycler_tv);
        assertTrue(Host.runUntil(() -> categories.getChildCount() == 3));
        assertEquals(Arrays.asList("music", "drama", "variety"), Host.texts(categories));

        Ui.tap(categories, "drama");
        assertTrue(Host.runUntil(() -> inContainer(home) instanceof TvListFragment
                && ((TvListFragment) inContainer(home)).adapter.getItemCount() == 8));
        assertEquals("Drama", title.getText().toString());
        List<String> shown = Host.texts(inContainer(home).getView());
        assertTrue(shown.contains("Seoul Nights"));
        assertFalse(shown.contains("music") || shown.contains("variety"));

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.runUntil(() -> inContainer(home) instanceof CategoryFragment
                && Host.texts(inContainer(home).getView()).contains("variety")));
        assertEquals("Categories", title.getText().toString());
    }

    @Test
    public void tvListShowsPageOneWithAdSlotsAndATapOpensThatItem() throws Exception {
        MainActivity home = Host.home(new Intent());
        home.findViewById(R.id.tv_data_fragment).performClick();
        final TvListFragment tvList = (TvListFragment) Ui.page(home, 1);
        assertTrue(Host.runUntil(() -> tvList.adapter.getItemCount() >= 10));
        RecyclerView.Adapter shown = ((RecyclerView) tvList.getView()).getAdapter();
        assertEquals(900, shown.getItemViewType(1));
        assertEquals(900, shown.getItemViewType(8));
        assertNotEquals(900, shown.getItemViewType(2));

        Ui.tap((RecyclerView) tvList.getView(), "Live at the Dome");
        assertEquals("Live at the Dome", ((InfoActivity) Host.next()).tvItem.getTitle());
    }

    @Test
    public void eachPageIsAskedForOnceAndATapOnALaterPageOpensThatItem() throws Exception {
        int before = Host.server().requests().size();
        MainActivity home = Host.home(new Intent());
        home.findViewById(R.id.tv_data_fragment).performClick();
        final TvListFragment tvList = (TvListFragment) Ui.page(home, 1);
        final RecyclerView grid = (RecyclerView) tvList.getView();
        assertTrue(Host.runUntil(() -> {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return tvList.adapter.getItemCount() == 24;
        }));
        Ui.tap(grid, "Running Day");
        assertEquals("Running Day", ((InfoActivity) Host.next()).tvItem.getTitle());

        List<String> asked = Host.server().requests().subList(before, Host.server().requests().size());
        for (int page = 1; page <= 3; page++) {
            int times = 0;
            for (String request : asked) {
                if (request.startsWith("/appfolder/black/script.php?ctr=black&page=" + page + " ")) {
                    times++;
                }
            }
            assertEquals("page " + page, 1, times);
        }
    }

    @Test
    public void favouritesPageShowsSavedItemsReloadsOnChangeAndATapOpensTheDetail() throws Exception {
        MainActivity home = Host.home(new Intent());
        home.findViewById(R.id.tv_fav_fragment).performClick();
        final RecyclerView grid = (RecyclerView) Ui.page(home, 2).getView();
        Host.run(100);
        assertEquals(0, grid.getAdapter().getItemCount());

        String base = Host.server().baseUrl();
        new FavoriteDbHelper(home).insertFavorite(
                new Favorite("7", "Summer Live Tour", base + "img/7.png", "<b>Concert</b>", base + "s/7"));
        home.getService().notifyListeners();
        assertTrue(Host.runUntil(() -> grid.getChildCount() == 1));

        Ui.tap(grid, "Summer Live Tour");
        InfoActivity detail = (InfoActivity) Host.next();
        assertEquals("Summer Live Tour", detail.tvItem.getTitle());
        assertEquals(base + "s/7", detail.tvItem.getLinks().get(0));
    }
}
