/*
 * Reads a few system properties once, via reflection on android.os.SystemProperties in the static
 * initializer, and caches them in static fields. The ro.hardware value is mapped to a small chip
 * code, and the device name and lite flag are kept as read. Every public query only compares these
 * cached values, so results stay fixed for the life of the process. If reflection throws, any
 * field not yet assigned keeps its default: chip code 0 (CPU only), empty name, lite "false".
 */
package com.huawei.hiai.vision.text.utils;

import android.text.TextUtils;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ChipSetPlatformUtil {
    public static final int ENGINE_RELEASE_TYPE_FULL = 1001;
    public static final int ENGINE_RELEASE_TYPE_LITE = 1002;
    private static final String ORLANDO = "orlando";
    private static final String KIRIN970 = "kirin970";
    private static final String KIRIN810 = "kirin810";
    private static final String KIRIN720 = "kirin720";
    private static final String KIRIN980 = "kirin980";
    private static final String KIRIN990 = "kirin990";
    private static final int CHIP_DEFAULT = 0;
    private static final int CHIP_KIRIN970 = 1;
    private static final int CHIP_KIRIN980 = 2;
    private static final int CHIP_ORLANDO = 3;
    private static final int CHIP_KIRIN990 = 4;
    private static final String HI3751V811 = "Hi3751V811";

    private static final String TAG = "ChipsetPlatformUtil";
    /**
     * Defaults to 0, which equals CHIP_DEFAULT, so a failed initializer makes isCpuOnly true.
     */
    private static int sChipsetType;
    private static String sChipset = "";
    private static Class<?> sPropertyClass;
    private static Method sGetProp;
    private static String sChipsetName = "";
    private static String sLite = "false";

    static {
        try {
            sPropertyClass = Class.forName("android.os.SystemProperties");
            sGetProp = sPropertyClass.getMethod("get", new Class[]{String.class,
                String.class});
            sChipset = (String) sGetProp.invoke(sPropertyClass, new Object[]{"ro.hardware",
                ""});
            // Must run after sChipset is read, because it maps that static field into
            // sChipsetType.
            setChipsetType();
            sChipsetName = (String) sGetProp.invoke(sPropertyClass, new Object[]{"persist.sys.device.name", ""});
            // isLite treats only the exact string "true" as lite; any other value means not lite.
            sLite = (String) sGetProp.invoke(sPropertyClass, new Object[]{"ro.build.hw_emui_lite.enable", ""});
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
          ArTranslateLog.warning(TAG, "get SystemProperties class failed!");
        }
    }

    private ChipSetPlatformUtil() {
    }

    public static boolean isCpuOnly() {
        return sChipsetType == CHIP_DEFAULT;
    }

    public static boolean isHi3751V811() {
        return HI3751V811.equals(sChipsetName);
    }

    public static boolean isKirin970() {
        return sChipsetType == CHIP_KIRIN970;
    }

    public static boolean isKirin980() {
        return sChipsetType == CHIP_KIRIN980;
    }

    public static boolean isKirin990() {
        return sChipsetType == CHIP_KIRIN990;
    }

    /**
     * 判断是否为轻量级
     *
     * @return 轻量级为true，非轻量级为false
     */
    public static boolean isLite() {
        // Covers both an empty property, which is the default passed to get, and a null result
        // from the reflective call.
        if (TextUtils.isEmpty(sLite)) {
            return false;
        }
        return sLite.equals("true");
    }

    public static boolean isNpu() {
        // True for every non-default chip code; because kirin810 and kirin720 map to CHIP_ORLANDO,
        // those chips count as NPU too.
        return isKirin970() || isKirin980() || isOrlando() || isKirin990();
    }

    public static boolean isOrlando() {
        return sChipsetType == CHIP_ORLANDO;
    }

    private static void setChipsetType() {
        if (KIRIN970.equals(sChipset)) {
            sChipsetType = CHIP_KIRIN970;
        } else if (KIRIN980.equals(sChipset)) {
            sChipsetType = CHIP_KIRIN980;
        } else if (KIRIN990.equals(sChipset)) {
            sChipsetType = CHIP_KIRIN990;
        } else if (ORLANDO.equals(sChipset) || KIRIN810.equals(sChipset) || KIRIN720.equals(sChipset)) {
            sChipsetType = CHIP_ORLANDO;
        } else {
            // Any other hardware name, including an empty or unreadable property, is treated as
            // CPU only.
            sChipsetType = CHIP_DEFAULT;
        }
    }
}
