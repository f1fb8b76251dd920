/*
 * Stand-in for the EMUI framework class com.huawei.fileprotect.HwSfpPolicyManager (file security
 * labels of the device's encrypted file system). This device has no such file system: labels are
 * kept in memory per path, and the older ECE/SECE policies are reported unsupported.
 */
package com.huawei.fileprotect;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HwSfpPolicyManager {
    private static final HwSfpPolicyManager DEFAULT = new HwSfpPolicyManager();

    private final Map<String, String> labels = new ConcurrentHashMap<>();

    public static HwSfpPolicyManager getDefault() {
        return DEFAULT;
    }

    public static boolean isSupportIudf() {
        return false;
    }

    public int setLabel(Context context, String filePath, String labelName, String labelValue, int flag) {
        labels.put(filePath + "#" + labelName, labelValue);
        return 0;
    }

    public void setEcePolicy(Context context, String filePath) throws IOException {
        throw new IOException("ECE not supported");
    }

    public void setSecePolicy(Context context, String filePath) throws IOException {
        throw new IOException("SECE not supported");
    }
}
