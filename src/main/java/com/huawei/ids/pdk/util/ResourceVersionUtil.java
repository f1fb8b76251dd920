/*
 * Compares resource version strings written as "0x" plus eight hex digits, by splitting the digits
 * into a four-digit high part and a four-digit low part. getVersionCompareResult strips the prefix
 * through numberStrToHexStr, splits both strings through getSplitHex, and passes the halves to
 * compareSplitVersions. compareSplitVersions checks the high parts first and looks at the low
 * parts only when the high parts match. Empty, unprefixed, wrong-length or non-hex input becomes
 * VersionState.ERROR instead of an exception. isTopVersionEqual and isVersionChanged are
 * standalone checks that use none of that path, and the class holds no state.
 */
package com.huawei.ids.pdk.util;

import android.text.TextUtils;

import com.huawei.hag.abilitykit.proguard.LogUtil;
import com.huawei.hag.abilitykit.proguard.VersionValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * 本地增量版本比较工具类
 */
public class ResourceVersionUtil {
    private static final String TAG = "ResourceVersionUtil";
    private static final String NUMBERIC_0X = "0x";
    private static final int HEX_STR_LENGTH = 8;
    private static final int NUMBER_2 = 2;
    private static final int NUMBER_4 = 4;
    private static final int NUMBER_6 = 6;
    private static final int HEX_NUMBER = 16;

    /**
     * 比较十六进制字符串表示的版本号,如:
     * 0x01010002
     *
     * @param currentVersionStr 当前版本号
     * @param oldVersionStr 旧版本号
     * @return 版本比较结果
     */
    public static VersionState getVersionCompareResult(String currentVersionStr, String oldVersionStr) {
        LogUtil.info(TAG, "getVersionCompareResult called");
        if (TextUtils.isEmpty(currentVersionStr) || TextUtils.isEmpty(oldVersionStr)) {
            LogUtil.error(TAG, "getVersionCompareResult currentVersionStr or oldVersionStr is null or empty");
            return VersionState.ERROR;
        }
        // The old version is split first; if either split fails, the result is ERROR and no
        // comparison is made.
        Optional<List<String>> oldVersionOptional = getSplitHex(oldVersionStr);
        if (!oldVersionOptional.isPresent()) {
            LogUtil.error(TAG, "getVersionCompareResult oldVersionOptional is null");
            return VersionState.ERROR;
        }
        Optional<List<String>> currentVersionOptional = getSplitHex(currentVersionStr);
        if (!currentVersionOptional.isPresent()) {
            LogUtil.error(TAG, "getVersionCompareResult currentVersionOptional is null");
            return VersionState.ERROR;
        }

        return compareSplitVersions(oldVersionOptional.get(), currentVersionOptional.get());
    }

    /**
     * 比较拆分后的版本号,根据高位判断是否跨版本;根据低位大小判断版本升降级
     *
     * @param oldVersionStr 旧版本号
     * @param currentVersionStr 当前版本号
     * @return 版本比较结果
     */
    public static VersionState compareSplitVersions(List<String> oldVersionStr, List<String> currentVersionStr) {
        VersionState compareResult;
        String oldVersionTop = oldVersionStr.get(0);
        String currentVersionTop = currentVersionStr.get(0);
        String oldVersionValue = oldVersionStr.get(1);
        String currentVersionValue = currentVersionStr.get(1);

        // If the high parts differ at all, for example 0101 against 0102, the low parts are never
        // parsed. Case is ignored, so 01AB and 01ab count as equal.
        if (!oldVersionTop.equalsIgnoreCase(currentVersionTop)) {
            compareResult = VersionState.TOP_VERSION_NOT_EQUAL;
        } else {
            LogUtil.debug(TAG, "top equals");
            int oldVersion;
            int currentVersion;
            try {
                // The low part is read as base 16, so 0002 becomes 2 and 00FF becomes 255. Four
                // characters are too few to overflow an int, so a throw here means the part is not
                // a hex number.
                oldVersion = Integer.parseInt(oldVersionValue, HEX_NUMBER);
            } catch (NumberFormatException error) {
                LogUtil.error(TAG, "getVersionCompareResult oldVersionValue:NumberFormatException");
                return VersionState.ERROR;
            }

            try {
                currentVersion = Integer.parseInt(currentVersionValue, HEX_NUMBER);
            } catch (NumberFormatException error) {
                LogUtil.error(TAG, "getVersionCompareResult currentVersionValue:NumberFormatException");
                return VersionState.ERROR;
            }
            // Only a strictly greater low part counts as an upgrade. Old 0x01010002 against
            // current 0x01010003 gives HIGHER_VERSION; an equal or smaller current value gives
            // EQUAL_OR_LOWER.
            if (currentVersion > oldVersion) {
                LogUtil.info(TAG, "getVersionCompareResult currentVersionValue > oldVersionValue");
                compareResult = VersionState.HIGHER_VERSION;
            } else {
                compareResult = VersionState.EQUAL_OR_LOWER;
            }
        }
        return compareResult;
    }

