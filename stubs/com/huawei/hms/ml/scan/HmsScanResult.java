// Stand-in for the HMS scan kit class com.huawei.hms.ml.scan.HmsScanResult (vendor SDK): the codes
// of one frame and the decoder state (0 when the frame was read).
package com.huawei.hms.ml.scan;

public class HmsScanResult {
    private final int state;
    private final HmsScan[] hmsScans;

    public HmsScanResult(int state, HmsScan[] hmsScans) {
        this.state = state;
        this.hmsScans = hmsScans;
    }

    public int getState() {
        return state;
    }

    public HmsScan[] getHmsScans() {
        return hmsScans;
    }
}
