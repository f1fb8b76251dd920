/*
 * Shows the privacy notice that PrivacyNoticeNewActivity opens after the user agrees there, and
 * turns the user's choice into stored state. Agree saves privacy consent and sets improvement-plan
 * participation to true. agreeToPrivacy then sets the area, sets a UUID, hides the window and
 * finishes tracked activities through exitApp, and launches the next screen through the injected
 * IntentLauncher unless the intent says it came from the settings page. Disagree sets
 * participation false and calls IxbeToActivityManager.popActivity before finishing. A home-key
 * receiver registered in onCreate and unregistered in onDestroy finishes the screen when home is
 * pressed.
 */
package com.huawei.ixbeto.hitouchsupport.privacy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToActivityManager;
import com.huawei.ixbeto.hitouchcommon.common.util.HomeKeyRegisterReceiverManager;
import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.ixbeto.hitouchsupport.setting.ImprovementProcessAdapterForJava;
import com.huawei.scanner.basicmodule.receiver.HomeKeyReceiver;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import app.log.Logger;
import app.privacy.builder.OverseaPrivacyNoticeBuilder;
import app.privacy.display.AboutActivityTypeOneDisplay;
import app.privacy.display.PrivacyDisplay;
import app.privacy.locale.PrivacyPreferences;
import d.d.k.privacy.launch.IntentLauncher;
import app.ixbeto.oversea.notice.OverseaNoticeGlobalPage;

import org.koin.java.KoinJavaComponent;

/**
 * Permission.
 *
 */
