// Stand-in for the HiAI vision kit's base configuration (vendor SDK served by no registry): process mode
// (0 = the engine reads the whole picture, 1 = it reads the target picture the caller hands over) and
// the engine's parameters as a Bundle.
package com.huawei.hiai.vision.visionkit.common;

import android.os.Bundle;

public class VisionConfiguration {
    public static final int MODE_IN = 0;

    public static final int MODE_OUT = 1;

    protected int processMode = MODE_IN;

    public int getProcessMode() {
        return processMode;
    }

    public void setProcessMode(int processMode) {
        this.processMode = processMode;
    }

    /** The parameters the engine reads, built afresh from this configuration. */
    public Bundle getParam() {
        Bundle bundle = new Bundle();
        bundle.putInt("process_mode", processMode);
        return bundle;
    }
}
