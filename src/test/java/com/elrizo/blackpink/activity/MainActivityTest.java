/*
 * Checks the home screen's navigation and BaseActivity's screen bookkeeping. Tabs, the drawer and
 * the back key move the pager and update the title. AppManager keeps only live screens for
 * finishAll. The search icon leads to SearchActivity, whose results open the detail screen.
 */
package com.elrizo.blackpink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.Ui;
import com.elrizo.blackpink.application.AppManager;
import com.elrizo.blackpink.service.tvService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsDrawerAndBackMoveBetweenPagesAndTitleAndTintFollow() throws Exception {
        MainActivity home = Host.home(new Intent());
        ViewPager pager = home.findViewById(R.id.viewpager);
        TextView title = home.findViewById(R.id.tv_title);
        ImageView homeTab = home.findViewById(R.id.tv_home_fragment);
        ImageView favTab = home.findViewById(R.id.tv_fav_fragment);
        // The selected tab is tinted with the accent colour in SRC_ATOP mode, so the test builds
        // the same filter to compare against.
        PorterDuffColorFilter accent = new PorterDuffColorFilter(
                ContextCompat.getColor(home, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

        // Pages 0, 1 and 2 carry the titles Categories, Latest and Favorites.
        home.findViewById(R.id.tv_data_fragment).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Latest", title.getText().toString());
        favTab.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Favorites", title.getText().toString());
        assertEquals(accent, favTab.getColorFilter());
        homeTab.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Categories", title.getText().toString());
        // Choosing one tab clears the selection of the others.
        assertTrue(homeTab.isSelected() && !favTab.isSelected());

        home.findViewById(R.id.tv_menu).performClick();
        final DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        // Nothing draws here, so the host's frames (computeScroll) are run by hand.
        assertTrue(Host.runUntil(() -> {
            drawerLayout.computeScroll();
            return drawerLayout.isDrawerOpen(GravityCompat.START);
        }));
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        // Drawer items act through the menu: favourites moves the pager to page 2, and about shows
        // a toast.
        drawer.getMenu().performIdentifierAction(R.id.action_favorites, 0);
        assertEquals(2, pager.getCurrentItem());
        drawer.getMenu().performIdentifierAction(R.id.action_about, 0);
        assertEquals("Under Depelovement", ShadowToast.getTextOfLatestToast());

        // The title view follows whatever is set through the service's title bar.
        home.getService().getTitleBar().setTitle("Drama");
        assertEquals("Drama", title.getText().toString());

        // Back on any other page returns to page 0; back on page 0 asks before leaving.
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        home.onBackPressed();
        AlertDialog exit = Ui.dialog();
        assertEquals("Are you sure want to exit this application?", Ui.message(exit));
        Ui.press(exit, DialogInterface.BUTTON_POSITIVE);
        // Confirming the exit finishes the home screen and clears SplashActivity.launched.
        assertTrue(home.isFinishing());
        assertFalse(SplashActivity.launched);
    }

    @Test
    public void openScreensAreRegisteredWhileAliveAndFinishAllClosesThem() throws Exception {
        tvService service = Host.newProcess();
        Host.launch(new Intent());
        MainActivity home = (MainActivity) Host.next();
        // getService must return the very instance that Host.newProcess set up.
        assertSame(service, home.getService());
        home.findViewById(R.id.tv_search).performClick();
        SearchActivity search = (SearchActivity) Host.next();
        // This screen is created and then destroyed, so onDestroy has removed it from AppManager
        // and finishAll must leave it alone.
        ActivityController<SearchActivity> gone = Robolectric.buildActivity(SearchActivity.class).setup();
        gone.destroy();

        AppManager.finishAll();
        assertTrue(home.isFinishing());
        assertTrue(search.isFinishing());
        assertFalse(gone.get().isFinishing());
    }

    @Test
    public void searchIconFindsTheItemsWhoseTitleHoldsTheWord() throws Exception {
        MainActivity home = Host.home(new Intent());
        home.findViewById(R.id.tv_search).performClick();
        SearchActivity search = (SearchActivity) Host.next();
        EditText word = search.findViewById(R.id.search_word);
        final RecyclerView results = search.findViewById(R.id.recycler_tv);

        word.setText("live");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Titles that hold "Live" match the lowercase word, so the results ignore case; four tiles
        // are expected.
        assertTrue(Host.runUntil(() -> results.getChildCount() == 4));
        for (String found : new String[] {"Live at the Dome", "Summer Live Tour", "Backstage Live Diary", "Live Quiz Night"}) {
            assertTrue(found, Ui.tile(results, found) != null);
        }
        Ui.tap(results, "Summer Live Tour");
        // tvItem is the item the detail screen received, which shows the tap passed on the right
        // entry.
        assertEquals("Summer Live Tour", ((InfoActivity) Host.next()).tvItem.getTitle());

        word.setText("nothing holds this");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A word that matches nothing still replaces the adapter, leaving no items.
        assertTrue(Host.runUntil(() -> results.getAdapter().getItemCount() == 0));
    }
}
