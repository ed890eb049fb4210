// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK is not
// served by any registry): the settings of a LocationClient. Only the scan span changes what the
// stand-in client does; the rest is kept as given.
package com.baidu.location;

public class LocationClientOption {

    private int scanSpan;
    private boolean openGps;
    private String coorType;
    private boolean isNeedAddress;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    /** 定位间隔, in ms; under 1000 means one report per start or request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
