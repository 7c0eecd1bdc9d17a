/*
 * Builds a player for one stream and ties it to the activity lifecycle: playback starts on create
 * and on resume, stops on pause, and the player is released on destroy. Touches go through a
 * GestureDetector backed by a SwipeDetector, which calls back into this class. Each ACTION_DOWN
 * records the brightness, the volume and the seek flag, so every callback in that gesture works
 * from fixed starting values instead of compounding its own changes.
 */
package com.elrizo.blackpink.activity;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.application.MyApplication;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * Plays the stream in the intent's data under its "movie_title": an HLS source when the
 * "extension" extra is m3u8, a plain one otherwise. A tap shows or hides the title; a vertical drag
 * on the left or right edge changes the brightness or the volume; a horizontal swipe seeks.
 */
public class PlayerActivity extends BaseActivity implements GestureListener {
    /**
     * One horizontal swipe moves playback by ten seconds, given here in milliseconds.
     */
    private static final int SEEK_MS = 10000;
    Player player;
    private TextView titleView;
    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    // The brightness and volume when the current gesture began, and whether it has seeked.
    private float startBrightness;
    private int startVolume;
    private boolean seeked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        titleView = (TextView) findViewById(R.id.player_title);
        titleView.setText(getIntent().getStringExtra("movie_title"));
        gestureDetector = new GestureDetector(this, new SwipeDetector(this, this));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Uri stream = getIntent().getData();
        DataSource.Factory dataSourceFactory = ((MyApplication) getApplication()).createDataSourceFactory(new DefaultBandwidthMeter());
        // HLS is chosen only when the extra equals "m3u8" exactly. A missing extra, or "M3U8" in
        // capitals, gets the plain source.
        MediaSource source = "m3u8".equals(getIntent().getStringExtra("extension"))
                ? new HlsMediaSource(stream, dataSourceFactory)
                : new MediaSource(stream, dataSourceFactory);
        player = new Player();
        player.prepare(source);
        player.setPlayWhenReady(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float brightness = getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting, so 0.5 is
            // used as the starting level in that case.
            startBrightness = brightness < 0 ? 0.5f : brightness;
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Cleared on every new touch so that each gesture can seek once.
            seeked = false;
        }
        // Events the detector does not consume fall through to the activity's default handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onSingleTap() {
        titleView.setVisibility(titleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSideScroll(float distanceLR, int LeftOrRight) {
        // distanceLR is added to the values saved at ACTION_DOWN, so it is read as the total
        // offset since the finger went down, not as a step per event. A value of 1 adjusts
        // brightness and any other value adjusts volume.
        if (LeftOrRight == 1) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Clamped to 0.01..1. For example, a start of 0.5 plus 0.7 gives 1.0, and 0.5 minus
            // 0.7 gives 0.01. The floor keeps a long drag down from reaching the negative range
            // that means no override.
            attributes.screenBrightness = Math.max(0.01f, Math.min(1f, startBrightness + distanceLR));
            getWindow().setAttributes(attributes);
        } else {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The offset is scaled to the stream's volume steps and rounded, then clamped to
            // 0..max. With a max of 15, an offset of 0.25 adds round(3.75) = 4 steps to the
            // starting volume.
            int volume = Math.max(0, Math.min(max, startVolume + Math.round(distanceLR * max)));
            // Flags of 0 change the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    public void onHorizontalSwipe(boolean left) {
        // The flag limits each gesture to one seek, however many times the detector reports a
        // swipe during it.
        if (!seeked) {
            seeked = true;
            player.seekTo(player.getCurrentPosition() + (left ? -SEEK_MS : SEEK_MS));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        player.setPlayWhenReady(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player when the screen goes away.
        player.release();
        super.onDestroy();
    }
}
