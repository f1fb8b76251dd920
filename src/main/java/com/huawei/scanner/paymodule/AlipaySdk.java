package com.huawei.scanner.paymodule;

import android.content.Intent;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil;
import com.huawei.scanner.paymodule.launcher.PayMethodLaunchHelper;

/**
 * AlipaySdk
 */
public class AlipaySdk {
    private static final String ALIPAY_URL_LAUNCH_SCAN_FUNCTION = "ALIPAY_URL_LAUNCH_SCAN_FUNCTION";

    /**
     * get AliPay Scan Intent
     *
     * @return Intent
     */
    public static Intent getAliScanIntent() {
        // When Alipay is not installed, an empty intent flagged ALIPAY_NOT_INSTALL is returned;
        // callers should check that extra before starting it.
        if (!PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), "com.eg.android.AlipayGphone")) {
            return new Intent().putExtra("ALIPAY_NOT_INSTALL", true);
        }

        // Otherwise the intent comes from the deeplink registered under this key.
        return PayMethodLaunchHelper.INSTANCE.getLaunchIntentByDeeplink(ALIPAY_URL_LAUNCH_SCAN_FUNCTION);
    }

    /**
     * get Ali Pay Result, always empty
     *
     * @param info unused
     * @param orderInfo unused
     * @return String
     */
    public static String getResult(String info, String orderInfo) {
        return "";
    }

    /**
     * preload Ali Pay
     */
    public static void preloadAliPay() {
    }
}
