// Stand-in for the ExoPlayer player, which no registry here serves. It renders nothing: when
// prepared it reads the start of its source's stream in the background, and it keeps the
// play/pause state and the position that seeks move.
package com.google.android.exoplayer2;

import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

/**
 * Unlike ExoPlayer, this plays nothing: prepare only reads the source's first bytes on a thread,
 * and the position moves only by seeks.
 */
public class Player {
    private boolean playWhenReady;
    private long position;
    private Thread loader;

    public void prepare(final MediaSource source) {
        loader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    source.load();
                } catch (IOException e) {
                    Log.w("Player", "The stream could not be read", e);
                }
            }
        });
        loader.start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
    }

    public long getCurrentPosition() {
        return position;
    }

    public void release() {
        playWhenReady = false;
        if (loader != null) {
            loader.interrupt();
        }
    }
}
