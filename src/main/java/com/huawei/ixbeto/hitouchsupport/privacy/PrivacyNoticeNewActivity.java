/*
 * Shows the first privacy notice screen and times how long the user stays on it. The start time
 * set in onCreate is passed to PrivacyEventLogger together with the user's choice. Agree pushes
 * this activity onto IxbeToActivityManager and starts PermissionActivity in a new task, forwarding
 * the start_from_setting_page flag, while this screen stays open. Disagree sets improvement-plan
 * participation false and finishes. LayoutPopulator fills the root layout with the notice content,
 * and a home-key receiver registered in onCreate and unregistered in onDestroy finishes the
 * screen.
 */
package com.huawei.ixbeto.hitouchsupport.privacy;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.ixbeto.app.BaseIxbeToActivity;
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToActivityManager;
import com.huawei.ixbeto.hitouchcommon.common.util.HomeKeyRegisterReceiverManager;
import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.ixbeto.hitouchsupport.setting.ImprovementProcessAdapterForJava;
import com.huawei.scanner.basicmodule.receiver.HomeKeyReceiver;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil;
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import app.log.Logger;
import app.privacy.ui.PrivacyEventLogger;
import app.privacy.builder.OverseaPrivacyNoticeBuilder;
import app.setup.settings.LayoutPopulator;

import org.koin.java.KoinJavaComponent;

/**
 * 新隐私提示界面.
 *
 */
public class PrivacyNoticeNewActivity extends BaseIxbeToActivity {
    /**
     * Set in onCreate and passed to logDuration by either button, so the logged duration is
     * measured from it.
     */
    public long startTimeMillis = 0;
    public HwButton cancelButton;
    public HwButton nextButton;
    public LinearLayout rootLayout;
    public HomeKeyRegisterReceiverManager homeKeyRegisterReceiverManager;
    public PrivacyEventLogger privacyStatistics;
    public ImprovementProcessAdapterForJava improvementProcessAdapter;
    public BroadcastReceiver homeKeyReceiver;

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.privacy_notice_next) {
                // Agree does not finish this screen; it stays on the stack after being pushed to
                // IxbeToActivityManager below.
                privacyStatistics.logDuration(startTimeMillis, true);
                Intent intent = new Intent();
                intent.setClass(PrivacyNoticeNewActivity.this, PermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pushed before PermissionActivity starts, so that screen's popActivity and
                // finishAllActivity calls can act on it.
                IxbeToActivityManager.pushActivity(PrivacyNoticeNewActivity.this);
                //获取当前页面是否从设置界面过来的标识
                boolean isFromSettingPage = IntentExtraUtil.getBooleanExtra(
                        PrivacyNoticeNewActivity.this.getIntent(), "start_from_setting_page",
                        false);
                Logger.logInfo("PrivacyNoticeNewActivity", "isFromSettingPage:" + isFromSettingPage);
                // Forwarding the flag lets PermissionActivity skip its follow-up launch when the
                // flow began in settings; a missing extra is forwarded as false.
                intent.putExtra("start_from_setting_page", isFromSettingPage);
                startActivity(intent);
            } else if (id == R.id.privacy_notice_cancel) {
                privacyStatistics.logDuration(startTimeMillis, false);
                // Disagreeing here records the improvement plan as declined and leaves privacy
                // consent untouched.
                improvementProcessAdapter.updateImprovementStatus(false);
                finish();
            } else {
                Logger.debug("PrivacyNoticeNewActivity", "No id found.");
            }
        }
    };

    public PrivacyNoticeNewActivity() {
        // Dependencies come from Koin at construction, so they exist before onCreate registers the
        // receiver.
        homeKeyRegisterReceiverManager = KoinJavaComponent.<HomeKeyRegisterReceiverManager>get(HomeKeyRegisterReceiverManager.class);
        privacyStatistics = KoinJavaComponent.<PrivacyEventLogger>get(PrivacyEventLogger.class);
        improvementProcessAdapter = KoinJavaComponent.<ImprovementProcessAdapterForJava>get(ImprovementProcessAdapterForJava.class);
        homeKeyReceiver = new HomeKeyReceiver(this::onHomeKeyPressed);
    }

    private void onHomeKeyPressed() {
        finish();
    }

    public final void setWelcomeContentDescription() {
        if (ScreenUtil.isLandscape(this)) {
            return;
        }
        LinearLayout welcomeTextLayout = findViewById(R.id.ixbeto_welcome_layout);
        String welcomeText = ResourceUtil.getString(R.string.oversea_notice_welcome_use, "");
        String lvSwitchName = ResourceUtil.getString(R.string.lv_switch_name, "");
        String introduction = ResourceUtil.getString(R.string.ixbeto_introduction, "");
    	if(welcomeTextLayout != null) {
            welcomeTextLayout.setContentDescription(welcomeText + lvSwitchName + introduction);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle handler) {
        super.onCreate(handler);
        // Recorded right after super.onCreate, so the logged duration includes layout inflation
        // and content population.
        startTimeMillis = System.currentTimeMillis();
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
        // 自定义滚动条
        if (!ScreenUtil.isLandscape(this)) {
            HwScrollbarHelper.bindScrollView((ScrollView) findViewById(R.id.privacy_notice_scroll_view),
                    (HwScrollbarView) findViewById(R.id.privacy_notice_scrollbar_view));
        }
        rootLayout = findViewById(R.id.privacy_notice_root_linear);
        cancelButton = findViewById(R.id.privacy_notice_cancel);
        // The cancel button colour comes from a theme attribute resolved at runtime.
        cancelButton.setTextColor(getResources().getColor(HwSdkResourceUtil.getHwColor(this, "androidhwext:attr/textColorPrimaryActivated")));
        nextButton = findViewById(R.id.privacy_notice_next);
        HwTextView title = findViewById(R.id.ixbeto_introduction_textview);
        BaseAppUtil.setAgeLargeFontText(title, 12);
        cancelButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        // 监听Home键广播
        homeKeyRegisterReceiverManager.registerHomeKeyBroadcast(this, homeKeyReceiver);
        // Runs after rootLayout is looked up, because the populator fills it with the notice built
        // by the given builder.
        LayoutPopulator.populateLayout(this, rootLayout, new OverseaPrivacyNoticeBuilder());
        // Last step because it reads the welcome layout from the inflated content; it returns
        // early in landscape.
        setWelcomeContentDescription();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("PrivacyNoticeNewActivity", "onDestroy");
        // Unregisters the same receiver instance registered in onCreate.
        homeKeyRegisterReceiverManager.unregisterHomeKeyBroadcast(this, homeKeyReceiver);
    }
}
