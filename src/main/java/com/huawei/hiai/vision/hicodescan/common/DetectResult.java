/*
 * Carries the outcome of one detection pass: the code count, zoom and lighten factors, the list of
 * detected codes, a second list of codes from light detection, and a state value. A result is made
 * either through the nested Builder, whose chainable setters return the same Builder and whose
 * build copies its fields, or through the no-arg constructor followed by setters. Both paths start
 * the zoom factor at 1.0. Both lists are stored by reference, not copied, so the result shares
 * them with whoever passed them in. toString reports the count, the two factors and the box of
 * each entry in the main list.
 */
package com.huawei.hiai.vision.hicodescan.common;

import java.util.List;

/**
 * DetectResult类定义了codeng识别结果
 *
 */
public class DetectResult {
    /**
     * Starting zoom factor for both ways of building a result.
     */
    private static final float MAX_ZOOM_FACTOR = 1.0f;

    private int codeNum;

    private float zoomFactor;

    private float lightenFactor;

    private List<CodeInfo> codeInfoList;

    private List<CodeInfo> lightCodeInfoList;

    private int detectState;

    /**
     * The two lists are kept as the same references the Builder holds, so changes made to them
     * later through either object show in both.
     */
    private DetectResult(DetectResult.Builder config) {
        codeNum = config.codeNum;
        zoomFactor = config.zoomFactor;
        lightenFactor = config.lightenFactor;
        codeInfoList = config.codeInfoList;
        lightCodeInfoList = config.lightCodeInfoList;
        detectState = config.detectState;
    }

    public int getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(int codeNum) {
        this.codeNum = codeNum;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public float getLightenFactor() {
        return lightenFactor;
    }

    public void setLightenFactor(float lightenFactor) {
        this.lightenFactor = lightenFactor;
    }

    public List<CodeInfo> getCodeInfoList() {
        return codeInfoList;
    }

    public void setCodeInfoList(List<CodeInfo> codeInfoList) {
        this.codeInfoList = codeInfoList;
    }

    public List<CodeInfo> getLightCodeInfoList() {
        return lightCodeInfoList;
    }

    public void setLightCodeInfoList(List<CodeInfo> lightCodeInfoList) {
        this.lightCodeInfoList = lightCodeInfoList;
    }

    public int getDetectState() {
        return detectState;
    }

    public void setDetectState(int detectState) {
        this.detectState = detectState;
    }

    /**
     * Only the zoom factor gets a starting value here; the count, lighten factor and state start
     * at 0 and both lists start as null.
     */
    public DetectResult() {
        zoomFactor = MAX_ZOOM_FACTOR;
    }

    @Override
    public String toString() {
        // Only the main list's boxes are printed; the light-detection list and the state are left
        // out.
        return "DetectResult{" + "codeNum=" + codeNum + ", zoomFactor=" + zoomFactor + ", lightenFactor="
            + lightenFactor + ", codeInfoList=" + codeBoxesToString(codeInfoList) + '}';
    }

    /**
     * A null list and an empty list both give an empty string. Each entry adds "index:x y width
     * height,", so a first box at (10, 20) sized 30 by 40 gives "0:10 20 30 40," with the trailing
     * comma kept. Each entry's box is read without a null check.
     */
    private String codeBoxesToString(List<CodeInfo> codeInfol) {
        if (codeInfol == null) {
            return "";
        }
        String codeInfoStepStr = "";
        for (int i = 0; i < codeInfol.size(); i++) {
            CodeInfo codeInfo = codeInfol.get(i);
            Rectangle box = codeInfo.getBox();
            codeInfoStepStr += i + ":" + box.x + " " + box.y + " " + box.width + " " + box.height + ",";
        }
        return codeInfoStepStr;
    }

    public static class Builder {
        private int codeNum;

        private float zoomFactor = MAX_ZOOM_FACTOR;

        private float lightenFactor;

        private List<CodeInfo> codeInfoList;

        private List<CodeInfo> lightCodeInfoList;

        private int[] detectType;

        private int detectState;

        public DetectResult build() {
            return new DetectResult(this);
        }

        public Builder setCodeNum(int codeNum) {
            this.codeNum = codeNum;
            return self();
        }

        public Builder setZoomFactor(float zoomFactor) {
            this.zoomFactor = zoomFactor;
            return self();
        }

        /**
         * The int is widened to float, so the Builder can only set whole-number factors: 2 is
         * stored as 2.0, and fractional values need the result's own float setter.
         */
        public Builder setLightenFactor(int lightenFactor) {
            this.lightenFactor = lightenFactor;
            return self();
        }

        public Builder setCodeInfoList(List<CodeInfo> codeInfoList) {
            this.codeInfoList = codeInfoList;
            return self();
        }

        public Builder setLightCodeInfoList(List<CodeInfo> lightCodeInfoList) {
            this.lightCodeInfoList = lightCodeInfoList;
            return self();
        }

        public Builder setDetectType(int[] detectType) {
            this.detectType = detectType;
            return self();
        }

        public Builder setDetectState(int detectState) {
            this.detectState = detectState;
            return self();
        }

        protected Builder self() {
            return this;
        }
    }
}
