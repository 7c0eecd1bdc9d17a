// Stand-in for ExoPlayer's bandwidth meter. The app only hands it on to the data source factories,
// and nothing reads a measurement from it.
package com.google.android.exoplayer2.upstream;

/**
 * This has no methods, unlike ExoPlayer's meter, which reports a bitrate estimate.
 */
public class DefaultBandwidthMeter {
}
