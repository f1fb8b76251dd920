// Stand-in for the HiAI vision kit's detected object (vendor SDK served by no registry): its rectangle.
package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.Rect;

public class VisionObject {
    private final Rect rect;

    public VisionObject(Rect rect) {
        this.rect = rect;
    }

    public Rect getObjectRect() {
        return rect;
    }
}
