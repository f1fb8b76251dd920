// Stand-in for the EMUI framework class huawei.android.widget.effect.engine.HwBlurEngine: the same
// blur as the UIKit engine.
package huawei.android.widget.effect.engine;

import android.graphics.Bitmap;

public class HwBlurEngine {
    public static Bitmap blur(Bitmap bitmap, int radius, int scale) {
        return com.huawei.uikit.hweffect.engine.HwBlurEngine.blur(bitmap, radius, scale);
    }
}
