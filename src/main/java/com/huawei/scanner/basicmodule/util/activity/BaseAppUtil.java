/*
 * Static helpers shared across the app, built around an application context stored by initialize
 * and cleared by release; many methods read that context and either fall back to a default when it
 * is null or assume it is present. It groups font-scale checks and text resizing, real screen
 * measurement with cached sizes, dark-mode and window-flag setup, intent building and launching,
 * reflective calls into platform classes, and static fields that other code sets and reads as
 * shared session state. Screen sizes are mostly put in portrait order, with width as the shorter
 * side, though some getters keep the reported order on pads. Call initialize before the methods
 * that dereference the context or use the cached pixel size and density.
 */
package com.huawei.scanner.basicmodule.util.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.WindowCompat;

import com.huawei.scanner.basicmodule.R;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.basicmodule.util.business.ProductReflectUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.scanner.basicmodule.util.toast.RemoveDuplicateHwToast;
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel;

import app.image.ImageLoader;
import app.log.Logger;
import app.util.SdkVersionUtil;
import app.util.AppContextHolder;
import app.util.ActivityLauncher;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.koin.java.KoinJavaComponent;

public class BaseAppUtil {
    private static final String TAG = "BaseAppUtil";

    /**
     * Base runtime permission list; getNecessaryPermission starts from it and may append or remove
     * entries.
     */
    private static final String[] NECESSARY_PERMISSION = {Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE};

    private static final String ALTA_PHONE = "ALT";

    private static final String ALTA_B_PHONE = "TWH";

    /**
     * Font scale assumed when no context is stored; since the lowest threshold below is 1.15,
     * every font-mode check is then false.
     */
    public static final float FONT_SCALE_DEF = 1.0f;

    /**
     * Density used by dpToPixel when no context is stored, so 10 dp then becomes 30 px.
     */
    public static final float DP_DENSITY_DEF = 3.0f;

    /**
     * Font-scale thresholds are compared with >=, so a scale of exactly 1.45 already counts as big
     * text.
     */
    private static final float BIG_FONT_SCALE = 1.45f;

    private static final float LARGE_FONT_SCALE = 1.75f;

    private static final float MAGIC_MAX_FONT_SCALE = 2;

    public static final float NO_ITEM_BIG_FONT_SCALE = 1.15f;

    /**
     * Short-to-long side ratio at or above which a screen counts as a wide main screen; the lower
     * value applies when the ProductUtils product check is true.
     */
    private static final float HONOR_ASPECT_RATIO_THRESHOLD = 0.8f;

    private static final float HW_ASPECT_RATIO_THRESHOLD = 0.85f;

    private static final String HTTP_SCHEME = "http://";

    private static final String HTTPS_SCHEME = "https://";

    /**
     * Fold display modes; sFoldMode holds the default until getFoldMode reads a mode through
     * reflection.
     */
    public static final int FOLD_DEFAULT_SCREEN = -1;

    public static final int FOLD_MAIN_SCREEN = 2;

    public static final int FOLD_SECOND_SCREEN = 3;

    /**
     * Tolerance for comparing float font scales in setTextViewFontScale, where exact equality is
     * unreliable.
     */
    private static final float EPSILON = 1e-6f;

    /**
     * Set by initialize and nulled by release; methods that null-check it fall back to defaults,
     * while those that call getContext directly need it present.
     */
    private static Context mContext;

    private static boolean isSecurityLauncher = false;

    private static int sScreenWidth = 0;

    private static int sScreenHeight = 0;

    private static boolean isCardJustClick = false;

    /**
     * Filled by updateRealScreenDisplayMetrics and read by the ByLazy getters, which see zeros
     * until that update has run.
     */
    private static DisplayMetrics sDisplayMetrics = new DisplayMetrics();

    /**
     * Portrait-ordered real screen size, refreshed only by updateRealScreenDisplayMetrics.
     */
    private static Size sScreenSize = new Size(0, 0);

    private static int sFoldMode = FOLD_DEFAULT_SCREEN;

    private static int sSideWidthLeft = 0;

    private static int sSideWidthRight = 0;

    /**
     * Becomes true when either side width is set; no method here resets it.
     */
    private static boolean isInitRingSide = false;

    /**
     * The trace, id, entry-mode and language strings below are plain static holders set and read
     * through their accessors; release does not clear them.
     */
    private static String sTraceId;

    private static String sDeepLinkEntryMode;

    private static Rect sHomeworkRect;

    private static boolean hasFirstShopping = false;

    private static boolean hasHiVoiceMode = false;

    private static boolean hasReportHiVoiceMode = false;

    private static String sTransactionId;

    private static String sTtsSpeakLanguage;

    private static String sIxbeToTraceId;

    /**
     * Reference layout in dp; dpToWidthPixel and dpToHeightPixel scale by the ratio of the real
     * screen to this size.
     */
    private static final Size DEFAULT_UI_SIZE = new Size(360, 720);

    /**
     * Portrait-ordered screen size and density captured once in initialize for getDimensionPixel;
     * they are not refreshed on rotation or fold changes.
     */
    private static Size mScreenPixel;

