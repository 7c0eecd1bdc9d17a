// Stand-in for ExoPlayer's HLS media source: the stream must be an m3u8 playlist.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.nio.charset.Charset;

public class HlsMediaSource extends MediaSource {

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    @Override
    public byte[] load() throws IOException {
        byte[] start = super.load();
        // This only checks the playlist header, whereas ExoPlayer's HLS source parses the playlist
        // and loads its segments.
        if (!new String(start, Charset.forName("UTF-8")).startsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist");
        }
        return start;
    }
}
