/*
 * Hosts the introduction screen. The activity marks itself as a settings page, adapts to the
 * cutout, inflates the introduction layout, makes the window background transparent and sets up
 * the toolbar with the introduction title. A decor-view insets listener then pads the window on
 * both sides by the display side-region widths when isQversionOrHiger holds.
 */
package com.huawei.ixbeto.hitouchsupport.setting;

import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.ixbeto.app.BaseIxbeToActivity;
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil;
import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

import app.log.Logger;

import huawei.android.widget.HwToolbar;

public class IntroductionActivity extends BaseIxbeToActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isSettingsPage = true;
        super.onCreate(savedInstanceState);
        ActivityUtil.adaptCutout(this);
        setContentView(R.layout.activity_introduction_layout);
        ScreenUtil.setupLandPageFullScreen(this, (LinearLayout) findViewById(R.id.introduction_activity_root));
        ActivityUtil.setWindowBackgroundTransparent(this);

        HwToolbar toolbar = findViewById(R.id.hw_toolbar);
        ActivityUtil.setupToolbarPaddingAndColor(this, toolbar, false);
        ActivityUtil.setupHwToolbar(this, R.string.lv_introduction, toolbar, false);
        // The toolbar helpers run first, and this then overrides any padding they applied with
        // zero on all sides.
        if (toolbar != null) {
            toolbar.setPadding(0, 0, 0, 0);
        }

        // Setting this listener replaces the decor view's default inset handling. The insets are
        // returned unchanged, so they are not consumed here and only side padding is added.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil.isQversionOrHiger()) {
                    DisplaySideRegionEx sideRegionEx = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(insets);
                    if (sideRegionEx != null) {
                        // The side widths read at indexes 0 and 2 become the left and right
                        // padding, while top and bottom padding stay 0. If no side region is
                        // reported, the padding is left as it was.
                        int mSideWidthLeft = sideRegionEx.getSideWidth(0);
                        int mSideWidthRight = sideRegionEx.getSideWidth(2);
                        Logger.logInfo("IntroductionActivity", "mSideWidthLeft/mSideWidthRight: " + mSideWidthLeft + "/" + mSideWidthRight);
                        getWindow().getDecorView().setPadding(mSideWidthLeft, 0, mSideWidthRight, 0);
                    }
                }
                return insets;
            }
        });
    }
}
