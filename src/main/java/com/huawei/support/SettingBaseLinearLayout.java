/*
 * Pads a horizontal layout so its content stays clear of display side regions reported in window
 * insets. On each inset pass, onApplyWindowInsets reads the left and right side widths when the
 * environment check passes and a region is present. It keeps them in the public fields and applies
 * them as horizontal padding before normal inset handling continues.
 */
package com.huawei.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;

import app.log.Logger;

public class SettingBaseLinearLayout extends LinearLayout {
    private static final String TAG = "SettingBaseLinearLayout";

    /**
     * Stays 0 until a region is reported; later passes that carry no region reuse the last value
     * read.
     */
    public int mSideWidthLeft = 0;

    public int mSideWidthRight = 0;

    public SettingBaseLinearLayout(Context context) {
        super(context);
    }

    public SettingBaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingBaseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            DisplaySideRegionEx windowManagerEx = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets);
            if (windowManagerEx != null) {
                mSideWidthLeft = windowManagerEx.getSideWidth(0);
                mSideWidthRight = windowManagerEx.getSideWidth(2);
                Logger.logInfo(TAG, "mSideWidthLeft/mSideWidthRight: " + mSideWidthLeft + "/" + mSideWidthRight);
            }
        }
        // Runs even when nothing was read, and resets top and bottom padding to 0 on every pass.
        setPadding(mSideWidthLeft, 0, mSideWidthRight, 0);
        return super.onApplyWindowInsets(windowInsets);
    }
}
