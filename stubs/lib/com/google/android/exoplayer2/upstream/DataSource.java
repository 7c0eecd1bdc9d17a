// Stand-in for ExoPlayer's data source, which no registry here serves: it opens a stream to read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    /**
     * ExoPlayer opens a DataSpec and returns a length; this returns a stream.
     */
    InputStream open(Uri uri) throws IOException;

    void close();

    interface Factory {
        DataSource createDataSource();
    }
}
