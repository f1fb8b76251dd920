// Stand-in for the EMUI framework extension com.huawei.android.view.WindowManagerEx: vendor window
// flags are kept on the wrapper; the display has no curved sides.
package com.huawei.android.view;

import android.view.WindowInsets;
import android.view.WindowManager;

public class WindowManagerEx {
    public static boolean getBlurFeatureEnabled() {
        return false;
    }

    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams params;
        private int hwFlags;
        private int displaySideMode;
        private int blurStyle;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public void addHwFlags(int flags) {
            hwFlags |= flags;
        }

        public int getHwFlags() {
            return hwFlags;
        }

        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }

        public int getDisplaySideMode() {
            return displaySideMode;
        }

        public void setBlurStyle(int style) {
            blurStyle = style;
        }

        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }
    }
}
