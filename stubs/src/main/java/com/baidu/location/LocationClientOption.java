// Stand-in for the Baidu location SDK (LocationClientOption): a plain stand-in that lets the app run.
// The stand-in reports one fix per start, so the scan span is only kept.
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
}
