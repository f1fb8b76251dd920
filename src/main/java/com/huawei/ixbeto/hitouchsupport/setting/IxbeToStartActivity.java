/*
 * Hosts the introduction screen. onCreate sets up the window and toolbar and places an
 * IntroductionFragment in fragment_container. It also records the side region widths from the
 * window insets, which dispatchTouchEvent uses to swallow touches in those regions. While resumed,
 * the activity keeps a bottom-view layout listener on the container and a receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS, and onPause removes both. The home key and back key release the
 * ScreenshotManager instance before leaving, and permission or activity results may finish the
 * screen depending on granted permissions and OS version.
 */
package com.huawei.ixbeto.hitouchsupport.setting;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.scanner.basicmodule.permission.PermissionAdapter;
import com.huawei.scanner.basicmodule.receiver.HomeKeyReceiver;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

import app.log.Logger;
import app.privacy.locale.PermissionConstants;
import app.screenshot.ScreenshotManager;
import d.d.k.privacy.BottomViewLayoutListener;
import d.d.k.privacy.launch.IntentLauncher;

import huawei.android.widget.HwToolbar;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

// 展示介绍页面的启动activity。
public class IxbeToStartActivity extends Activity {
    // IxbeToStartActivity Logger 标记符
    private static final String TAG = "IxbeToStartActivity";

    // Fragment容器
    private FrameLayout fragmentContainer;

    /**
     * Side region widths written by the insets listener in onCreate. Both stay 0 until insets
     * arrive, and before Q they are never set, so then no touch is filtered.
     */
    int leftInset = 0;
    int rightInset = 0;

    // 监听器，用于判断底部视图布局
    private BottomViewLayoutListener layoutListener;

    // HomeKey广播接收器
    private BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver(() -> onHomeKeyPressed());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.logInfo(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        ScreenUtil.setRingAdatperMode(this);
        setContentView(R.layout.activity_ixbeto_start_layout);
        ActivityUtil.setWindowBackgroundTransparent(this);
        setupToolbar();
        ScreenUtil.initActivityOrientation(this);
        showIntroduction();
        // Returns the insets unchanged, so it only observes them. A null side region leaves the
        // previous widths in place.
        IxbeToStartActivity.this.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
                    DisplaySideRegionEx displaySideRegion = WindowManagerEx.LayoutParamsEx.getDisplaySideRegion(windowInsets);
                    if (displaySideRegion != null) {
                        leftInset = displaySideRegion.getSideWidth(0);
                        rightInset = displaySideRegion.getSideWidth(2);
                        Logger.logInfo(TAG, "sideWidth" + leftInset + "/" + rightInset);
                    }
                }
                return windowInsets;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Swallows touches whose x lies inside either side region. For example, with leftInset 40,
        // rightInset 40 and a screen width of 1080, a touch at x 20 or 1060 is consumed and never
        // reaches the fragment, while x 500 passes on.
        if (event.getX() < leftInset || event.getX() > ScreenUtil.getScreenWidth(this) - rightInset) {
            Logger.logInfo(TAG, "touch is out");
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    // 展示介绍界面。
    private void showIntroduction() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        IntroductionFragment introductionFragment = new IntroductionFragment();
        // replace with the tag "introduction" puts a new fragment into the container on every
        // onCreate, including after the activity is recreated.
        fragmentTransaction.replace(R.id.fragment_container, introductionFragment, "introduction");
        fragmentTransaction.commit();
    }

    /**
     * 设置ToolBar样式
     */
    private void setupToolbar() {
        HwToolbar toolbar = findViewById(R.id.hw_toolbar);
        ActivityUtil.setupToolbarPaddingAndColor(this, toolbar, false);

        ActivityUtil.setupHwToolbar(this, R.string.tittle_terms, toolbar, false);

        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void onResume() {
        Logger.logInfo(TAG, "onResume: ");
        super.onResume();
        // A new BottomViewLayoutListener is made on each resume and removed in onPause, so only
        // one is attached at a time. The receiver registered here is unregistered in onPause as
        // well.
        fragmentContainer = findViewById(R.id.fragment_container);
        layoutListener = new BottomViewLayoutListener(fragmentContainer);
        fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        registerHomeKeyReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debugCheck(TAG, "onPause ");
        if (fragmentContainer != null) {
            fragmentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        unregisterHomeKeyReceiver();
    }

    @Override
    public void finish() {
        Logger.logInfo(TAG, "finish: ");
        super.finish();
        // Passing 0, 0 right after super.finish turns off the exit transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        ScreenshotManager.getInstance().release();
        super.onBackPressed();
    }

    // responseHomeKey广播接收器响应事件。
    private void onHomeKeyPressed() {
        // Reached when HomeKeyReceiver reports ACTION_CLOSE_SYSTEM_DIALOGS; it releases the
        // screenshot manager and closes the screen, like onBackPressed does.
        ScreenshotManager.getInstance().release();
        finish();
    }

    // 注册onReceive来responseHomeKey。
    private void registerHomeKeyReceiver() {
        Logger.logInfo(TAG, "Register HomeKey Receiver");
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getBaseContext().registerReceiver(homeKeyReceiver, homeFilter);
    }

    // 撤销注册onReceive来responseHomeKey。
    protected void unregisterHomeKeyReceiver() {
        Logger.logInfo(TAG, "UnRegister HomeKey Receiver");
        unregisterReceiver(homeKeyReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Logger.debug(TAG, "onRequestPermissionsResult,requestCode:" + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the required permissions are held, or on Q and later whatever was granted, the
        // Koin-provided IntentLauncher is started with an empty intent and this activity finishes.
        // judgePermissionResult still runs afterwards in every case.
        if (PermissionAdapter.hasPermission(PermissionConstants.REQUIRED_PERMISSIONS, this)
                || IxbeToEnvironmentUtil.isQversionOrHiger()) {
            IntentLauncher launcher = KoinJavaComponent.get(IntentLauncher.class);
            launcher.launch(this, new Intent());
            finish();
        }
        Logger.debug(TAG, "onPermissionsResult counts: " + permissions.length + ":" + grantResults.length);
        PermissionAdapter.judgePermissionResult(grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult, requestCode:" + requestCode + "|resultCode:" + resultCode);
        // Returning from another activity without the required permissions ends this screen,
        // except on Q and later, where the permission state is not checked.
        if (!PermissionAdapter.hasPermission(PermissionConstants.REQUIRED_PERMISSIONS, this)
                && !IxbeToEnvironmentUtil.isQversionOrHiger()) {
            Logger.debug(TAG, "have no permission,finish");
            finish();
        }
    }
}
