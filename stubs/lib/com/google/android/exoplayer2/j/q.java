// Stand-in for ExoPlayer's HTTP data source type and (b_2) the factory of such sources.
package com.google.android.exoplayer2.j;

public interface q extends f {

    interface b_2 extends f.a_2 {
        @Override
        q createDataSource();
    }
}
