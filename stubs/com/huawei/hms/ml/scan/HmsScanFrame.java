// Stand-in for the HMS scan kit class com.huawei.hms.ml.scan.HmsScanFrame (vendor SDK): a frame to
// decode, a bitmap or an NV21 camera image.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;
import android.graphics.YuvImage;

public class HmsScanFrame {
    private final Bitmap bitmap;
    private final YuvImage yuvImage;

    public HmsScanFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.yuvImage = null;
    }

    public HmsScanFrame(YuvImage yuvImage) {
        this.bitmap = null;
        this.yuvImage = yuvImage;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public YuvImage getYuvImage() {
        return yuvImage;
    }
}
