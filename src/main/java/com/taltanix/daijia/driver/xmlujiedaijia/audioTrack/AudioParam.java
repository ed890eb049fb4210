/*
 * Holds audio format settings as three public ints: sample frequency, channel setting and sample
 * bit depth.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.audioTrack;

public class AudioParam {
    /* 频率 */
    public int mFrequency;
    /* 声道 */
    public int mChannel;
    /* 采样精度 */
    public int mSampBit;
}
