// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK is not
// served by any registry): the settings of a LocationClient. Only the scan span changes what the
// stand-in client does; the rest is taken without effect.
package com.baidu.location;

public class LocationClientOption {

    private int scanSpan;

    /** 定位间隔, in ms; under 1000 means one report per start or request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
