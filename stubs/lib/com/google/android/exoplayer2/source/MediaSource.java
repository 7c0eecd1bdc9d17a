// Stand-in for ExoPlayer's plain media source: it reads the start of the stream through a data
// source of the given factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;

public class MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public MediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Unlike ExoPlayer, which loads the whole media in chunks, this reads at most the first 1024
     * bytes and then closes the data source.
     */
    public byte[] load() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            InputStream in = dataSource.open(uri);
            byte[] buffer = new byte[1024];
            int length = 0;
            for (int read; length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0; ) {
                length += read;
            }
            byte[] start = new byte[length];
            System.arraycopy(buffer, 0, start, 0, length);
            return start;
        } finally {
            dataSource.close();
        }
    }
}