    private static float mDisplayDensity;

    private BaseAppUtil() {
    }

    /**
     * True when the device model string contains either of the two model markers.
     */
    public static boolean isAltaPhone() {
        return Build.MODEL.contains(ALTA_PHONE) || Build.MODEL.contains(ALTA_B_PHONE);
    }

    /**
     * Each of the four checks below reads the system font scale from the stored context and
     * compares it with its own threshold; with no context the 1.0 default keeps them false.
     */
    public static boolean isAgeLargeFontMode() {
        Context context = mContext;
        final float fontScale = context != null ? context.getResources().getConfiguration().fontScale : FONT_SCALE_DEF;
        return fontScale >= LARGE_FONT_SCALE;
    }

    public static boolean isBigTextFontMode() {
        Context context = mContext;
        final float fontScale = context != null ? context.getResources().getConfiguration().fontScale : FONT_SCALE_DEF;
        return fontScale >= BIG_FONT_SCALE;
    }

    public static boolean isMagicMaxFontMode() {
        Context context = mContext;
        final float fontScale = context != null ? context.getResources().getConfiguration().fontScale : FONT_SCALE_DEF;
        return fontScale >= MAGIC_MAX_FONT_SCALE;
    }

    public static boolean isNoDigestPageBigFontMode() {
        Context context = mContext;
        final float fontScale = context != null ? context.getResources().getConfiguration().fontScale : FONT_SCALE_DEF;
        return fontScale >= NO_ITEM_BIG_FONT_SCALE;
    }

