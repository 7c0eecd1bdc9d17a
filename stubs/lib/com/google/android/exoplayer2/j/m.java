// Stand-in for ExoPlayer's default data source factory: every source comes from the base (HTTP)
// factory that it is given.
package com.google.android.exoplayer2.j;

import android.content.Context;

public class m implements f.a_2 {
    private final f.a_2 baseFactory;

    public m(Context context, k bandwidthMeter, f.a_2 baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public f createDataSource() {
        return baseFactory.createDataSource();
    }
}
