/*
 * Declares one no-argument callback, onPlayComplete, for signalling that playback has ended.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.audioTrack;

public interface IPlayComplete {
    void onPlayComplete();
}
