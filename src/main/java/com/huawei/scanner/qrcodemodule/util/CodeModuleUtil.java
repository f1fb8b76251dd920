/*
 * Collects static helpers for the code module. They give access to the context, decode hex
 * strings, check device and user capabilities and safe mode, and keep a shared last-scan
 * timestamp. They also forward URL-safety checks to CheckUriSafeUtil and test whether two times
 * are less than two seconds apart. Most checks ask an Android system service through BaseAppUtil's
 * application context. They fall back to false when the service is missing or the call throws.
 * sPresentScanCodeTime is the only mutable state; it is set and read through its setter and
 * getter, and a caller can pass it to judgeIsLess2Second together with a current time.
 */
package com.huawei.scanner.qrcodemodule.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.UserManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.scanner.basicmodule.activity.ActivityContainer;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;

import app.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 码识别常用工具类
 *
 */
public class CodeModuleUtil {
    private static final String TAG = "CodeModuleUtil";

    // 定义两秒的时间间隔
    private static final int TIME_INTERVAL = 2000;

    private static final int DOUBLE = 2;

    /**
     * Stays at 0 until setPresentScanCodeTime is first called, and it is shared by all callers in
     * the process.
     */
    private static long sPresentScanCodeTime = 0;

    private static final int OFFSET16 = 16;

    private CodeModuleUtil() {
    }

    /**
     * 获取码识别模块Application的context
     *
     * @return application的context
     */
    public static Context getContext() {
        return BaseAppUtil.getContext();
    }

    /**
     * 获取当前激活Activity
     *
     * @return 返回当前激活Activity
     */
    public static Context getTopActivityContext() {
        return ActivityContainer.getInstance().getTopActivity();
    }

    /**
     * 在字符串两侧加上引号并且返回新字符串
     *
     * @param content 需要加双引号的字符串
     * @return 加入双引号后的字符串
     */
    public static String convertToQuotedString(String content) {
        // Adds quotes by plain concatenation, so "abc" becomes "\"abc\"", a null argument becomes
        // "\"null\"", and quotes inside the content are not escaped.
        return "\"" + content + "\"";
    }

    /**
     * 字符数组解析
     *
     * @param message 字符串
     * @return 16进制转换解析
     */
    public static byte[] hexString2byteArray(String message) {
        // A null input gives an empty array instead of throwing.
        if (message == null) {
            return new byte[0];
        }

        byte[] returnMsg = new byte[0];
        int increment = 2;

        /**
         * 将空格去掉
         */
        String hexString = message.replace(" ", "");

        /**
         * 生成byte类型数组
         */
        byte[] hexByte = new byte[hexString.length() / increment];

        if(hexString.length() % increment != 0) {
            Log.e(TAG, "hexToBytes: StringLengthException occur");
            return new byte[0];
        }

        int byteValue = 0;
        try {
        /**
         * 十六进制转换，每两个字符解析为一个字节
         */
            for (int byteIndex = 0; byteIndex < hexByte.length; byteIndex++) {
                // The two substrings together make the pair of hex characters at this index. For
                // "A1F0", index 1 gives "F0", which parses to 240 and is stored as the byte -16.
                String numString = hexString.substring(byteIndex * increment, byteIndex * increment + 1)
                        + hexString.substring(byteIndex * increment + 1, byteIndex * increment + increment);
                byteValue = Integer.parseInt(numString, OFFSET16);
                hexByte[byteIndex] = int2byte(byteValue);
            }
        } catch (NumberFormatException e) {
            hexByte = returnMsg;
            Log.e(TAG, "hexToBytes: NumberFormatException occur " + e);
            return hexByte;
        } catch (StringIndexOutOfBoundsException e) {
            hexByte = returnMsg;
            Log.e(TAG, "hexToBytes: StringIndexOutOfBoundsException occur " + e);
            return hexByte;
        }
        return hexByte;
    }

    /**
     * 判断当前用户的短信功能是否被限制
     *
     * @return 短信是否禁用状态
     */
    public static boolean hasSmsPermission()  {
        boolean hasRestriction = false;
        try {
            Object userManager = BaseAppUtil.getContext().getSystemService(Context.USER_SERVICE);
            if (userManager instanceof UserManager) {
                // Returns true when the DISALLOW_SMS restriction is set for the current user. It
                // returns false when the restriction is not set, when the service is not a
                // UserManager, or when the call throws.
                hasRestriction = ((UserManager) userManager).hasUserRestriction(UserManager.DISALLOW_SMS);
            }
        } catch (Exception e) {
            Logger.error(TAG, "get SMS restriction failed");
        }
        return hasRestriction;
    }

