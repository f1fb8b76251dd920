/*
 * Decides whether a scanned QR string belongs to one external app, using case-insensitive
 * substring checks against fixed keywords and three URL fragments read from code_scan_url.json. It
 * also builds intents for that app's main or scanner screen. isWeiXinCode is the check, and
 * openWeiXin starts the launcher activity directly. openWeiXinScan only returns an Intent for the
 * caller to start: when the package is missing, it reports an app-not-installed event with code
 * type, source and chip, and returns an intent carrying a toast extra instead of a launch target.
 */
package com.huawei.scanner.qrcodemodule.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.content.IntentExEx;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil;
import com.huawei.scanner.basicmodule.util.basic.ConstantValue;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.basicmodule.util.toast.ToastAndDialogEnum;

import app.util.ActivityUtil;
import app.util.JsonValueFetchUtil;
import app.log.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * 该类的目的就是提取url中的比较上层的编码，对外研判是否是微信二维码
 *
 */
public class WeiXinUtil {
    private static final String TAG = "WeiXinUtil";

    private static final String WEIXIN_SCANNER_SHORT_CUT = "LauncherUI.From.Scaner.Shortcut";

    private static final String WEIXIN_SCANNER_ACTIVITY = "com.tencent.mm.ui.LauncherUI";

    /**
     * Applied with setFlags in openWeiXinScan, so it replaces any flags already on the intent; it
     * clears activities above the target and starts it in a new task.
     */
    private static final int WEIXIN_FLAGS =
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;

    private static final String ANDROID_ACTION_VIEW = "android.intent.action.VIEW";

    private static final String JINGDONG_EXPRESS = "JINGDONG_EXPRESS";

    private static final String TENCENT_QQ_URL = "TENCENT_QQ_URL";

    private static final String TENCENT_VURL3_URL = "TENCENT_VURL3_URL";

    private WeiXinUtil() {

    }

    /**
     * Each of the three getters reads one key from code_scan_url.json through the module context
     * and is called on every isWeiXinCode check that gets past the early returns.
     */
    private static String getJingdongExpressUrl() {
        return JsonValueFetchUtil.getValue(
                CodeModuleUtil.getContext(), "code_scan_url.json", JINGDONG_EXPRESS);
    }

    private static String getTencentQqUrl() {
        return JsonValueFetchUtil.getValue(
                CodeModuleUtil.getContext(), "code_scan_url.json", TENCENT_QQ_URL);
    }

    private static String getTencentVurl3Url() {
        return JsonValueFetchUtil.getValue(
                CodeModuleUtil.getContext(), "code_scan_url.json", TENCENT_VURL3_URL);
    }

    /**
     * An empty configured value counts as no match, because every string contains the empty string
     * and would otherwise always return true.
     */
    private static Boolean isContainsJingdongExpressUrl(String urlStr, String url) {
        if (!url.isEmpty()) {
            return urlStr.contains(url);
        }
        return false;
    }

