package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's option (LocationClientOption), which can't be had
 * here. Written from its caller husky/LocationHelper. The mode picks the providers
 * the client reads (battery saving: network only) and the scan span how often it delivers (under
 * 1000 ms: once). Product name, coordinate type and the address flag are kept but change nothing
 * here: coordinates come as Android gives them (WGS-84) and no address is looked up.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    String prodName;
    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType;
    int scanSpan;
    boolean needAddress;

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    /** e.g. "gcj02" */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** In milliseconds. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