    /**
     * int转byte
     * @param param byte
     * @return 16进制int转byte解析
     */
    private static byte int2byte(int param){
        // byteValue keeps only the low 8 bits, so 240 becomes -16 and values from 0 to 127 stay as
        // they are.
        Integer an = param;
        return an.byteValue();
    }

    /**
     * 判断是不是只有数传
     *
     * @return 是否为只有数传功能的模块
     */
    public static boolean isDataOnly() {
        TelephonyManager telephonyManager = null;
        if (BaseAppUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE) instanceof TelephonyManager) {
            telephonyManager = (TelephonyManager) BaseAppUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        // Returns true only when a TelephonyManager exists and reports that the device cannot make
        // voice calls. A missing service gives false.
        if(telephonyManager == null || telephonyManager.isVoiceCapable()) {
            return false;
        }
        return true;
    }

    /**
     * 需要处理产品化文案的情况
     *
     * @return 是否为产品化文案一致处理
     */
    public static boolean isNeedHandleText() {
        // Returns true outside the Chinese zone as reported by CustomConfigurationUtil, and logs
        // that case at error level.
        if (!CustomConfigurationUtil.isChineseZone()) {
            Logger.error(TAG, "handle product text because not Chinese zone.");
            return true;
        }
        return false;
    }

    /**
     * 判断是否为安全模式
     *
     * @return isSafeModeValue
     */
    public static boolean isSafeMode() {
        boolean isSafeModeValue = false;
        if (getContext().getPackageManager().isSafeMode()) {
            // 当前设备处于安全模式
            isSafeModeValue = true;
        }
        return isSafeModeValue;
    }

    /**
     * 设置上次扫码时间
     *
     * @param time 上次扫码时间
     */
    public static void setPresentScanCodeTime(long time) {
        sPresentScanCodeTime = time;
    }

    /**
     * 获取上次扫码时间
     *
     * @return 上次扫码时间
     */
    public static long getPresentScanCodeTime() {
        return sPresentScanCodeTime;
    }

    /**
     * A null or empty URL returns false without querying the provider. Any other URL is passed to
     * CheckUriSafeUtil.isUrlSafe.
     */
    public static boolean checkUrlSafety(String urlToCheck){
        if (TextUtils.isEmpty(urlToCheck)) {
            Logger.logInfo(TAG,"The url to check is empty!");
            return false;
        }
        return CheckUriSafeUtil.isUrlSafe(urlToCheck);
    }

    /**
     * 根据ConnectivityManager的isNetworkSupported接口，判断设备是否支持Cellular
     *
     * @return 设备是否支持Cellular后的反值
     */
    public static boolean isWifiOnly() {
        boolean isNetWorkSupported = false;
        try {
            // ConnectivityManager.isNetworkSupported is called through reflection. Any reflection
            // failure returns false, which means the device is not treated as Wi-Fi only.
            Class<?> connectivityClass = Class.forName("android.net.ConnectivityManager");
            Method method = connectivityClass.getDeclaredMethod("isNetworkSupported", int.class);
            isNetWorkSupported = (boolean) method.invoke(BaseAppUtil.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE), ConnectivityManager.TYPE_MOBILE);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Logger.error(TAG, "isWifiOnly: error");
            return false;
        }
        // The support flag is inverted: a device that supports TYPE_MOBILE gives false, and one
        // that does not gives true.
        return !isNetWorkSupported;
    }

    /**
     * 两个时间差是否小于2秒
     *
     * @param beforeData 之前时间
     * @param currentData 此刻时间
     * @return 是否小于2秒
     */
    public static boolean judgeIsLess2Second(long beforeData, long currentData) {
        // Uses a strict less-than on the raw difference. For example, 1000 and 2999 differ by 1999
        // and give true, 1000 and 3000 give false, and a negative difference also gives true.
        return currentData - beforeData < TIME_INTERVAL;
    }

    /**
     * 判断设备是否支持SMS功能
     *
     * @return 是否支持SMS功能
     */
    public static boolean isSmsCapable() {
        TelephonyManager telephonyManager = null;
        if (BaseAppUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE) instanceof TelephonyManager) {
            telephonyManager = (TelephonyManager) BaseAppUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        // Returns true only when the service exists and reports SMS capability. A missing service
        // gives false.
        if(telephonyManager != null && telephonyManager.isSmsCapable()) {
            return true;
        }
        return false;
    }
}