    /**
     * 将版本号拆分为高4位和低4位，如：
     * 0x01010002 拆分为 0101 和 0002
     *
     * @param numbericStr 如0x01010002
     * @return 拆分后的列表
     */
    public static Optional<List<String>> getSplitHex(String numbericStr) {
        LogUtil.info(TAG, "getSplitHex called");
        String hexStr = numberStrToHexStr(numbericStr).orElse(null);
        if (TextUtils.isEmpty(hexStr)) {
            LogUtil.error(TAG, "hexStr is null or empty");
            return Optional.empty();
        }
        // Exactly eight characters must remain after the prefix. "0x01010002" yields ["0101",
        // "0002"], while "0x0101002" leaves seven characters and yields empty.
        if (hexStr.length() == HEX_STR_LENGTH) {
            List<String> hexList = new ArrayList<>();
            hexList.add(hexStr.substring(0, NUMBER_4));
            hexList.add(hexStr.substring(NUMBER_4));
            return Optional.of(hexList);
        }
        LogUtil.error(TAG, "hexStr length invalid");
        return Optional.empty();
    }

    /**
     * 去掉数字字符串的前两位,仅当包含0x时(忽略大小写)，如：
     * 0x03E9:03E9
     *
     * @param numbericStr 如0x03E9
     * @return Optional 如：03E9
     */
    public static Optional<String> numberStrToHexStr(String numbericStr) {
        LogUtil.info(TAG, "numberStrToHexStr called");
        if (TextUtils.isEmpty(numbericStr)) {
            LogUtil.error(TAG, "numbericStr is null or empty");
            return Optional.empty();
        }
        // The prefix test ignores case, so "0X03E9" passes too, and the returned digits keep their
        // original case.
        if (numbericStr.toLowerCase(Locale.ENGLISH).contains(NUMBERIC_0X)) {
            // A bare "0x" has nothing after the prefix, so it yields empty rather than an empty
            // string.
            if (numbericStr.length() > NUMBER_2) {
                return Optional.of(numbericStr.substring(NUMBER_2));
            }
            return Optional.empty();
        }
        return Optional.empty();
    }

    /**
     * Compares characters 2 to 5 of both strings, which are the four digits after a two-character
     * prefix, such as 0101 in 0x01010002. The substrings are taken only after VersionValidator
     * accepts both strings; otherwise the result is false.
     */
    public static boolean isTopVersionEqual(String version1, String version2) {
        if (VersionValidator.isValidVersion(version1) && VersionValidator.isValidVersion(version2)) {
            return version1.substring(NUMBER_2, NUMBER_6)
                    .equals(version2.substring(NUMBER_2, NUMBER_6));
        }
        return false;
    }

    /**
     * Reports true when the library versions differ or the resource versions differ, using
     * case-sensitive equals. If any of the four strings is null or empty, it reports false, so a
     * missing value never counts as a change.
     */
    public static boolean isVersionChanged(String oldLibVersion, String oldResVersion,
                                           String newLibVersion, String newResVersion) {
        if (TextUtils.isEmpty(newLibVersion) || TextUtils.isEmpty(newResVersion)
                || TextUtils.isEmpty(oldLibVersion) || TextUtils.isEmpty(oldResVersion)) {
            return false;
        }
        if (!newLibVersion.equals(oldLibVersion) || !oldResVersion.equals(newResVersion)) {
            return true;
        }
        return false;
    }

    /**
     * 版本比较结果
     */
    public enum VersionState {
        HIGHER_VERSION,
        TOP_VERSION_NOT_EQUAL,
        EQUAL_OR_LOWER,
        ERROR
    }
}
