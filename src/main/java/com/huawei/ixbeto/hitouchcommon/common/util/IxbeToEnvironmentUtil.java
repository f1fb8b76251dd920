/*
 * Reads device environment state from Settings, system properties, package queries and the
 * resource configuration: whether a dark theme applies, whether setup is still running, whether
 * the HiAi switch is on, and Android and EMUI version levels. isApplyDark is the theme entry point
 * and combines the per-user property check with the uiMode check, depending on which screen asks.
 * isCurrentInStartUpGuide combines the provisioning setting with checks that the OOBE or setup
 * wizard package still offers a HOME activity. The only state is a static source package name,
 * written by setSourcePkgName and read by getSourcePackageName.
 */
package com.huawei.ixbeto.hitouchcommon.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;

import app.log.Logger;

import java.util.List;

public class IxbeToEnvironmentUtil {
    private static final int HIAI_CLOSE = 0;
    private static final int HIAI_OPEN = 1;
    public static final String IXBETO_PROCESS_NAME = "com.huawei.ixbeto";
    private static final String OOBE_MAIN_PACKAGE = "com.huawei.hwstartupguide";
    public static final String OTHER_INTERFACE = "otherInterface";
    private static final String PRIVACY_INTERFACE = "privacyInterface";
    public static final String PROP_BUILD_VERSION_SDK = "ro.build.version.sdk";
    public static final int SDK_VERSION_Q = 29;
    private static final String SETUP_WIZARD_PACKAGE = "com.google.android.setupwizard";
    private static final String SMART_LEARNING = "smartlearning_enabled";
    private static final String START_GUID_INTERFACE = "startGuidInterface";
    private static final String TAG = "IxbeToEnvironmentUtil";
    /**
     * Holds "unknown" until setSourcePkgName stores a value; it is a plain static field with no
     * synchronization, so the last writer wins.
     */
    private static String sSourcePackageName = "unknown";

    private IxbeToEnvironmentUtil() {
    }

    public static Context getAppContext() {
        return BaseAppUtil.getContext();
    }

    public static String getSourcePackageName() {
        return sSourcePackageName;
    }

    /**
     * A null context or an empty interface name returns false before any theme lookup.
     */
    public static boolean isApplyDark(Context context, String graphicUserInterface) {
        if (context == null || StringUtil.isEmptyString(graphicUserInterface)) {
            Logger.logInfo(TAG, "context or graphicUserInterface is null.");
            return false;
        }
        return isApplyDarkWithInterface(context, graphicUserInterface);
    }

    /**
     * For the privacy and start-guide screens either check can make the result true; every other
     * interface consults only the uiMode check.
     */
    private static boolean isApplyDarkWithInterface(Context context, String graphicUserInterface) {
        boolean isCurrentApplyDark;
        // privacy and start guide screens also follow the 9.X dark theme
        if (graphicUserInterface.equals(PRIVACY_INTERFACE) || graphicUserInterface.equals(START_GUID_INTERFACE)) {
            isCurrentApplyDark = versionPIsDark() || versionQIsDark(context);
        } else {
            isCurrentApplyDark = versionQIsDark(context);
        }
        Logger.logInfo(TAG, "isApplyDark Mode: " + isCurrentApplyDark);
        return isCurrentApplyDark;
    }

    /**
     * A null context counts as being in the guide. Otherwise the result is true when the
     * provisioning setting reads 0 or either setup package resolves a HOME activity; each check
     * runs twice because the log line evaluates them too.
     */
    public static boolean isCurrentInStartUpGuide(Context context) {
        if (context == null) {
            Logger.logInfo(TAG, "context is null");
            return true;
        }
        Logger.logInfo(TAG,
                "isDeviceProvsioned:" + isDeviceProvsioned(context) + " isOOBEActivityEnabled:"
                        + isOobeActivityEnabled(context) + " isSetupWizardEnabled:" + isSetupWizardEnabled(context));
        return isDeviceProvsioned(context) || isOobeActivityEnabled(context) || isSetupWizardEnabled(context);
    }

