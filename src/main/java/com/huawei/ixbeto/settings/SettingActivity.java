/*
 * A settings screen on PreferenceActivity: onCreate picks a tablet or phone layout, then sets up
 * full screen, columns and the toolbar, and onResume records the activity mode as system_setting.
 * returnedFromIntroduction is set when result code 10 arrives, saved with the instance state, and
 * after recreation a saved true value starts IntroductionActivity again.
 */
package com.huawei.ixbeto.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil;
import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.ixbeto.hitouchsupport.setting.IntroductionActivity;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.scanner.basicmodule.util.device.SettingsColumnManager;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import app.log.Logger;

import d.d.k.privacy.state.ActivityMode;

import huawei.android.widget.HwToolbar;

/**
 * Setting page Activity
 *
 */
public class SettingActivity extends PreferenceActivity {
    private static final String TAG = "SettingActivity";

    private static final String KEY_FROM_INTRODUCTION_ACTIVITY = "fromIntroductionActivity";

    /**
     * Written by onActivityResult and onCreate, read only by onSaveInstanceState.
     */
    public boolean returnedFromIntroduction = false;

    @Override
    public void onResume() {
        super.onResume();
        ActivityMode.setActivityMode("system_setting");
    }

    /**
     * Looks up views by id, so it must run after setContentView, as onCreate does.
     */
    public final void setupFullScreenLayout() {
        ScreenUtil.setupLandPageFullScreen(this, (LinearLayout) findViewById(R.id.settings_activity_root));
        setupColumns();
        ActivityUtil.setWindowBackgroundTransparent(this);
    }

    public final void setupColumns() {
        SettingsColumnManager columnManager = new SettingsColumnManager(this, false);
        columnManager.updateColumnView(3,
                (FrameLayout) findViewById(R.id.settings_fragment_column));
        columnManager.updateColumnView(0,
                (HwTextView) findViewById(R.id.switch_description));
    }

    /**
     * Only result code 10 sets the flag; other codes leave it unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.flowCheck(TAG, "onActivityResult" + resultCode + " " + requestCode);
        if (resultCode == 10) {
            returnedFromIntroduction = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setRingAdatperMode(this);
        ActivityUtil.adaptCutout(this);
        if (ScreenUtil.isPad()) {
            setContentView(R.layout.pad_settings_activity_layout);
        } else {
            setContentView(R.layout.settings_activity_layout);
        }
        setupFullScreenLayout();
        HwToolbar toolbar = findViewById(R.id.hw_toolbar);
        ActivityUtil.setupToolbarPaddingAndColor(this, toolbar, false);
        ActivityUtil.setupHwToolbar(this, R.string.lv_switch_name, toolbar, false);

        // Clear the toolbar padding.
        if (toolbar != null) {
            toolbar.setPadding(0, 0, 0, 0);
        }

        // Distinguish whether the activity is recreated
        if (!Logger.logIfNull(TAG, savedInstanceState)) {
            // The flag is reset right after relaunching, so a later save stores false unless code
            // 10 comes back again.
            if (savedInstanceState.getBoolean(KEY_FROM_INTRODUCTION_ACTIVITY, false)) {
                Intent intent = new Intent(SettingActivity.this, IntroductionActivity.class);
                startActivityForResult(intent, 0);
                returnedFromIntroduction = false;
            }
        }
    }

    /**
     * Any selected menu item, not only the toolbar's up button, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FROM_INTRODUCTION_ACTIVITY, returnedFromIntroduction);
    }
}