    /**
     * 转发结果判断是否包含微信链接
     *
     * @param url 二维码链接
     * @param source 二维码识别入口
     * @return 布尔值，是否为微信二维码
     */
    public static boolean isWeiXinCode(String url, int source) {
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "isWeiXinCode: url is null");
            return false;
        }
        // When the disclaimer is not yet confirmed in the Chinese zone, only source 0 can be
        // classified; every other source returns false without reading the config.
        if (!PreferenceUtil.isDisclaimerConfirmed() && source != 0 && CustomConfigurationUtil.isChineseZone()) {
            return false;
        }
        // Lowercased with Locale.ENGLISH so the keyword checks are case-insensitive; the three
        // configured fragments are compared as read.
        String urlStr = url.toLowerCase(Locale.ENGLISH);

        String jingdongExpressUrl = getJingdongExpressUrl();
        String tencentQqUrl = getTencentQqUrl();
        String tencentVurl3Url = getTencentVurl3Url();

        return urlStr.contains("weixin")
                || urlStr.contains("wxp://")
                || urlStr.contains("wechat")
                || urlStr.contains("tenpay")
                || urlStr.contains("tencent")
                || urlStr.contains("mobike")
                || isContainsJingdongExpressUrl(urlStr, jingdongExpressUrl)
                || urlStr.contains(tencentQqUrl)
                || urlStr.contains(tencentVurl3Url)
                || urlStr.contains("://wx.")
                || urlStr.contains(".wx.")
                || urlStr.contains("meituan")
                || urlStr.contains("wx://");
    }

    /**
     * 打开微信
     *
     * @param context 应用上下文对象
     * @return 布尔值，是否成功打开微信
     */
    public static boolean openWeiXin(Context context) {
        if (context == null) {
            return false;
        }
        Logger.info(TAG, "openWeiXin");
        Intent intent = new Intent();
        // Targets the launcher activity of the hard-coded package explicitly and returns whether
        // startActivitySafely reported a start.
        ComponentName cn = new ComponentName("com.tencent.mm", WEIXIN_SCANNER_ACTIVITY);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);
        return ActivityUtil.startActivitySafely(context, intent);
    }

    /**
     * 打开微信的扫码
     *
     * @param triggeredSource 触发来源
     * @param codeType 码类型
     * @return Intent 返回的意图
     */
    public static Intent openWeiXinScan(int triggeredSource, String codeType) {
        // Whether the package is available decides which intent is returned: a message-only one
        // when missing, a launch one otherwise; neither is started here.
        if (!PackageManagerUtil.isAppAvailable(CodeModuleUtil.getContext(), "com.tencent.mm")) {
            String source;
            int chip;
            QrCodeRequestSourceChecker checker = KoinJavaComponent.get(QrCodeRequestSourceChecker.class);
            source = checker.getIxbeToTriggeredSource(triggeredSource);
            // A "hivision" source reports chip -1 instead of asking the checker.
            if ("hivision".equals(source)) {
                chip = -1;
            } else {
                chip = checker.getChipType();
            }
            // A JSONException only skips the report; the not-installed intent is still returned.
            try {
                JSONObject extra = new JSONObject();
                extra.put("type", codeType);
                extra.put("source", source);
                extra.put("chip", chip);
                BasicReporterUtil.report(
                        BaseAppUtil.getContext(),
                        ConstantValue.SceneId.APP_NOT_INSTALLED.getId(),
                        extra);
            } catch (JSONException e) {
                Logger.info(TAG, "openWeiXinScan JSONException");
            }
            Logger.info(TAG, "weixin not install");
            // No component or action is set, so this intent launches nothing; "result" "none" and
            // the toast extra keyed by TipType.TOAST carry the not-installed message for the
            // caller.
            Intent intentNonWhite =
                    new Intent()
                            .putExtra("result", "none")
                            .putExtra(
                                    TipType.TOAST.toString(), ToastAndDialogEnum.WEIXIN_NOT_INSTALLED.toString());
            intentNonWhite.putExtra("qrcodeMode", "WeChat");
            return intentNonWhite;
        }
        // Only this branch sets a component, the VIEW action and "weixin" true; the qrcodeMode
        // extra is the same in both branches.
        Intent intentWhite = new Intent();
        intentWhite.putExtra("qrcodeMode", "WeChat");
        intentWhite.putExtra("weixin", true);
        ComponentName comp = new ComponentName("com.tencent.mm", WEIXIN_SCANNER_ACTIVITY);

        intentWhite.setComponent(comp);
        intentWhite.putExtra(WEIXIN_SCANNER_SHORT_CUT, true);
        intentWhite.setFlags(WEIXIN_FLAGS);
        intentWhite.setAction(ANDROID_ACTION_VIEW);
        IntentExEx.addHwFlags(intentWhite, 2);

        Logger.info(TAG, "openWeiXinScan");
        return intentWhite;
    }

    /**
     * Reports the code type as the same string used for the qrcodeMode extra.
     */
    public static Intent openWeiXinScan(int triggeredSource) {
        return openWeiXinScan(triggeredSource, "WeChat");
    }
}
