/*
 * Covers the home screen's three pages and the grid adapter, with the app reading from the stub
 * server that Host starts. The screen tests build a fresh process with Host.home and switch pages
 * by clicking the tab views. They wait on the looper with Host.runUntil while replies arrive, then
 * tap rows by their text and open the started activity with Host.next. Two tests drive
 * NativeAdGridAdapter directly on a SectionedAdapter. The last checks that a late categories reply
 * throws nothing.
 */
package com.elrizo.blackpink.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.Ui;
import com.elrizo.blackpink.activity.InfoActivity;
import com.elrizo.blackpink.activity.MainActivity;
import com.elrizo.blackpink.adapters.NativeAdGridAdapter;
import com.elrizo.blackpink.adapters.SectionedAdapter;
import com.elrizo.blackpink.connection.TvData;
import com.elrizo.blackpink.database.Favorite;
import com.elrizo.blackpink.database.FavoriteDbHelper;
import com.elrizo.blackpink.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Returns whatever fragment the home screen currently shows in its container; the switch from
     * categories to a list and back changes which one this is.
     */
    private static Fragment inContainer(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void aTappedCategoryShowsItsItemsUnderItsNameAndBackReturnsToCategories() throws Exception {
        final MainActivity home = Host.home(new Intent());
        TextView title = home.findViewById(R.id.tv_title);
        final RecyclerView categories = Ui.page(home, 0).getView().findViewById(R.id.recycler_tv);
        // Waits for three category rows, up to the ten seconds runUntil allows.
        assertTrue(Host.runUntil(() -> categories.getChildCount() == 3));
        assertEquals(Arrays.asList("music", "drama", "variety"), Host.texts(categories));

        Ui.tap(categories, "drama");
        assertTrue(Host.runUntil(() -> inContainer(home) instanceof TvListFragment
                && ((TvListFragment) inContainer(home)).adapter.getItemCount() == 8));
        // The row reads drama but the title shows Drama, so the title is capitalised rather than
        // copied.
        assertEquals("Drama", title.getText().toString());
        List<String> shown = Host.texts(inContainer(home).getView());
        assertTrue(shown.contains("Seoul Nights"));
        assertFalse(shown.contains("music") || shown.contains("variety"));

        // The back key is sent as a down and an up event through dispatchKeyEvent, the path a
        // hardware key takes.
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
        // At least 10 because the stub serves 10 items a page, so the first page alone reaches it.
        assertTrue(Host.runUntil(() -> tvList.adapter.getItemCount() >= 10));
        RecyclerView.Adapter shown = ((RecyclerView) tvList.getView()).getAdapter();
        // 900 is the ad slot view type: positions 1 and 8 hold ads while 2 holds an item.
        assertEquals(900, shown.getItemViewType(1));
        assertEquals(900, shown.getItemViewType(8));
        assertNotEquals(900, shown.getItemViewType(2));

        Ui.tap((RecyclerView) tvList.getView(), "Live at the Dome");
        assertEquals("Live at the Dome", ((InfoActivity) Host.next()).tvItem.getTitle());
    }

    @Test
    public void eachPageIsAskedForOnceAndATapOnALaterPageOpensThatItem() throws Exception {
        // The server and its request log outlive each test, so only requests after this mark are
        // counted.
        int before = Host.server().requests().size();
        MainActivity home = Host.home(new Intent());
        home.findViewById(R.id.tv_data_fragment).performClick();
        final TvListFragment tvList = (TvListFragment) Ui.page(home, 1);
        final RecyclerView grid = (RecyclerView) tvList.getView();
        assertTrue(Host.runUntil(() -> {
            // Each poll scrolls to the last position to call for the next page. 24 items at 10 a
            // page are pages 1 to 3, holding 10, 10 and 4. The stub answers a page 4 with 404,
            // since its start of 30 is past 24.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return tvList.adapter.getItemCount() == 24;
        }));
        Ui.tap(grid, "Running Day");
        assertEquals("Running Day", ((InfoActivity) Host.next()).tvItem.getTitle());

        List<String> asked = Host.server().requests().subList(before, Host.server().requests().size());
        for (int page = 1; page <= 3; page++) {
            int times = 0;
            for (String request : asked) {
                // Log lines read path?query, a space, then UA=, so the trailing space keeps page=1
                // from also counting page=10 or later.
                if (request.startsWith("/appfolder/black/script.php?ctr=black&page=" + page + " ")) {
                    times++;
                }
            }
            // Exactly once per page: scrolling must neither skip a page nor ask for it twice.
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
        // Writing straight to the database updates no screen by itself; the grid shows the row
        // only after notifyListeners on the service.
        new FavoriteDbHelper(home).insertFavorite(
                new Favorite("7", "Summer Live Tour", base + "img/7.png", "<b>Concert</b>", base + "s/7"));
        home.getService().notifyListeners();
        assertTrue(Host.runUntil(() -> grid.getChildCount() == 1));

        Ui.tap(grid, "Summer Live Tour");
        InfoActivity detail = (InfoActivity) Host.next();
        assertEquals("Summer Live Tour", detail.tvItem.getTitle());
        assertEquals(base + "s/7", detail.tvItem.getLinks().get(0));
    }

    /**
     * Builds one item per title, in order, with just the title and the image string error set.
     */
    private static List<TvData> titled(String... titles) {
        List<TvData> items = new ArrayList<>();
        for (String title : titles) {
            TvData item = new TvData();
            item.setTitle(title);
            item.setImage("error");
            items.add(item);
        }
        return items;
    }

    /**
     * Binds every non-ad position into a new holder of view type 0 and reads its tv_name text.
     * This gives the titles in display order without a laid-out RecyclerView.
     */
    private static List<String> shownTitles(NativeAdGridAdapter grid) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        for (int position = 0; position < grid.getItemCount(); position++) {
            if (grid.getItemViewType(position) != 900) {
                RecyclerView.ViewHolder holder = grid.onCreateViewHolder(parent, 0);
                grid.onBindViewHolder(holder, position);
                shown.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void adSlotsHideNoItemAndAPageAskedForAgainShowsItsNewItems() {
        SectionedAdapter items = new SectionedAdapter();
        items.addSection(titled("A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9"), 1);
        NativeAdGridAdapter grid = NativeAdGridAdapter.Builder.create(RuntimeEnvironment.getApplication(), items)
                .setFirstAdPosition(2).setAdInterval(4).build();
        // Ten items, with ads first at 2 and then every 4. Ten titles that are all different means
        // no slot covers or repeats an item.
        List<String> shown = shownTitles(grid);
        assertEquals(10, shown.size());
        assertEquals(10, new HashSet<>(shown).size());

        // Adding section 1 again replaces its items, so the first shown title becomes B0 rather
        // than A0.
        items.addSection(titled("B0", "B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9"), 1);
        assertEquals("B0", shownTitles(grid).get(0));
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void aNarrowScreenShowsTheListsInOneColumn() throws Exception {
        MainActivity home = Host.home(new Intent());
        home.findViewById(R.id.tv_fav_fragment).performClick();
        Host.run(100);
        RecyclerView favourites = (RecyclerView) Ui.page(home, 2).getView();
        assertEquals(1, ((GridLayoutManager) favourites.getLayoutManager()).getSpanCount());
    }

    @Test
    public void categoriesThatArriveAfterHomeClosedCrashNothing() throws Exception {
        Host.newProcess();
        Host.launch(new Intent());
        final Intent[] asked = {null};
        // Waits for the splash to ask for the home screen, keeping that intent so the home screen
        // can be built by hand.
        assertTrue(Host.runUntil(() -> (asked[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, asked[0]).setup();
        CategoryFragment categories = (CategoryFragment) Ui.page(home.get(), 0);
        // The user cancels the loading dialog and leaves; the answer is handled once home is gone.
        categories.loadCategories(Constant.JSON_FOLDER + "&type=getCat");
        categories.progressDialog.cancel();
        // The sleep gives the request real time to be answered while the home screen still exists.
        // The 20 ms run after destroy delivers the reply to the main thread, and the test passes
        // if nothing throws.
        Thread.sleep(300);
        home.pause().stop().destroy();
        Host.run(20);
    }
}
