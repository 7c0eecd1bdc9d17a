// Stand-in for ExoPlayer's HTTP data source type and the factory of such sources.
package com.google.android.exoplayer2.upstream;

/**
 * This declares none of ExoPlayer's request-header methods.
 */
public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }
}
