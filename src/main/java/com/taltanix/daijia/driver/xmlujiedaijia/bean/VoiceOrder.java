/*
 * Serializable data holder for one voice order, with public fields and no behaviour of its own.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.io.Serializable;

/**
 * 语音订单。state 0 还没有司机抢。
 */
public class VoiceOrder implements Serializable {
    public long id;
    public String httppath;//录音文件地址
    public int voiceSec;//录音时长(秒)
    public long time;//下单时间
    public int state;
    public String passengerPhone;
}
