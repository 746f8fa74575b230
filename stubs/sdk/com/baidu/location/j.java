package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's option (LocationClientOption, obfuscated to j), which
 * can't be had here. Written from its caller husky/LocationHelper. The mode picks the providers
 * the client reads (battery saving: network only) and the scan span how often it delivers (under
 * 1000 ms: once). Product name, coordinate type and the address flag are kept but change nothing
 * here: coordinates come as Android gives them (WGS-84) and no address is looked up.
 */
public class j {

    /** Location mode (LocationMode). */
    public enum a_2 {
        Hight_Accuracy, Battery_Saving
    }

    String prodName;
    a_2 mode = a_2.Hight_Accuracy;
    String coorType;
    int scanSpan;
    boolean needAddress;

    /** setProdName */
    public void b(String prodName) {
        this.prodName = prodName;
    }

    /** setLocationMode */
    public void a(a_2 mode) {
        this.mode = mode;
    }

    /** setCoorType, e.g. "gcj02" */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** setScanSpan, in milliseconds */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** setIsNeedAddress */
    public void a(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
