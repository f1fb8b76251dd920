/*
 * Holds the work mode, detect count and zoom factor for a detection task. A config can be made
 * with the no-arg constructor and then changed through its setters, or through the nested Builder,
 * whose chainable setters return the same Builder and whose build copies its fields into a new
 * config. Both paths start in VIDEO mode with a detect count of -1, and the zoom factor stays null
 * until it is set.
 */
package com.huawei.hiai.vision.hicodescan.common;

import com.huawei.hiai.vision.hicodescan.common.interfaceclass.WorkMode;

/**
 * DetectConfig类定义了codeng识别任务的配置
 *
 */
public class DetectConfig {
    private static final int DETECT_COUNT_DEFAULT = -1;

    private int workMode;

    private int detectCount;

    /**
     * Boxed Float, so null marks a zoom factor that was never set.
     */
    private Float ZoomFactor;

    public DetectConfig() {
        workMode = WorkMode.VIDEO;
        detectCount = DETECT_COUNT_DEFAULT;
    }

    /**
     * All copied values are primitives or an immutable Float, so changing the Builder after build
     * leaves this config as it was.
     */
    private DetectConfig(DetectConfig.Builder config) {
        detectCount = config.detectCount;
        ZoomFactor = config.ZoomFactor;
        workMode = config.workMode;
    }

    public int getDetectCount() {
        return detectCount;
    }

    public void setDetectCount(int detectCount) {
        this.detectCount = detectCount;
    }

    public Float getZoomFactor() {
        return ZoomFactor;
    }

    public void setZoomFactor(Float zoomFactor) {
        ZoomFactor = zoomFactor;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public static class Builder {
        private int workMode = WorkMode.VIDEO;

        private int detectCount = DETECT_COUNT_DEFAULT;

        private Float ZoomFactor;

        public DetectConfig build() {
            return new DetectConfig(this);
        }

        public Builder setDetectCount(int detectCount) {
            this.detectCount = detectCount;
            return self();
        }

        /**
         * The primitive float is autoboxed here, so a zoom factor set through the Builder is never
         * null.
         */
        public Builder setZoomFactor(float zoomFactor) {
            this.ZoomFactor = zoomFactor;
            return self();
        }

        public Builder setWorkMode(@WorkMode int workMode) {
            this.workMode = workMode;
            return self();
        }

        protected Builder self() {
            return this;
        }
    }
}
