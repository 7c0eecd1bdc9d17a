// Stand-in for ExoPlayer's HTTP data source factory: its sources open the stream with
// HttpURLConnection, sending the user agent, with the given timeouts, following redirects (from
// http to https and back only when allowed).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private static final int MAX_REDIRECTS = 20;
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    /**
     * The bandwidth meter is ignored here; ExoPlayer's source reports each transfer to it.
     */
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter,
                                        int connectTimeoutMillis, int readTimeoutMillis,
                                        boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new HttpDataSource() {
            private HttpURLConnection connection;

            @Override
            public InputStream open(Uri uri) throws IOException {
                URL url = new URL(uri.toString());
                for (int redirects = 0; ; redirects++) {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    connection.setConnectTimeout(connectTimeoutMillis);
                    connection.setReadTimeout(readTimeoutMillis);
                    connection.setInstanceFollowRedirects(false);
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    // ExoPlayer rejects any status outside 2xx, but here only 400 and above throw,
                    // so a 3xx without Location returns its body.
                    if (code / 100 != 3 || location == null) {
                        if (code >= 400) {
                            throw new IOException("HTTP " + code + " from " + url);
                        }
                        return connection.getInputStream();
                    }
                    connection.disconnect();
                    URL next = new URL(url, location);
                    if (redirects == MAX_REDIRECTS || (!allowCrossProtocolRedirects
                            && !next.getProtocol().equals(url.getProtocol()))) {
                        throw new IOException("Redirect not followed: " + next);
                    }
                    url = next;
                }
            }

            @Override
            public void close() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }
}
