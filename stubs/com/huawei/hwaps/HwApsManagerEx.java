package com.huawei.hwaps;

/**
 * Stand-in for the EMUI framework's APS manager (the system service that may render apps at a
 * lowered resolution). This machine lowers no app's resolution, so the scale is always 1.
 */
public class HwApsManagerEx {
    private static final HwApsManagerEx INSTANCE = new HwApsManagerEx();

    public static HwApsManagerEx getInstance() {
        return INSTANCE;
    }

    public float getResolution(String pkgName) {
        return 1.0f;
    }
}
