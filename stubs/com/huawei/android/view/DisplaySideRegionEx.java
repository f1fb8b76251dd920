// Stand-in for the EMUI framework class com.huawei.android.view.DisplaySideRegionEx: the width of
// a curved display side for a rotation (0 on a flat display).
package com.huawei.android.view;

import android.graphics.Rect;

public class DisplaySideRegionEx {
    private final Rect safeInsets;

    public DisplaySideRegionEx(Rect safeInsets) {
        this.safeInsets = safeInsets;
    }

    public int getSideWidth(int rotation) {
        if (safeInsets == null) {
            return 0;
        }
        return rotation == 0 ? safeInsets.left : rotation == 2 ? safeInsets.right : 0;
    }
}
