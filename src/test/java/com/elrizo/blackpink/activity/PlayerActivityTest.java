/*
 * Opens the player the way the detail screen does, then checks its stream, its lifecycle and its
 * gestures. Gestures are sent as full touch sequences through dispatchTouchEvent. Each one
 * therefore passes through onTouchEvent, which records the starting values on ACTION_DOWN, before
 * it reaches the gesture detector.
 */
package com.elrizo.blackpink.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** The player that the detail screen of this item opens, started by the host as Host.next does. */
    private static ActivityController<PlayerActivity> player(String title) throws Exception {
        InfoActivity detail = Ui.detail(Host.home(new Intent()), title);
        Ui.network(detail, ConnectivityManager.TYPE_WIFI);
        detail.findViewById(R.id.fabPlay).performClick();
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        // The player may be started only after queued work runs, so the helper waits. peek leaves
        // the intent in place for getNextStartedActivity to take.
        assertTrue(Host.runUntil(() -> host.peekNextStartedActivity() != null));
        // setup takes the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(PlayerActivity.class, host.getNextStartedActivity()).setup();
    }

    /** A finger put down at the first point, moved to the second and lifted. */
    private static void drag(PlayerActivity player, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Four moves 10 ms apart, each covering a quarter of the way, then the lift at 50 ms.
        // Equal start and end points make the sequence a tap.
        for (int step = 1; step <= 4; step++) {
            player.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * step / 4, y1 + (y2 - y1) * step / 4, 0));
        }
        player.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void playsTheHlsStreamThroughTheAppsDataSourceWithItsUserAgent() throws Exception {
        ActivityController<PlayerActivity> controller = player("Night Concert");
        PlayerActivity player = controller.get();
        // This item's link resolves to an HLS stream, so the HLS source is chosen.
        assertEquals("m3u8", player.getIntent().getStringExtra("extension"));
        assertEquals("Night Concert", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        assertTrue(player.player.getPlayWhenReady());
        // Pause clears playWhenReady and resume sets it again.
        controller.pause().resume();
        assertTrue(player.player.getPlayWhenReady());
        // The stub server logs each request with its user agent, and this prefix shows that the
        // app's data source factory made the request.
        assertTrue(Host.runUntil(() -> Host.server().requests().stream()
                .anyMatch(r -> r.startsWith("/stream/5.m3u8 UA=JW Player SDK/1.0 (Linux;Android "))));
    }

    @Test
    public void tapTogglesTheTitleEdgeDragsSetBrightnessAndVolumeAndSwipesSeek() throws Exception {
        PlayerActivity player = player("Live at the Dome").get();
        View title = player.findViewById(R.id.player_title);
        float width = player.getResources().getDisplayMetrics().widthPixels;
        float height = player.getResources().getDisplayMetrics().heightPixels;

        // A drag that does not move counts as a single tap, and each tap toggles the title.
        drag(player, width / 2, height / 2, width / 2, height / 2);
        assertEquals(View.GONE, title.getVisibility());
        drag(player, width / 2, height / 2, width / 2, height / 2);
        assertEquals(View.VISIBLE, title.getVisibility());

        // On the left edge, a drag up by half the height lifts the level from the 0.5 used when no
        // brightness is set to the 1.0 ceiling.
        drag(player, 5, height * 0.8f, 5, height * 0.3f);
        assertEquals(1.0f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 0, so the expected result comes from the drag alone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        drag(player, width - 5, height * 0.8f, width - 5, height * 0.55f);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A quarter-height drag adds round(0.25 × max) steps, for example 4 steps when max is 15.
        assertEquals(Math.round((height * 0.25f) / height * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        drag(player, width * 0.2f, height / 2, width * 0.8f, height / 2);
        // A rightward swipe moves playback forward 10 seconds from 0, and the reverse swipe brings
        // it back to 0.
        assertEquals(10000, player.player.getCurrentPosition());
        drag(player, width * 0.8f, height / 2, width * 0.2f, height / 2);
        assertEquals(0, player.player.getCurrentPosition());
    }
}
