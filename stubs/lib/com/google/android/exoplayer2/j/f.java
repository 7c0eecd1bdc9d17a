// Stand-in for ExoPlayer's data source, which no registry here serves: it opens a stream to read.
package com.google.android.exoplayer2.j;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface f {

    InputStream open(Uri uri) throws IOException;

    void close();

    // The factory of data sources.
    interface a_2 {
        f createDataSource();
    }
}
