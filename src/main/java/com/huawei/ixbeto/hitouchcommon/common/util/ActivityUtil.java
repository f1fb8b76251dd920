/*
 * Static helpers that fit an activity's window and its HwToolbar to notches, orientation, pads and
 * OS version. isNeedShowStatusBar decides whether the status bar stays, and both setStatusBarState
 * overloads turn that decision into FLAG_FULLSCREEN and fitsSystemWindows. setupHwToolbar sets
 * decor system UI flags, then pads the toolbar top for the status bar, then installs the toolbar
 * as the action bar. adapterHwToolbar runs that sequence for the hw_toolbar view.
 */
package com.huawei.ixbeto.hitouchcommon.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.ixbeto.hitouchcommon.R;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

import app.log.Logger;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;

public class ActivityUtil {
    private static final String TAG = "ActivityUtil";

    private ActivityUtil() {
    }

    /**
     * Value 1 is the Android LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES mode; writing the params
     * back with setAttributes is what applies it.
     */
    public static void adaptCutout(Activity activity) {
        if (Logger.logIfNull(TAG, activity)) {
            Logger.error(TAG, "adaptCutout: Activity is null!!!");
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.layoutInDisplayCutoutMode = 1;
        window.setAttributes(layoutParams);
    }

    /**
     * Acts only in landscape on a non-pad with the notch shown. It replaces the group's layout
     * params, dropping any earlier size and margins; e.g. a status bar height of 80 gives a left
     * margin of 80.
     */
    public static void adaptCutoutForChildLayout(Activity activity, ViewGroup viewGroup) {
        if (activity == null || viewGroup == null) {
            Logger.error(TAG, "adaptCutoutForChildLayout: activity or viewGroup is null");
        } else if (!ScreenUtil.isHideNotchStatus(activity) && ScreenUtil.isLandscape(activity) && !ScreenUtil.isPad()) {
            int margin = ScreenUtil.getStatusBarHeight(activity);
            LinearLayout.LayoutParams linearLayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayoutParams.setMargins(margin, 0, 0, 0);
            viewGroup.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * Does nothing when there is no hw_toolbar view; the final setPadding clears any top padding
     * that setupHwToolbar added.
     */
    public static void adapterHwToolbar(Activity activity, int titleId) {
        HwToolbar toolbar = activity.findViewById(R.id.hw_toolbar);
        if (toolbar == null) {
            return;
        }
        setupToolbarPaddingAndColor(activity, toolbar, false);
        setupHwToolbar(activity, titleId, toolbar, false);
        toolbar.setPadding(0, 0, 0, 0);
    }

    /**
     * False only in landscape on a non-pad when BaseAppUtil.isDxdPhoneMainScreen is false; a null
     * activity gives true.
     */
    public static boolean isNeedShowStatusBar(Activity activity) {
        if (activity == null) {
            Logger.error(TAG, "isNeedShowStatusBar: activity is null");
            return true;
        }
        if (ScreenUtil.isPad() || BaseAppUtil.isDxdPhoneMainScreen(activity) || !ScreenUtil.isLandscape(activity)) {
            return true;
        }
        return false;
    }

    /**
     * setActionBar must run before getActionBar, which returns the bar just installed. The menu
     * path hides the title; the other path disables the start and end icons and sets the title
     * unless titleId is 0.
     */
    private static void setActionBarWithShowMenu(Activity activity, int titleId, HwToolbar toolbar, boolean isShowMenu) {
        if (isShowMenu) {
            ActionBarEx.setDynamicSplitToolbar(toolbar, false);
            activity.setActionBar(toolbar);
            activity.getActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getActionBar().setDisplayShowTitleEnabled(false);
            return;
        }
        activity.setActionBar(toolbar);
        ActionBarEx.setStartIcon(activity.getActionBar(), toolbar, false, null, null);
        ActionBarEx.setEndIcon(activity.getActionBar(), toolbar, false, null, null);
        if (titleId != 0) {
            activity.setTitle(titleId);
        }
        activity.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Also sets left, right and bottom padding to 0.
     */
    public static void setStatusBarHeight(Context context, HwToolbar toolbar) {
        toolbar.setPadding(0, ScreenUtil.getStatusBarHeight(context), 0, 0);
    }

    /**
     * Below Q, landscape in multi-window or on a wide screen adds the padding; on any version,
     * wide landscape or portrait on a non-pad adds it. Repeated calls set the same value. Example:
     * a portrait phone gets the padding, a narrow landscape phone on Q gets none.
     */
    public static void setStatusBarHeightWithOrientation(Activity activity, HwToolbar toolbar) {
        if (!IxbeToEnvironmentUtil.isQversionOrHiger()) {
            if (activity.isInMultiWindowMode() && ScreenUtil.isLandscape()) {
                setStatusBarHeight(activity, toolbar);
            }
            if (ScreenUtil.isWideScreen(activity) && ScreenUtil.isLandscape()) {
                setStatusBarHeight(activity, toolbar);
            }
        }
        if (ScreenUtil.isLandscape()) {
            if (ScreenUtil.isWideScreen(activity)) {
                setStatusBarHeight(activity, toolbar);
            }
        } else if (!ScreenUtil.isPad()) {
            setStatusBarHeight(activity, toolbar);
        }
    }

    /**
     * Clears FLAG_FULLSCREEN to show the bar and adds it to hide the bar; a null activity is only
     * logged.
     */
    public static void setStatusBarState(Activity activity) {
        if (activity == null) {
            Logger.error(TAG, "setStatusBarState: activity is null");
        } else if (isNeedShowStatusBar(activity)) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Navigation bar color 0 is transparent on every version, the status bar only from Q on; the
     * window background becomes the hm_settings_bg color.
     */
    public static void setWindowBackgroundTransparent(Activity activity) {
        if (Logger.logIfNull(TAG, activity)) {
            Logger.error(TAG, "setWindowBackgroundTransparent: Activity is null!!!");
            return;
        }
        if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            activity.getWindow().setStatusBarColor(0);
        }
        activity.getWindow().setNavigationBarColor(0);
        activity.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.color.hm_settings_bg));
    }

    /**
     * The flags are skipped only on a pad whose status bar is shown, and they are OR-ed in so that
     * bits already set stay set.
     */
    public static void setupHwToolbar(Activity activity, int titleId, HwToolbar toolbar, boolean isShowMenu) {
        if (toolbar == null || activity == null) {
            Logger.error(TAG, "setupHwToolbar: toolbar or activity is null");
            return;
        }
        if (!ScreenUtil.isStatusBarShown(activity) || !ScreenUtil.isPad()) {
            // layout stable, layout full screen and immersive system UI flags
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | 256 | 1024 | 2048);
        }
        setStatusBarHeightWithOrientation(activity, toolbar);
        setActionBarWithShowMenu(activity, titleId, toolbar, isShowMenu);
    }

    /**
     * Skipped when OsInfoUtil.isHmOs() is true. Below Q the white icon is tinted black; mutate()
     * keeps that filter off other users of the same drawable.
     */
    public static void setupHwToolbarBackIcon(Activity activity, HwToolbar toolbar) {
        if (toolbar == null || activity == null) {
            Logger.error(TAG, "setupHwToolbarBackIcon: toolbar or activity is null");
            return;
        }
        if (OsInfoUtil.isHmOs()) {
            return;
        }
        Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_back_white);
        if (!BaseAppUtil.isQVersion()) {
            int black = activity.getResources().getColor(R.color.emui_black);
            drawable.mutate().setColorFilter(black, PorterDuff.Mode.SRC_IN);
        }
        toolbar.setNavigationIcon(drawable);
    }

    /**
     * Null arguments return silently; withoutColor true keeps the current background.
     */
    public static void setupToolbarPaddingAndColor(Activity activity, HwToolbar toolbar, boolean withoutColor) {
        if (activity == null || toolbar == null) {
            return;
        }
        toolbar.setPadding(0, 0, 0, 0);
        if (withoutColor) {
            return;
        }
        toolbar.setBackground(activity.getResources().getDrawable(R.color.hm_settings_bg));
    }

    /**
     * fitsSystemWindows ends up true exactly when the window goes fullscreen.
     */
    public static void setStatusBarState(Activity activity, View rootView) {
        if (activity == null || rootView == null) {
            Logger.error(TAG, "setStatusBarState: activity activity or view is null");
            return;
        }
        setStatusBarState(activity);
        if (isNeedShowStatusBar(activity)) {
            rootView.setFitsSystemWindows(false);
        } else {
            rootView.setFitsSystemWindows(true);
        }
    }
}
