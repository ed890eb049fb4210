/*
 * Integer constants 0 to 3 for playback states: uninitialised, preparing, playing and paused.
 * Interface fields are implicitly static and final.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.audioTrack;

public interface PlayState {
    /* 停止状态 */
    public int MPS_UNINIT = 0;
    /* 播放准备 */
    public int MPS_PREPARE = 1;
    /* 正在播放 */
    public int MPS_PLAYING = 2;
    /* 播放暂停 */
    public int MPS_PAUSE = 3;
}