    /**
     * Doubles the given size in dp with no scale check; a dp unit is not multiplied by the system
     * font scale, so 14 becomes a fixed 28 dp at any scale.
     */
    public static void setLargeFontText(TextView view, int originTextSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, originTextSize * 2f);
    }

    /**
     * Applies the doubled dp size only at a font scale of 2 or more and only to TextView
     * instances; other views and smaller scales keep their current size.
     */
    public static void setAgeLargeFontText(View view, int originTextSize) {
        Context context = mContext;
        final float fontScale = context != null ? context.getResources().getConfiguration().fontScale : FONT_SCALE_DEF;
        if (fontScale >= MAGIC_MAX_FONT_SCALE && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, originTextSize * 2f);
        }
    }

    /**
     * At a scale of 1.75 or more the size is pinned at 1.75 times the original in dp, e.g. 12
     * becomes 21 dp, so the system scale cannot grow it further.
     */
    public static void setMagicMaxFontText(TextView view, int originTextSize) {
        Context context = mContext;
        final float fontScale = context != null ? context.getResources().getConfiguration().fontScale : FONT_SCALE_DEF;
        if (fontScale >= LARGE_FONT_SCALE) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, originTextSize * 1.75f);
        }
    }

    /**
     * Caps text at 1.45 times the original in dp once the scale reaches 1.75, e.g. 16 becomes 23.2
     * dp; below that threshold the view keeps its size.
     */
    public static void setMaxFontText(TextView view, int originTextSize) {
        Context context = mContext;
        final float fontScale = context != null ? context.getResources().getConfiguration().fontScale : FONT_SCALE_DEF;
        if (fontScale >= LARGE_FONT_SCALE) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, originTextSize * 1.45f);
        }
    }

    /**
     * Same rule as the TextView overload, applied to buttons.
     */
    public static void setMaxFontText(Button button, int originTextSize) {
        Context context = mContext;
        final float fontScale = context != null ? context.getResources().getConfiguration().fontScale : FONT_SCALE_DEF;
        if (fontScale >= LARGE_FONT_SCALE) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, originTextSize * 1.45f);
        }
    }

    /**
     * 跳转应用市场，链接应用下载
     *
     * @param context 上下文
     * @param packageName 包名
     */
    public static void linkToAppMarket(Context context, String packageName) {
        // The market-scheme URI is bound to the single market package set on the intent, and
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        final Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.huawei.appmarket");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Logger.debug(TAG, "linkToHiSpace intent = " + intent.getAction());
        // The intent is built and logged first but launched only when a context is given; a null
        // context does nothing further.
        if (context != null) {
            ActivityLauncher.startActivitySafely(context, intent);
        }
    }


    /**
     * Builds the list in steps: a base list chosen by region and cut-marker configuration,
     * WRITE_EXTERNAL_STORAGE appended when isBetaVersion is true, then READ_PHONE_STATE removed on
     * Android Q and later, so there the result is just CAMERA.
     */
    public static String[] getNecessaryPermission() {
        String[] tempArray = NECESSARY_PERMISSION;
        if (CustomConfigurationUtil.isChineseZone()) {
            tempArray = NECESSARY_PERMISSION;
        } else if (CustomConfigurationUtil.isCut(CustomConfigurationUtil.NORMAL_TABLE_CUT_MARKER_FOR_PROP)
                && CustomConfigurationUtil.isCut(CustomConfigurationUtil.QR_CODE_TABLE_CUT_MARKER_FOR_PROP)) {
            tempArray = new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        }

        if (isBetaVersion()) {
            tempArray = getBetaNecessaryPermissions(tempArray);
        }

        if (isQVersion()) {
            tempArray = removeString(tempArray, Manifest.permission.READ_PHONE_STATE);
        }
        return tempArray;
    }

    /**
     * Returns a new array one longer than the input with WRITE_EXTERNAL_STORAGE last, e.g. two
     * entries become three; a null input is returned unchanged.
     */
    private static String[] getBetaNecessaryPermissions(String[] oldPermissions) {
        if (oldPermissions == null) {
            Logger.error(TAG, "no original permissions! ");
            return oldPermissions;
        }
        String[] newPermissionArray = new String[oldPermissions.length + 1];
        System.arraycopy(oldPermissions, 0, newPermissionArray, 0, oldPermissions.length);
        newPermissionArray[oldPermissions.length] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        return newPermissionArray;
    }

    /**
     * Returns a new array without the first element equal to item, because Collection.remove drops
     * only one match; an empty item or a null or empty array comes back as given, and an absent
     * item yields a copy of equal length.
     */
    public static String[] removeString(String[] oldArray, String item) {
        if (TextUtils.isEmpty(item)) {
            Logger.error(TAG, "remove item is null!");
            return oldArray;
        }
        if (oldArray == null || oldArray.length == 0) {
            Logger.error(TAG, "remove array is null!");
            return oldArray;
        }
        Collection<String> tempArray = new ArrayList<>();
        int oldLength = oldArray.length;
        Logger.logInfo(TAG, "oldArray length is: " + oldLength);
        for (int i = 0; i < oldLength; i++) {
            tempArray.add(oldArray[i]);
        }
        tempArray.remove(item);
        int newLength = tempArray.size();
        String[] newArray = new String[newLength];
        newArray = tempArray.toArray(newArray);
        Logger.logInfo(TAG, "newArray length is: " + newLength + " tempArray length: " + newArray.length);
        return newArray;
    }

    /**
     * Tries three gallery packages in a fixed order and returns the first one present; the first
     * candidate is considered only when the ProductUtils product check passes and uses a different
     * availability check. An empty string means none was found, so callers must test for it.
     */
    public static String getPhotoPackageName() {
        if (ProductUtils.isNewHonorProduct() && PackageManagerUtil.isAppAvailable(
                getContext(), "com.hihonor.photos")) {
            return "com.hihonor.photos";
        }
        if (PackageManagerUtil.checkAppValid(getContext(), "com.huawei.photos")) {
            return "com.huawei.photos";
        }
        if (PackageManagerUtil.checkAppValid(getContext(), "com.android.gallery3d")) {
            return "com.android.gallery3d";
        }
        return "";
    }

    public static boolean isBetaVersion() {
        return false;
    }

    public static boolean isQVersion() {
        return SdkVersionUtil.isAndroidQOrLater();
    }

    /**
     * Below Android Q this reports light mode; from Q on it reads the night bits of the current
     * uiMode.
     */
    public static boolean isDark(Context context) {
        boolean isDark = false;
        if (isQVersion()) {
            isDark = isQversionDark(context);
        }

        Logger.debug(TAG, "isDark Mode: " + isDark);
        return isDark;
    }

    public static boolean isQversionDark(Context context) {
        if (context == null) {
            return false;
        }
        int flag = context.getResources().getConfiguration().uiMode;
        boolean ret;
        // An undefined night mode is treated as light; otherwise only UI_MODE_NIGHT_YES counts as
        // dark.
        if ((flag & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_UNDEFINED) {
            ret = false;
        } else {
            ret = (flag & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }

        Logger.debug(TAG, "Q isDark Mode: " + ret);
        return ret;
    }

    /**
     * Applies the version-specific bar handling first, then turns off decor fitting so the window
     * draws behind the system bars.
     */
    public static void setupStatusBarUnblockedScreen(Context context, Window window, View contentRoot) {
        adaptTitleAndNavigationBar(context, window, contentRoot);
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    public static void adaptTitleAndNavigationBar(Context context, Window window, View contentRoot) {
        if (context == null || window == null || contentRoot == null) {
            return;
        }

        // From Q on the status bar handling is left to ScreenUtil; older versions set window flags
        // by orientation.
        if (isQVersion()) {
            ScreenUtil.setStatusBarShowMode(context, window);
        } else {
            if (ScreenUtil.isLandscape()) {
                // Landscape pads and wide main screens keep content inside the system bars, other
                // landscape screens go full screen with content under the bars, and portrait
                // removes the full-screen flag again.
                if (ScreenUtil.isPad() || isDxdPhoneMainScreen(context)) {
                    contentRoot.setFitsSystemWindows(true);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    contentRoot.setFitsSystemWindows(false);
                }
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Needs initialize to have run, since the stored context is used without a null check.
     */
    public static boolean isLayoutDirectionRtl() {
        Context context = getContext();
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void setFullScreen(Window window, View contentRoot) {
        if (window == null || contentRoot == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Below Q the content root also stops reserving room for system bars; from Q on only the
        // flag is added.
        if (!isQVersion()) {
            contentRoot.setFitsSystemWindows(false);
        }
    }

    /**
     * Class.forName loads and initializes the named class, so a true result also runs its static
     * initializers; only ClassNotFoundException maps to false.
     */
    public static boolean isExistClass(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.warn(TAG, "class not found: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 and returns 28.
     */
    public static int dpToPixel(float dp) {
        Context context = mContext;
        final float density = context != null ? context.getResources().getDisplayMetrics().density : DP_DENSITY_DEF;
        return Math.round(density * dp);
    }

    /**
     * Scales by real screen width over the 360 reference width and truncates, e.g. a 1080 px wide
     * screen gives a ratio of 3.0, so 16 becomes 48; a null context gives a 0 by 0 size and so 0.
     */
    public static int dpToWidthPixel(float dp, Context context) {
        Size screenPixel = getScreePixel(context);
        Logger.logInfo(TAG, "screenPixel.getWidth(): " + screenPixel.getWidth());
        float widthAspectRatio = screenPixel.getWidth() / (float) DEFAULT_UI_SIZE.getWidth();
        float pixelWidth = widthAspectRatio * dp;
        return (int) pixelWidth;
    }

    /**
     * Uses the long side over the 720 reference height and truncates, e.g. 2340 px gives 3.25, so
     * 100 becomes 325.
     */
    public static int dpToHeightPixel(float dp, Context context) {
        Size screenPixel = getScreePixel(context);
        Logger.logInfo(TAG, "screenPixel.getHeight(): " + screenPixel.getHeight());
        float heightAspectRatio = screenPixel.getHeight() / (float) DEFAULT_UI_SIZE.getHeight();
        float pixelHeight = heightAspectRatio * dp;
        Logger.logInfo(TAG, "heightAspectRatio: " + heightAspectRatio + " dp :" + dp + " new px : " + pixelHeight);
        return (int) (pixelHeight);
    }

    /**
     * Converts a pixel value back to dp with the cached density, then maps that dp onto the cached
     * screen width against the screen_width_dp integer resource, e.g. 48 px at density 3 is 16 dp,
     * and on a 1080 px screen with a 360 reference gives 48 again; requires initialize to have
     * run.
     */
    private static float getDimensionPixel(float dp) {
        float densityPixel = dp / mDisplayDensity;
        Resources resources = getContext().getResources();
        int screenWidth = resources.getInteger(R.integer.screen_width_dp);
        return (mScreenPixel.getWidth() * densityPixel) / screenWidth;
    }

    /**
     * Loads the dimension in pixels from resources, then rescales it through getDimensionPixel so
     * it follows the real screen width rather than the density.
     */
    public static float getDimenPixelById(int dimenId) {
        float dimen = getContext().getResources().getDimension(dimenId);
        return getDimensionPixel(dimen);
    }

    /**
     * Turning the mode on also marks it for reporting; turning it off leaves the report flag as it
     * was.
     */
    public static void setHiVoiceMode(boolean hasHiVoiceMode) {
        BaseAppUtil.hasHiVoiceMode = hasHiVoiceMode;
        if (hasHiVoiceMode) {
            setReportHiVoiceMode(true);
        }
    }

    public static boolean isHiVoiceMode() {
        return hasHiVoiceMode;
    }

    public static void setReportHiVoiceMode(boolean hasReportHiVoiceMode) {
        BaseAppUtil.hasReportHiVoiceMode = hasReportHiVoiceMode;
    }

    public static boolean isReportHiVoiceMode() {
        return hasReportHiVoiceMode;
    }

    public static void setTraceId(String traceId) {
        sTraceId = traceId;
    }

    public static String getTraceId() {
        return sTraceId;
    }

    public static void setTransactionId(String transactionId) {
        sTransactionId = transactionId;
    }

    public static void setDeepLinkEntryMode(String deepLinkEntryMode) {
        sDeepLinkEntryMode = deepLinkEntryMode;
    }

    public static String getDeepLinkEntryMode() {
        Logger.logInfo(TAG,"deepLinkEntryMode: " + sDeepLinkEntryMode);
        return sDeepLinkEntryMode;
    }

    public static String getTransactionId() {
        return sTransactionId;
    }

    public static void setTtsSpeakLanguage(String ttsSpeakLanguage) {
        sTtsSpeakLanguage = ttsSpeakLanguage;
    }

    public static String getTtsSpeakLanguage() {
        return sTtsSpeakLanguage;
    }

    public static void setIxbeToTraceId(String ixbeToTraceId) {
        sIxbeToTraceId = ixbeToTraceId;
    }

    public static String getIxbeToTraceId() {
        return sIxbeToTraceId;
    }

    /**
     * Returns 0 when no context is stored; the color is resolved without a theme.
     */
    public static int getAppResourceColor(int colorId) {
        Context context = mContext;
        return (context != null) ? context.getResources().getColor(colorId, null) : 0;
    }

    /**
     * 检测要显式启动的Activity，如果找到启动该Activity，则返回true
     *
     * @param context 上下文
     * @param intent 显式启动的意图
     * @return 返回true-有Activity可以启动，false-没有Activity可以启动
     */
    public static boolean checkImplicitStartActivity(Context context, Intent intent) {
        // Returns true only when exactly one activity resolves for the intent; null arguments, no
        // match or several matches all give false.
        if (context == null || intent == null) {
            return false;
        }
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(
                intent, 0);
        if (resolveInfos == null || resolveInfos.size() != 1) {
            Logger.error(TAG, "checkImplicitStartActivity found error");
            return false;
        }
        return true;
    }

    /**
     * Resolves the intent against services and, when exactly one matches, returns a copy carrying
     * that service's component; null input or any other match count gives null.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        if (context == null || implicitIntent == null) {
            return null;
        }
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(
                implicitIntent, 0);
        if (resolveInfos == null || resolveInfos.size() != 1) {
            Logger.error(TAG, "createExplicitFromImplicitIntent intent null");
            return null;
        }

        ResolveInfo serviceInfo = resolveInfos.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;

        ComponentName component = new ComponentName(packageName, className);
        // A copy is made so the caller's implicit intent is left without a component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    public static void setupHwToolbar(Activity activity, int titleId) {
        if (activity == null) {
            return;
        }

        // Layout flags are set before the toolbar lookup, so the window is laid out full screen
        // behind the status bar even when the toolbar is missing.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        HwToolbar hwToolbar = activity.findViewById(R.id.hw_toolbar);
        if (hwToolbar == null) {
            Logger.error(TAG, "toolbar is null");
            return;
        }
        // Padding is cleared, the toolbar becomes the action bar, its start and end icons are
        // turned off and the up arrow is enabled; a title id of 0 keeps the current title.
        hwToolbar.setPadding(0, 0, 0, 0);
        activity.setActionBar(hwToolbar);
        ActionBarEx.setStartIcon(activity.getActionBar(), hwToolbar, false, null, null);
        ActionBarEx.setEndIcon(activity.getActionBar(), hwToolbar, false, null, null);
        if (titleId != 0) {
            activity.setTitle(titleId);
        }
        activity.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static void setTextViewFontScale(float fontScale, TextView textView) {

        Configuration config = textView.getContext().getResources().getConfiguration();
        float srcFontSize = config.fontScale;

        // 相同时不需要重设字体大小
        if (Math.abs(srcFontSize - fontScale) < EPSILON) {
            return;
        }
        // Removes the current system scale from the pixel size and applies the requested one, e.g.
        // 42 px at scale 1.4 with a target of 1.0 gives 30 px; setting it in px keeps the system
        // scale from being applied a second time.
        float newFontSize = textView.getTextSize() / srcFontSize * fontScale;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSize);
    }

    public static boolean jumpThirdParty(String pkg, Activity activity) {
        String uri = pkg;
        // The pkg argument is parsed as a URI and opened with ACTION_VIEW; the activity null check
        // comes after parsing.
        Uri uriParse = Uri.parse(uri);
        if (Logger.logIfNull(TAG, uriParse)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uriParse);
        if (activity == null) {
            Logger.logInfo(TAG, "top activity null, return");
            return false;
        }
        // Third-party targets show the risk-control toast before launch; the return value is
        // whether the launch succeeded.
        if (PackageManagerUtil.isThirdPartyApp(pkg)) {
            riskControlToast(activity);
        }
        return ActivityLauncher.startActivitySafely(activity, intent);
    }

    public static void setFirstShopping(boolean firstShopping) {
        BaseAppUtil.hasFirstShopping = firstShopping;
    }

    public static boolean isFirstShopping() {
        return hasFirstShopping;
    }

    public static void setHomeworkRect(Rect homeworkRect) {
        sHomeworkRect = homeworkRect;
    }

    public static Rect getHomeworkRect() {
        return sHomeworkRect;
    }

    /**
     * A flag set on click and cleared only by clearCardJustClick; reading it does not reset it.
     */
    public static void setCardJustClick() {
        isCardJustClick = true;
    }

    public static boolean isCardJustClick() {
        return isCardJustClick;
    }

    public static void clearCardJustClick() {
        isCardJustClick = false;
    }

    /**
     * Refreshes the cached metrics and the portrait-ordered size from the real display; the ByLazy
     * getters and getScreenSizeByLazy read what this stores.
     */
    public static void updateRealScreenDisplayMetrics() {
        sDisplayMetrics = new DisplayMetrics();
        Point tempScreenSize = new Point();
        Display display = getDisplay(getContext());
        display.getRealMetrics(sDisplayMetrics);
        display.getRealSize(tempScreenSize);
        if (tempScreenSize.y < tempScreenSize.x) {
            sScreenSize = new Size(tempScreenSize.y, tempScreenSize.x);
        } else {
            sScreenSize = new Size(tempScreenSize.x, tempScreenSize.y);
        }
    }

    /**
     * Reads the cached metrics instead of querying the display; on non-pad devices a landscape
     * reading is swapped so the long side is returned and the short side is stored in
     * sScreenWidth, e.g. cached 2340 by 1080 returns 2340.
     */
    public static int getRealScreenHeightByLazy() {
        sScreenHeight = sDisplayMetrics.heightPixels;
        int tempWidth = sDisplayMetrics.widthPixels;
        if (!ScreenUtil.isPad() && tempWidth > sScreenHeight) {
            Logger.logInfo(TAG + "pad_", "switch width to height");
            sScreenWidth = sScreenHeight;
            sScreenHeight = tempWidth;
        }
        return sScreenHeight;
    }

    /**
     * Mirror of the lazy height getter: returns the short side on non-pads and stores the long
     * side in sScreenHeight when it swaps; pads get the width as reported.
     */
    public static int getRealScreenWidthByLazy() {
        sScreenWidth = sDisplayMetrics.widthPixels;
        int tempHeight = sDisplayMetrics.heightPixels;
        if (!ScreenUtil.isPad() && sScreenWidth > tempHeight) {
            Logger.logInfo(TAG + "pad_", "switch height to width");
            sScreenHeight = sScreenWidth;
            sScreenWidth = tempHeight;
        }
        return sScreenWidth;
    }

    /**
     * Same result as the lazy getter but queries the display on each call rather than the cache.
     */
    public static int getRealScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Point tempScreenSize = new Point();
        Display display = getDisplay(getContext());
        display.getRealMetrics(displayMetrics);
        display.getRealSize(tempScreenSize);
        sScreenHeight = displayMetrics.heightPixels;
        int tempWidth = displayMetrics.widthPixels;
        if (!ScreenUtil.isPad() && sScreenHeight < tempWidth) {
            Logger.logInfo(TAG + "pad_", "switch height to width");
            sScreenWidth = sScreenHeight;
            sScreenHeight = tempWidth;
        }
        return sScreenHeight;
    }

    /**
     * Queries the display each call and applies the same non-pad swap as getRealScreenWidthByLazy.
     */
    public static int getRealScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Point tempScreenSize = new Point();
        Display display = getDisplay(getContext());
        display.getRealMetrics(displayMetrics);
        display.getRealSize(tempScreenSize);
        sScreenWidth = displayMetrics.widthPixels;
        int tempHeight = displayMetrics.heightPixels;
        if (!ScreenUtil.isPad() && sScreenWidth > tempHeight) {
            Logger.logInfo(TAG + "pad_", "switch height to width");
            sScreenHeight = sScreenWidth;
            sScreenWidth = tempHeight;
        }
        return sScreenWidth;
    }

    /**
     * Reads the platform's internal navigation_bar_height resource id through reflection, then
     * resolves it to pixels with the context's resources.
     */
    public static int getVirtualBarHeight(Context context) {

        if (context == null) {
            Logger.error(TAG, "getVirtualBarHeight failed, context is null");
            return 0;
        }

        int dimensionPixelSize = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("navigation_bar_height");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            Object object = field.get(dimenInstance);
            if (object == null) {
                Logger.error(TAG, "getVirtualBarHeight failed: height string is null");
                return 0;
            }

            // The field holds a resource id; its string form is parsed back to an int, and any
            // caught reflection or parse failure leaves it 0, which returns 0 instead of a lookup.
            dimensionPixelSize = Integer.parseInt(object.toString());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchFieldException
                | NumberFormatException e) {
            Logger.error(TAG, "getVirtualBarHeight: " + e.getMessage());
        }
        if (dimensionPixelSize == 0) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(dimensionPixelSize);
    }

    public static float getAspectRatioThreshold() {
        return ProductUtils.isNewHonorSProduct() ? HONOR_ASPECT_RATIO_THRESHOLD : HW_ASPECT_RATIO_THRESHOLD;
    }

    /**
     * Uses the size cached by updateRealScreenDisplayMetrics; before that runs the 0 by 0 size
     * gives a NaN ratio, which fails the comparison and returns false.
     */
    public static boolean isDxdPhoneMainScreenByLazy() {
        return isDxdPhoneMainScreenByPixelComputation(getScreenSizeByLazy());
    }

    /**
     * Measures the display now instead of using the cache.
     */
    public static boolean isDxdPhoneMainScreen(Context context) {
        return isDxdPhoneMainScreenByPixelComputation(getScreePixel(context));
    }

    private static boolean isDxdPhoneMainScreenByPixelComputation(Size size) {
        // 宽高比高于阈值，表示大屏
        if (size.getWidth() / (float) size.getHeight() >= getAspectRatioThreshold()) {
            Logger.logInfo(TAG, "is main screen of DxdPhone");
            return true;
        }
        Logger.logInfo(TAG, "is NOT main screen of DxdPhone");
        return false;
    }

    /**
     * Puts the shorter real side first whatever the current orientation; a null context gives 0 by
     * 0.
     */
    public static Size getScreePixel(Context context) {
        Point tempScreenSize = getRealScreenPixel(context);
        if (tempScreenSize.y < tempScreenSize.x) {
            return new Size(tempScreenSize.y, tempScreenSize.x);
        } else {
            return new Size(tempScreenSize.x, tempScreenSize.y);
        }
    }

    /**
     * Returns the full display size including system bars, or an empty Point for a null context.
     */
    public static Point getRealScreenPixel(Context context) {
        if (context == null) {
            return new Point();
        } else {
            Point tempScreenSize = new Point();
            Display display = getDisplay(context);
            display.getRealSize(tempScreenSize);
            return tempScreenSize;
        }
    }

    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * Stores the real display width and height, swapped on non-pads so width is the shorter side,
     * logging values before and after.
     */
    public static void resetScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Point tempScreenSize = new Point();
        Display display = getDisplay(context);
        display.getRealMetrics(displayMetrics);
        display.getRealSize(tempScreenSize);
        Logger.logInfo(TAG + "pad_",
                "before reset screen size, width/height: " + sScreenWidth + "/" + sScreenHeight);
        sScreenWidth = displayMetrics.widthPixels;
        sScreenHeight = displayMetrics.heightPixels;
        if (!ScreenUtil.isPad() && sScreenWidth > sScreenHeight) {
            Logger.logInfo(TAG + "pad_", "switch screen size");
            int temp = sScreenWidth;
            sScreenWidth = sScreenHeight;
            sScreenHeight = temp;
        }
        Logger.logInfo(TAG + "pad_", "after reset, sScreenWidth/Height: " + sScreenWidth + "/" + sScreenHeight);
    }

    public static void initialize(Context context) {
        Logger.logInfo(TAG, "initialize");

        // Must run before code that relies on the stored context, cached screen pixel size or
        // density; the same context is handed to the image loader and the app context holder.
        mContext = context;
        ImageLoader.init(context);
        AppContextHolder.setAppContext(mContext);

        // The size is stored short side first so later scaling does not depend on the orientation
        // at startup.
        Point screenSize = getRealScreenPixel(context);
        if (screenSize.y < screenSize.x) {
            mScreenPixel = new Size(screenSize.y, screenSize.x);
        } else {
            mScreenPixel = new Size(screenSize.x, screenSize.y);
        }

        mDisplayDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only the context is cleared; cached sizes, density and all other static flags keep their
     * values.
     */
    public static void release() {
        mContext = null;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns the value cached by updateRealScreenDisplayMetrics, 0 by 0 before its first call.
     */
    public static Size getScreenSizeByLazy() {
        return sScreenSize;
    }

    /**
     * Normalizes the scheme, opens the address with ACTION_VIEW in a new task and optionally shows
     * a toast for the outcome; returns whether an activity started.
     */
    public static boolean goToBrowser(Context context, String website, Boolean isShowToast) {
        if (TextUtils.isEmpty(website)) {
            Logger.error(TAG, "goToBrowser website is null!");
            return false;
        }
        String text = website.toLowerCase(Locale.ENGLISH);
        if (text.startsWith(HTTP_SCHEME)) {
            website = HTTP_SCHEME + website.substring(HTTP_SCHEME.length());
        } else if (text.startsWith(HTTPS_SCHEME)) {
            website = HTTPS_SCHEME + website.substring(HTTPS_SCHEME.length());
        }
        Uri webUrl = Uri.parse(website);
        if (TextUtils.isEmpty(webUrl.getScheme())) {
            webUrl = Uri.parse(HTTP_SCHEME + website);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, webUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean hasBrowser = ActivityLauncher.startActivitySafely(context, intent);

        // On success the risk-control toast is shown; on failure the jump-failed message goes
        // through the duplicate-suppressing toast obtained from Koin.
        if (isShowToast) {
            if (hasBrowser) {
                riskControlToast(context);
            } else {
                KoinJavaComponent.<RemoveDuplicateHwToast>get(RemoveDuplicateHwToast.class)
                        .showToast(context, R.string.three_app_jump_failed);
            }
        }
        return hasBrowser;
    }

    private static void riskControlToast(Context context) {
        KoinJavaComponent.<RiskControlToastModel>get(RiskControlToastModel.class).showToast(context);
    }

    public static void setIsSecurityLauncher(boolean securityLauncher) {
        isSecurityLauncher = securityLauncher;
    }

    public static boolean getIsSecurityLauncher() {
        return isSecurityLauncher;
    }

    /**
     * Requires every key to have exactly firstClass and every value exactly secondClass;
     * subclasses fail because equals is used rather than isInstance, null values fail, and an
     * empty map passes.
     */
    public static boolean isHashMapValid(HashMap<?, ?> hashMap, Class firstClass, Class secondClass) {
        if (hashMap == null) {
            return false;
        }
        for (Object key : hashMap.keySet()) {
            if (!key.getClass().equals(firstClass)) {
                return false;
            }
            Object value = hashMap.get(key);
            if (value == null || !value.getClass().equals(secondClass)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls the static getDisplayMode of the fold manager class named by ProductReflectUtil and
     * caches the result; on any caught failure the previous cached value, initially
     * FOLD_DEFAULT_SCREEN, is returned.
     */
    public static int getFoldMode() {
        try {
            Class<?> foldScreenDisplayClass = Class.forName(ProductReflectUtil.getHwFoldScreenManagerExName());
            Method foldScreenDisplayMethod;
            if (foldScreenDisplayClass != null) {
                foldScreenDisplayMethod = foldScreenDisplayClass.getMethod("getDisplayMode");
                sFoldMode = (Integer) foldScreenDisplayMethod.invoke(null);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
                | InvocationTargetException e) {
            Logger.error(TAG, e.getMessage());
        }
        Logger.logInfo(TAG, "getFoldMode " + sFoldMode);
        return sFoldMode;
    }

    /**
     * Returns the last mode read by getFoldMode without a new query.
     */
    public static int getLastFoldMode() {
        Logger.logInfo(TAG, "getLastFoldMode " + sFoldMode);
        return sFoldMode;
    }

    /**
     * Calls the same class's static isFoldable method; a missing class or method, a failed call or
     * a non-Boolean result yields false.
     */
    public static boolean isTahitiProduct() {
        boolean isFoldable = false;
        try {
            Class<?> foldableClass = Class.forName(ProductReflectUtil.getHwFoldScreenManagerExName());
            Method foldableMethod;
            if (foldableClass != null) {
                foldableMethod = foldableClass.getMethod("isFoldable");
                Object result = foldableMethod.invoke(null);
                if (result instanceof Boolean) {
                    isFoldable = (boolean) result;
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
                | InvocationTargetException e) {
            Logger.error(TAG, e.getMessage());
        }

        Logger.logInfo(TAG, "isTahitiProduct: " + isFoldable);
        return isFoldable;
    }

    /**
     * 设置左边长
     *
     * @param sideWidth 边长
     */
    public static void setSideWidthLeft(int sideWidth) {
        // Either side setter marks the side widths as initialized, even if the other side is still
        // 0.
        sSideWidthLeft = sideWidth;
        isInitRingSide = true;
    }

    /**
     * 获取设置的左边长
     *
     * @return 左边长
     */
    public static int getSideWidthLeft() {
        return sSideWidthLeft;
    }

    public static boolean isInitRingSide() {
        return isInitRingSide;
    }

    /**
     * 设置右边长
     *
     * @param sideWidth 边长
     */
    public static void setSideWidthRight(int sideWidth) {
        sSideWidthRight = sideWidth;
        isInitRingSide = true;
    }

    /**
     * 获取设置的右边长
     *
     * @return 右边长
     */
    public static int getSideWidthRight() {
        return sSideWidthRight;
    }

    /**
     * 静音判断
     *
     * @return true:静音；false: 非静音
     */
    public static boolean isSystemMute() {
        boolean isMute = false;
        // Both silent and vibrate ringer modes count as muted; the stored context must be present.
        final int ringerMode = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                .getRingerMode();
        isMute = (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE);
        return isMute;
    }

    /**
     * 边长校验
     *
     * @param originLength 原始值
     * @return 校验后的值
     */
    private static int validate(int originLength, int boundary) {
        // Clamps to the range 0 to boundary, e.g. -5 gives 0 and 1200 with a boundary of 1080
        // gives 1080.
        if (originLength < 0) {
            return 0;
        }

        return originLength > boundary ? boundary : originLength;
    }

    public static Rect validate(Rect originRect, int maximumWidth, int maximumHeight) {
        // Each edge is clamped on its own, so a rect lying fully past the right edge, such as left
        // 1100 and right 1200 with a width of 1080, collapses to zero width at 1080.
        Rect validated = new Rect(validate(originRect.left, maximumWidth), validate(
                originRect.top, maximumHeight), validate(originRect.right, maximumWidth),
                validate(originRect.bottom, maximumHeight));
        Logger.logInfo(TAG, "validate: original: " + originRect + ", validated: " + validated);
        return validated;
    }

    public static Rect createRect(Point center, int width, int height) {
        // Integer halving drops an odd pixel, e.g. width 5 centred at x 10 gives left 8 and right
        // 12, a width of 4.
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        return new Rect(center.x - halfWidth, center.y - halfHeight, center.x + halfWidth, center.y + halfHeight);
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The drawable is wrapped by DrawableCompat so the tint list applies on all supported
        // versions; callers should use the returned drawable, not the original.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    public static void updateLinearLayoutMarginEnd(View view, int margin) {
        // The margin helpers skip null views, GONE views and views whose layout params are not of
        // the expected layout type; setLayoutParams is called again so the new margin triggers a
        // layout pass.
        if (view == null || view.getVisibility() == View.GONE
                || !(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMarginEnd(margin);
        view.setLayoutParams(layoutParams);
    }

    public static void updateLinearLayoutMarginStart(View view, int margin) {
        if (view == null || view.getVisibility() == View.GONE
                || !(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMarginStart(margin);
        view.setLayoutParams(layoutParams);
    }

    public static void updateRelativeLayoutMarginEnd(View view, int margin) {
        // Same guards for RelativeLayout params, so a view inside a LinearLayout is left untouched
        // here.
        if (view == null || view.getVisibility() == View.GONE
                || !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMarginEnd(margin);
        view.setLayoutParams(layoutParams);
    }

    public static void updateRelativeLayoutMarginStart(View view, int margin) {
        if (view == null || view.getVisibility() == View.GONE
                || !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMarginStart(margin);
        view.setLayoutParams(layoutParams);
    }
}
