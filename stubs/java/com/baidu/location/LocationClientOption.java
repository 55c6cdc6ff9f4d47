// Stand-in for the Baidu location SDK's LocationClientOption; only the scan span changes what the
// stand-in client does.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving }

    int scanSpan;

    /**
     * Ignored: positions arrive exactly as set, while the SDK converts them to this coordinate
     * type.
     */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
