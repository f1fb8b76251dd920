/*
 * Works out how far screen content must be inset for a notch or status bar, and lets windows draw
 * into the display cutout. Two sources feed it. The static block parses the custom notch property
 * once into sNotchParams, which getNotchHeight reads. getAdjustNotchScreenHeight asks
 * HwNotchSizeUtil directly and falls back to the status bar height, and adjustNotchScreen turns
 * that second value into view padding.
 */
package com.huawei.scanner.basicmodule.util.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.scanner.basicmodule.util.activity.OrientationController;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;

import app.log.Logger;

public class HwNotchSupportUtil {
    private static final float DEFAULT_PAD_NOTCH_HEIGHT = 32.0f;
    private static final int NOTCH_SCREEN_PARAMS_COUNT = 4;
    private static final String TAG = "HwNotchSupportUtil";
    private static final String NOTCH_SCREEN_PROP = CustomConfigurationUtil.getNotchScreenProp();
    // Values parsed from the comma-separated notch size property
    private static int[] sNotchParams;

    static {
        // Runs once at class load; when the property is empty nothing is parsed and sNotchParams
        // stays null, so getNotchHeight returns 0.
        try {
            if (hasNotchInScreen()) {
                String[] params = NOTCH_SCREEN_PROP.split(",");
                int length = params.length;
                // At least four values are required and index 1 is later read as the height; a
                // list of three such as "0,0,0" is rejected, while five or more are all kept.
                if (length < NOTCH_SCREEN_PARAMS_COUNT) {
                    Logger.error(TAG, "hw_notch_size config error");
                    sNotchParams = null;
                } else {
                    sNotchParams = new int[length];
                    for (int i = 0; i < length; i++) {
                        sNotchParams[i] = Integer.parseInt(params[i]);
                    }
                }
            }
        } catch (NumberFormatException e) {
            Logger.error(TAG, "hw_notch_size config NumberFormatException");
            sNotchParams = null;
        }
    }

    private HwNotchSupportUtil() {
    }

    /**
     * Only an Activity or a Dialog yields a window; any other callback type, or null, leaves
     * everything unchanged.
     */
    public static <T extends Window.Callback> void adaptCutout(T windowCallback) {
        if (windowCallback != null) {
            Window window = null;
            if (windowCallback instanceof Activity) {
                window = ((Activity) windowCallback).getWindow();
            }
            if (windowCallback instanceof Dialog) {
                window = ((Dialog) windowCallback).getWindow();
            }
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Changing the attributes has no effect until they are written back with
                // setAttributes.
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
            }
        }
    }

    public static void adjustNotchScreen(View view) {
        if (view != null) {
            int adjustNotchScreenHeight = getAdjustNotchScreenHeight(view.getContext());
            // Pads always get top padding; other devices get left padding when
            // OrientationController reports 0 and top padding otherwise, and the view's existing
            // padding on all four sides is replaced.
            if (ScreenUtil.isPad()) {
                view.setPadding(0, adjustNotchScreenHeight, 0, 0);
            } else if (OrientationController.getOrientation() == 0) {
                view.setPadding(adjustNotchScreenHeight, 0, 0, 0);
            } else {
                view.setPadding(0, adjustNotchScreenHeight, 0, 0);
            }
        }
    }

    public static int getAdjustNotchScreenHeight(Context context) {
        int notchHeight;
        if (context == null) {
            return 0;
        }
        // HwNotchSizeUtil is asked here instead of the parsed property, so this result can differ
        // from getNotchHeight.
        if (!HwNotchSizeUtil.hasNotchInScreen()) {
            notchHeight = ScreenUtil.getStatusBarHeight(context);
        } else {
            int[] notchSize = HwNotchSizeUtil.getNotchSize();
            // A size array shorter than two, or a height of zero or less, falls back to the status
            // bar height.
            notchHeight = notchSize.length >= 2 ? notchSize[1] : 0;
            if (notchHeight <= 0) {
                notchHeight = ScreenUtil.getStatusBarHeight(context);
            }
        }
        if (notchHeight <= 0) {
            return 0;
        }
        // Only a pad for which isMrxPad is also true swaps the measured height for a fixed 32 dp
        // in pixels; a phone with an 80 px notch gets 80 back.
        return (!ScreenUtil.isPad() || !ScreenUtil.isMrxPad()) ? notchHeight : ScreenUtil.dp2Px(DEFAULT_PAD_NOTCH_HEIGHT);
    }

    public static int getNotchHeight() {
        if (!hasNotchInScreen() || sNotchParams == null) {
            Logger.debug(TAG, "getNotchHeight is 0 !!!");
            return 0;
        }
        Logger.debug(TAG, "getNotchHeight : " + sNotchParams[1]);
        return sNotchParams[1];
    }

    public static boolean hasNotchInScreen() {
        return !TextUtils.isEmpty(NOTCH_SCREEN_PROP);
    }
}
