/*
 * Drives the launcher screen under Robolectric against the stub server through Host. A full launch
 * must bind the service, overwrite the ad and layout settings, and open the home screen exactly
 * once. A splash left early must leave no service bound. Two network failures must each show their
 * dialog. A message popup, followed by a relaunch, must only forward a URL. Settings live in
 * Constant statics that Host.newProcess does not all reset, so a test that changes one restores
 * it.
 */
package com.elrizo.blackpink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elrizo.blackpink.Ui;
import com.elrizo.blackpink.application.AppManager;
import com.elrizo.blackpink.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchBindsTheServiceCopiesTheSettingsAndOpensHome() throws Exception {
        // Each preset differs from what the settings hold, so the asserts below pass only if the
        // launch copied fresh values over them: ADMOB becomes admob, 350 becomes 150, 1 becomes
        // banner-1.
        Constant.ADS_TYPE = "ADMOB";
        Constant.VID_WIDTH = 350;
        Constant.ADMOB_ID_BANNER = "1";
        MainActivity home = Host.home(new Intent());
        assertNotNull(home);
        assertNotNull(AppManager.getService());
        assertEquals("admob", Constant.ADS_TYPE);
        assertEquals(150, Constant.VID_WIDTH);
        assertEquals("OK", Constant.USER_STAT);
        assertEquals("banner-1", Constant.ADMOB_ID_BANNER);

        // Back and Yes, then the launcher again in the same process: one home screen opens.
        home.onBackPressed();
        Ui.press(Ui.dialog(), DialogInterface.BUTTON_POSITIVE);
        // No newProcess is called here, so this second launch runs with the statics the first one
        // left behind.
        Host.launch(new Intent());
        final int[] homes = {0};
        // The condition is true only at a second started activity, and each getNextStartedActivity
        // call takes one intent off the queue. With a single home screen the loop runs its full
        // ten seconds, returns false, and leaves the count at 1.
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null && ++homes[0] > 1);
        assertEquals(1, homes[0]);
    }

    @Test
    public void leavingTheSplashWithinASecondLeavesNoServiceBound() throws Exception {
        Host.newProcess();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        // 500 ms of looper time is under a second. The later 2000 ms lets any delayed work the
        // splash queued come due after it is destroyed.
        Host.run(500);
        splash.pause().stop().destroy();
        Host.run(2000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void noSettingsOrNoServerShowsNetworkErrorWhoseOkClosesTheSplash() throws Exception {
        String checkUrl = Constant.CHECK_URL;
        String[][] cases = {
                {Constant.BASE_FOLDER + "data.php?pkg=com.example.unknown", "Oops! Unable to Connect!"},
                {"http://127.0.0.1:9/data.php", "Oops! Unable to Connect! Please try again"}};
        try {
            for (final String[] c : cases) {
                Host.newProcess();
                Constant.CHECK_URL = c[0];
                SplashActivity splash = Host.launch(new Intent());
                // Both the dialog and its exact text are awaited because the first expected
                // message is a prefix of the second.
                assertTrue(Host.runUntil(() -> Ui.dialog() != null && c[1].equals(Ui.message(Ui.dialog()))));
                AlertDialog dialog = Ui.dialog();
                assertEquals("Network Error!", shadowOf(dialog).getTitle().toString());
                Ui.press(dialog, DialogInterface.BUTTON_POSITIVE);
                assertTrue(splash.isFinishing());
                assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            }
        } finally {
            Constant.CHECK_URL = checkUrl;
        }
    }

    @Test
    public void messageExtraPopsUpOnHomeAndARelaunchOnlyHandsTheUrlOn() throws Exception {
        MainActivity home = Host.home(new Intent().putExtra("msg", "New videos").putExtra("url", "http://127.0.0.1/news"));
        Host.run(2000);
        AlertDialog popup = Ui.dialog();
        assertEquals("New videos", Ui.message(popup));
        Ui.press(popup, DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/news", view.getDataString());

        SplashActivity again = Host.launch(new Intent().putExtra("url", "http://127.0.0.1/other")
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        assertTrue(again.isFinishing());
        assertEquals("http://127.0.0.1/other", shadowOf(again).getNextStartedActivity().getDataString());
        Host.run(2000);
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
