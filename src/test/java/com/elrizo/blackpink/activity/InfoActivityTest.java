/*
 * Each test starts from the home screen or a hand-built intent, opens an item's detail screen and
 * checks what its love and play buttons do. Results are read from the views, the favourites
 * database, the started intents and the latest dialog. The network type is set through Ui.network
 * before play is pressed, because play behaves differently on Wi-Fi and on mobile data.
 */
package com.elrizo.blackpink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.Ui;
import com.elrizo.blackpink.connection.TvData;
import com.elrizo.blackpink.database.FavoriteDbHelper;
import com.elrizo.blackpink.utils.Constant;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * Compares buttons by the resource id their drawable was loaded from, which tells the two love
     * icons apart.
     */
    private static int icon(FloatingActionButton love) {
        return shadowOf(love.getDrawable()).getCreatedFromResId();
    }

    private static PlayerActivity play(InfoActivity detail) throws Exception {
        detail.findViewById(R.id.fabPlay).performClick();
        // Returns the screen that play started, as the host created it.
        return (PlayerActivity) Host.next();
    }

    @Test
    public void detailShowsTheItemAndLoveSavesItForTheFavouritesPage() throws Exception {
        MainActivity home = Host.home(new Intent());
        InfoActivity detail = Ui.detail(home, "Live at the Dome");
        assertEquals("Live at the Dome", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Concert film, 2018", ((TextView) detail.findViewById(R.id.tv_info)).getText().toString());
        FloatingActionButton love = detail.findViewById(R.id.fabLove);
        // ic_loves_first marks an item that has not been saved yet.
        assertEquals(R.drawable.ic_loves_first, icon(love));

        love.performClick();
        assertEquals(R.drawable.ic_loves, icon(love));
        assertTrue(detail.isFavorite());
        final RecyclerView favourites = (RecyclerView) Ui.page(home, 2).getView();
        // The favourites page updates only after queued work runs, so the check waits for it.
        assertTrue(Host.runUntil(() -> Ui.tile(favourites, "Live at the Dome") != null));
    }

    @Test
    public void loveAgainRemovesTheItemAndTheFavouritesPageDropsIt() throws Exception {
        MainActivity home = Host.home(new Intent());
        InfoActivity detail = Ui.detail(home, "Live at the Dome");
        FloatingActionButton love = detail.findViewById(R.id.fabLove);
        love.performClick();
        // A second tap undoes the first: the icon goes back, and both the database and the
        // favourites page end up empty.
        love.performClick();
        assertEquals(R.drawable.ic_loves_first, icon(love));
        assertFalse(detail.isFavorite());
        assertTrue(new FavoriteDbHelper(detail).getAllFavorites().isEmpty());
        final RecyclerView favourites = (RecyclerView) Ui.page(home, 2).getView();
        assertTrue(Host.runUntil(() -> favourites.getAdapter().getItemCount() == 0));
    }

    @Test
    public void playOnWifiOpensThePlayerWithTheResolvedStream() throws Exception {
        InfoActivity detail = Ui.detail(Host.home(new Intent()), "Live at the Dome");
        Ui.network(detail, ConnectivityManager.TYPE_WIFI);
        Intent stream = play(detail).getIntent();
        // The player receives the resolved address as its data, along with the "extension" and
        // "movie_title" extras that PlayerActivity reads.
        assertEquals(Host.server().baseUrl() + "stream/2.mp4", stream.getDataString());
        assertEquals("mp4", stream.getStringExtra("extension"));
        assertEquals("Live at the Dome", stream.getStringExtra("movie_title"));
    }

    @Test
    public void playOnMobileDataAsksFirstAndOnlyOkPlays() throws Exception {
        InfoActivity detail = Ui.detail(Host.home(new Intent()), "Live at the Dome");
        Ui.network(detail, ConnectivityManager.TYPE_MOBILE);
        detail.findViewById(R.id.fabPlay).performClick();
        AlertDialog ask = Ui.dialog();
        assertEquals(detail.getString(R.string.cell_network), Ui.message(ask));
        // Cancel must start nothing, even after Host.run(2000) lets delayed work run.
        Ui.press(ask, DialogInterface.BUTTON_NEGATIVE);
        Host.run(2000);
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.fabPlay).performClick();
        // A second tap asks again, and pressing OK starts the player.
        Ui.press(Ui.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("mp4", Host.next().getIntent().getStringExtra("extension"));
    }

    @Test
    public void aViewerLinkGoesToTheViewerApp() throws Exception {
        InfoActivity detail = Ui.detail(Host.home(new Intent()), "Rose Garden");
        Ui.network(detail, ConnectivityManager.TYPE_WIFI);
        detail.findViewById(R.id.fabPlay).performClick();
        final Intent[] asked = {null};
        // The intent may be started only after queued work runs, so it is polled. The array lets
        // the lambda hand the intent out.
        assertTrue(Host.runUntil(() -> (asked[0] = shadowOf(detail).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, asked[0].getAction());
        // This item's link leaves the app as an ACTION_VIEW intent with this URI, instead of
        // opening the player.
        assertEquals("vnd.youtube:dQw4w9WgXcQ", asked[0].getDataString());
    }

    @Test
    public void adsNeverFillAndEachFlowGoesOnAsWithoutThem() throws Exception {
        MainActivity home = Host.home(new Intent());
        // With the default ad type, the home screen's ad container holds an AdView.
        assertTrue(((LinearLayout) home.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        // Constant.ADS_TYPE is static and is set before the detail screen is built, so that screen
        // gets a Banner instead.
        Constant.ADS_TYPE = "startapp";
        InfoActivity detail = Ui.detail(home, "Live at the Dome");
        assertTrue(((LinearLayout) detail.findViewById(R.id.adView)).getChildAt(0) instanceof Banner);
        Ui.network(detail, ConnectivityManager.TYPE_WIFI);
        // Play still reaches the player while the banner is in place.
        assertEquals("Live at the Dome", play(detail).getIntent().getStringExtra("movie_title"));
    }

    @Test
    public void anItemWithAOneLetterTitleAndNoLinksOpensSaysItCannotPlayAndIsSaved() throws Exception {
        MainActivity home = Host.home(new Intent());
        TvData item = new TvData();
        item.setTitle("K");
        item.setImage(Host.server().baseUrl() + "img/1.png");
        item.setInfo("Short");
        item.setLinks(new ArrayList<String>());
        // Opens the detail screen directly with the same "tv_data" extra that SearchActivity uses,
        // bypassing the home list. The item has an empty link list.
        InfoActivity detail = Robolectric.buildActivity(InfoActivity.class, new Intent().putExtra("tv_data", item)).setup().get();
        Ui.network(detail, ConnectivityManager.TYPE_WIFI);
        detail.findViewById(R.id.fabPlay).performClick();
        // Ui.dialog returns the latest dialog, so the wait also checks the message, not just that
        // some dialog exists.
        assertTrue(Host.runUntil(() -> Ui.dialog() != null && "Oops! Video Error".equals(Ui.message(Ui.dialog()))));

        detail.findViewById(R.id.fabLove).performClick();
        assertTrue(detail.isFavorite());
        home.findViewById(R.id.tv_fav_fragment).performClick();
        final RecyclerView favourites = (RecyclerView) Ui.page(home, 2).getView();
        // An item saved from a screen opened outside the home list still shows on the home
        // screen's favourites page.
        assertTrue(Host.runUntil(() -> Ui.tile(favourites, "K") != null));
    }
}
