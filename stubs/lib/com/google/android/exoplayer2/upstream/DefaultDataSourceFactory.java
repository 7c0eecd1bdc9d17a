// Stand-in for ExoPlayer's default data source factory: every source comes from the base (HTTP)
// factory that it is given.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter,
                                    DataSource.Factory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        // ExoPlayer reads file, asset and content URIs itself; this passes every URI on to the
        // base factory.
        return baseFactory.createDataSource();
    }
}