    /**
     * True only when device_provisioned reads 0; a missing setting defaults to 1 and gives false,
     * as does a null context.
     */
    public static boolean isDeviceProvsioned(Context context) {
        if (context == null) {
            Logger.debug(TAG, "isDeviceProvisioned context is null");
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 1) == 0;
    }

    public static boolean isEmuiElevenOrHigher() {
        return BuildEx.VERSION.EMUI_SDK_INT >= 25;
    }

    public static boolean isEmuiTenOneOrHigher() {
        return BuildEx.VERSION.EMUI_SDK_INT >= 23;
    }

    /**
     * The fusion assistant path reads a secure string, where an empty or missing value counts as
     * "false" and Boolean.parseBoolean accepts "true" in any case. The other path needs the global
     * smartlearning_enabled integer to equal exactly 1, defaulting to 0.
     */
    public static boolean isHiAiSwitchOn(Context context) {
        if (context == null) {
            Logger.error(TAG, "isHiAiSwitchOn context is null");
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Logger.error(TAG, "isHiAiSwitchOn contentResolver is null");
            return false;
        } else if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
            String hiAiState = Settings.Secure.getString(resolver, "fusion_assistant_privacy_on");
            if (TextUtils.isEmpty(hiAiState)) {
                hiAiState = "false";
            }
            return Boolean.parseBoolean(hiAiState);
        } else {
            return Settings.Global.getInt(resolver, "smartlearning_enabled", 0) == 1;
        }
    }

    /**
     * True when the package resolves at least one MAIN, HOME and DEFAULT activity; a null
     * PackageManager gives false.
     */
    private static boolean isOobeActivityEnabled(Context context) {
        Intent intent =
                new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").addCategory("android.intent.category.DEFAULT")
                        .setPackage(OOBE_MAIN_PACKAGE);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = null;
        if (pm != null) {
            list = pm.queryIntentActivities(intent, 0);
        }
        return list != null && list.size() > 0;
    }

    /**
     * A missing property reads as 0, which counts as below Q.
     */
    public static boolean isQversionOrHiger() {
        return SystemPropertiesEx.getInt(PROP_BUILD_VERSION_SDK, 0) >= SDK_VERSION_Q;
    }

    private static boolean isSetupWizardEnabled(Context context) {
        Intent intent =
                new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").addCategory("android.intent.category.DEFAULT")
                        .setPackage(SETUP_WIZARD_PACKAGE);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = null;
        if (pm != null) {
            list = pm.queryIntentActivities(intent, 0);
        }
        return list != null && list.size() > 0;
    }

    public static void setSourcePkgName(String packageName) {
        sSourcePackageName = packageName;
    }

    /**
     * Reads the property keyed by the current user id, e.g. user 0 reads persist.deep.theme_0;
     * only the exact value "dark" counts.
     */
    public static boolean versionPIsDark() {
        int user = ActivityManagerEx.getCurrentUser();
        String darkTheme = SystemPropertiesEx.get("persist.deep.theme_" + user);
        boolean isDark = false;
        if (darkTheme != null && "dark".equals(darkTheme)) {
            isDark = true;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("9.X dark them: ");
        sb.append(isDark);
        Logger.debug(TAG, sb.toString());
        return isDark;
    }

    /**
     * Only a masked value of 32 returns true; 16, 0 and a null context, resources or configuration
     * return false. Example: uiMode 33 & 48 = 32 gives dark, while 17 & 48 = 16 does not.
     */
    public static boolean versionQIsDark(Context context) {
        if (context == null) {
            Logger.debug(TAG, "isDark Mode: null");
            return false;
        } else if (context.getResources() == null) {
            Logger.debug(TAG, "context.getResources(): null");
            return false;
        } else {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration == null) {
                Logger.debug(TAG, "config: null");
                return false;
            }
            // night mode bits of uiMode: 16 is off, 32 is on
            int currentNightMode = configuration.uiMode & 48;
            boolean isDark = true;
            if (currentNightMode == 16 || currentNightMode != 32) {
                isDark = false;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("10.X dark them: ");
            sb.append(isDark);
            Logger.debug(TAG, sb.toString());
            return isDark;
        }
    }
}
