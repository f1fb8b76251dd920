// Stand-in for the HiAI privacy engine's chat screen detector (an on-device model that can't be had here):
// this machine has no chat screen model, so no picture counts as a chat view and the common mosaic applies.
package com.huawei.hiai.privacyrecg;

import android.content.Context;
import android.graphics.Bitmap;

public class PrivacyDetector {
    public PrivacyDetector(Context context) {
    }

    public boolean isChatView(Bitmap bitmap) {
        return false;
    }
}
