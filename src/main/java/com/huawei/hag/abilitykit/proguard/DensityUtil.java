/*
 * Converts between dp and px with the scale densityDpi / 160, rounding by adding 0.5 and
 * truncating toward zero.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

public class DensityUtil {
    private static final float DEFAULT_DENSITY = 160.0f;
    private static final float HALF = 0.5f;

    static {
        new DisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // At densityDpi 480 the scale is 3, so 1.5 dp gives 4.5, plus 0.5 is 5.0, returned as 5.
        float px = (((float) context.getResources().getDisplayMetrics().densityDpi) / DEFAULT_DENSITY) * dp;
        // Building each BigDecimal from the float's string form keeps its printed decimal digits
        // instead of its exact binary value.
        BigDecimal add = new BigDecimal(px + "").add(new BigDecimal(HALF + ""));
        int intValue = add.intValue();
        // A rounded result of 0 is replaced by the sign of the truncated value: 0.3 gives 0, while
        // -1.2 rounds to 0 but truncates to -1 and returns -1.
        if (intValue == 0) {
            return Integer.compare((int) px, intValue);
        }
        return intValue;
    }

    public static int pxToDp(Context context, float px) {
        float dp = px / (((float) context.getResources().getDisplayMetrics().densityDpi) / DEFAULT_DENSITY);
        BigDecimal add = new BigDecimal(dp + "").add(new BigDecimal(HALF + ""));
        int intValue = add.intValue();
        if (intValue == 0) {
            return Integer.compare((int) dp, intValue);
        }
        return intValue;
    }
}
