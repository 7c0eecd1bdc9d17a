/*
 * Test helpers that act on the screens the way a user would and read back what those screens show.
 * They rely on Host to run queued work and to return the screen that was just started. Tiles are
 * found by their visible text, so the helpers scroll until the wanted tile is laid out.
 */
package com.elrizo.blackpink;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrizo.blackpink.activity.InfoActivity;
import com.elrizo.blackpink.activity.MainActivity;
import com.elrizo.blackpink.adapters.FragmentTabAdapter;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a user: look at pages and tiles, tap them, answer dialogs. */
public class Ui {

    public static Fragment page(MainActivity home, int index) {
        // Goes through the pager's FragmentTabAdapter. Index 0 is the categories page, 1 the TV
        // list and 2 the favourites, as the tab tests show.
        return ((FragmentTabAdapter) ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    /** The tile of the list that shows this text, or null. */
    public static View tile(RecyclerView list, String text) {
        // Only the children laid out right now are checked, so a tile that is scrolled off screen
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls the list down until the tile that shows this text is there, and taps it. */
    public static void tap(final RecyclerView list, final String text) throws Exception {
        assertTrue("no tile shows " + text, Host.runUntil(() -> {
            if (tile(list, text) != null) {
                return true;
            }
            // Scrolls 300 pixels per try, so the tile can come into view before the next check.
            list.scrollBy(0, 300);
            return false;
        }));
        tile(list, text).performClick();
    }

    /** Opens the detail screen of this item from the home screen's TV list. */
    public static InfoActivity detail(MainActivity home, String title) throws Exception {
        // Selects the TV list tab first, so that its page is showing before the tile is searched
        // for.
        home.findViewById(R.id.tv_data_fragment).performClick();
        tap((RecyclerView) page(home, 1).getView(), title);
        return (InfoActivity) Host.next();
    }

    public static void network(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the code under test see a connected network of the given type, such as
        // ConnectivityManager.TYPE_WIFI.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static AlertDialog dialog() {
        // Returns the most recently shown dialog, which may belong to an earlier step.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the dialog's button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE). */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs queued work after the click, so whatever the button posted has taken effect before
        // the caller checks.
        Host.run(10);
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
