/*
 * Holds mutable detection settings: a work mode starting at 1, a detection count starting at 0 and
 * a continue flag starting true, readable as public fields or through the accessors.
 */
package com.huawei.hiai.vision.hicodescan.util;

public class DetectParameter {
    public int workMode = 1; // detect mode
    public int detectCount = 0;
    public boolean isContinue = true;

    public void setContinue(boolean mIsContinue) {
        this.isContinue = mIsContinue;
    }

    public boolean getContinue() {
        return this.isContinue;
    }

    public int getDetectCount() {
        return this.detectCount;
    }

    public void setDetectCount(int detectCount) {
        this.detectCount = detectCount;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }
}