public class PermissionActivity extends Activity {
    public HwButton cancelButton;
    public HwButton nextButton;
    public LinearLayout rootLayout;
    public LinearLayout imageLayout;
    /**
     * Resolved from Koin in the constructor, so it is ready before onCreate and before any click.
     */
    public ImprovementProcessAdapterForJava improvementProcessAdapter;
    public HomeKeyRegisterReceiverManager homeKeyRegisterReceiverManager;
    /**
     * One receiver instance is kept so that onDestroy unregisters the same object onCreate
     * registered.
     */
    public BroadcastReceiver homeKeyReceiver;

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.privacy_notice_next) {
                // Consent and improvement status are stored before agreeToPrivacy, which finishes
                // the activity and may launch the next screen.
                PrivacyPreferences.setPrivacyAgreed(PermissionActivity.this);
                improvementProcessAdapter.updateImprovementStatus(true);
                agreeToPrivacy();
            } else if (id == R.id.privacy_notice_cancel) {
                // Balances the pushActivity call that PrivacyNoticeNewActivity makes before
                // starting this screen.
                IxbeToActivityManager.popActivity();
                improvementProcessAdapter.updateImprovementStatus(false);
                finish();
            } else {
                Logger.debug("PermissionActivity", "No id found.");
            }
        }
    };

    public PermissionActivity() {
        improvementProcessAdapter = KoinJavaComponent.<ImprovementProcessAdapterForJava>get(ImprovementProcessAdapterForJava.class);
        homeKeyRegisterReceiverManager = new HomeKeyRegisterReceiverManager();
        // The receiver calls onHomeKeyPressed, which only finishes this activity.
        homeKeyReceiver = new HomeKeyReceiver(this::onHomeKeyPressed);
    }

    private void onHomeKeyPressed() {
        finish();
    }

    public final void exitApp() {
        // Logger.logIfNull guards rootLayout. When it is set, the content is hidden and the window
        // made fully transparent so nothing stays visible while the activities are finished.
        if (!Logger.logIfNull("PermissionActivity", rootLayout)) {
            rootLayout.setVisibility(View.GONE);
            setWindowTransparent(getWindow());
        }
        // A zero fade duration removes the window background transition, so the exit has no fade.
        getWindow().setTransitionBackgroundFadeDuration(0L);
        // Finishes the activities IxbeToActivityManager tracks, such as the
        // PrivacyNoticeNewActivity pushed before this screen opened; finish then closes this
        // screen as well.
        IxbeToActivityManager.finishAllActivity();
        finish();
    }

    public final void setWelcomeContentDescription() {
        // Skipped in landscape, so the welcome layout keeps its default content description there.
        if (ScreenUtil.isLandscape(this)) {
            return;
        }
        LinearLayout welcomeTextLayout = findViewById(R.id.ixbeto_welcome_layout);
        String welcomeText = ResourceUtil.getString(R.string.oversea_notice_welcome_use, "");
        String lvSwitchName = ResourceUtil.getString(R.string.lv_switch_name, "");
        String introduction = ResourceUtil.getString(R.string.ixbeto_introduction, "");
    	if(welcomeTextLayout != null) {
            // The three strings are joined with no separator, and any missing string contributes
            // "" through the ResourceUtil default.
            welcomeTextLayout.setContentDescription(welcomeText + lvSwitchName + introduction);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void agreeToPrivacy() {
        ((PrivacyCheckerAdapterForJava) KoinJavaComponent.<PrivacyCheckerAdapterForJava>get(PrivacyCheckerAdapterForJava.class))
                .setCurrentArea("EU");
        OsInfoUtil.setUuid();
        // exitApp only calls finish, which schedules teardown, so getIntent and this context are
        // still usable for the launch below.
        exitApp();
        // A missing extra reads as false, so by default the next screen is launched.
        boolean isFromSettingPage = IntentExtraUtil.getBooleanExtra(getIntent(), "start_from_setting_page", false);
        Logger.logInfo("PermissionActivity", "isFromSettingPage" + ":" + isFromSettingPage);
        // When opened from settings nothing is launched; otherwise IntentLauncher receives this
        // activity and an empty Intent.
        if (!isFromSettingPage) {
            ((IntentLauncher) KoinJavaComponent.<IntentLauncher>get(IntentLauncher.class)).launch(this, new Intent());
        }
    }

    public final void setWindowTransparent(Window window) {
        if (Logger.logIfNull("PermissionActivity", window)) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // FLAG_KEEP_SCREEN_ON is OR-ed in so existing flags survive, and alpha 0 makes the whole
        // window invisible.
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.alpha = 0.0f;
        window.setAttributes(layoutParams);
    }

    public final void addPrivacyContentView() {
        OverseaPrivacyNoticeBuilder builder = new OverseaPrivacyNoticeBuilder();
        builder.setContext(this);
        builder.setDocument(new OverseaNoticeGlobalPage());
        // 配置layout的渲染方式
        builder.setViewType(3);

        // 初始化
        builder.processInit();
        // The process steps run in this order after setContext, setDocument and setViewType, and
        // the presenter is read only after processDisplay.
        builder.processText();
        builder.processView();
        builder.processDisplay();

        // 将PrivacyLayout添加到布局
        PrivacyDisplay display = builder.getPresenter();
        // Only an AboutActivityTypeOneDisplay presenter is attached; any other presenter type
        // leaves rootLayout without the notice content.
        if (display instanceof AboutActivityTypeOneDisplay) {
            rootLayout.addView(((AboutActivityTypeOneDisplay) display).getView());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle handler) {
        super.onCreate(handler);
        // Orientation is set before the layout is chosen, because the landscape checks below drive
        // fullscreen and scrollbar setup.
        ScreenUtil.initActivityOrientation(this);
        // 全屏显示适配刘海屏+A型折叠屏
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || ScreenUtil.isFoldable())
                && !ScreenUtil.isPad()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActivityUtil.adaptCutout(this);
        // 设置布局文件
        if (ScreenUtil.isPad()) {
            setContentView(R.layout.pad_activity_privacy_notice);
        } else {
            setContentView(R.layout.activity_privacy_notice);
        }
        ActivityUtil.setWindowBackgroundTransparent(this);
        // 监听Home键广播
        homeKeyRegisterReceiverManager.registerHomeKeyBroadcast(this, homeKeyReceiver);
        // 将隐私声明内容添加到根布局中
        rootLayout = findViewById(R.id.privacy_notice_root_linear);
        // rootLayout must be looked up first, because addPrivacyContentView adds the notice view
        // to it.
        addPrivacyContentView();
        // 自定义滚动条
        if (!ScreenUtil.isLandscape(this)) {
            // The custom scrollbar is bound only in portrait.
            HwScrollbarHelper.bindScrollView((ScrollView) findViewById(R.id.privacy_notice_scroll_view),
                    (HwScrollbarView) findViewById(R.id.privacy_notice_scrollbar_view), false);
        }

        imageLayout = findViewById(R.id.privacy_image_layout);
        imageLayout.setVisibility(View.GONE);
        cancelButton = findViewById(R.id.privacy_notice_cancel);
        nextButton = findViewById(R.id.privacy_notice_next);

        HwTextView title = findViewById(R.id.ixbeto_introduction_textview);
        // 设置大字体适配
        BaseAppUtil.setAgeLargeFontText(title, 12);

        // The labels are set in code here; PrivacyNoticeNewActivity inflates the same layouts
        // without setting them.
        cancelButton.setText(R.string.txtbtn_disagree_terms);
        nextButton.setText(R.string.btn_agree);

        cancelButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        // Runs last because it reads the welcome layout from the inflated content.
        setWelcomeContentDescription();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("PermissionActivity", "onDestroy");
        // Unregisters the receiver instance registered in onCreate.
        homeKeyRegisterReceiverManager.unregisterHomeKeyBroadcast(this, homeKeyReceiver);
    }
}
