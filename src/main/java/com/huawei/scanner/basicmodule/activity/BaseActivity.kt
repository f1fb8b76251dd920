/*
 * Base activity that rejects risky launch intents, refreshes display metrics and ties broadcast
 * receivers to the activity lifecycle. onCreate checks the intent and updates the real screen
 * metrics. When a subclass opts in and the zone check passes, it shows the activity over the lock
 * screen and registers the screen-off listener. It then registers the exit and fusion-switch
 * receivers, and onDestroy releases them under matching conditions. onResume starts a density
 * update on a computation thread, and onPause disposes it.
 */
package com.huawei.scanner.basicmodule.activity

import android.os.Bundle
import app.log.Logger
import app.util.ActivityUtil
import app.base.security.core.intent.check.IntentSafetyChecker
import com.huawei.scanner.basicmodule.idlingresources.IdlingResourceActivity
import com.huawei.scanner.basicmodule.receiver.ScreenOffListener
import com.huawei.scanner.basicmodule.receiver.ScreenOffReceiver
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.ExitHelper
import com.huawei.scanner.basicmodule.util.activity.FusionSwitchStatusReceiverHelper
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Activity基类，处理锁屏启动、退出广播注册及屏幕密度更新
 */
open class BaseActivity : IdlingResourceActivity(), ScreenOffListener, KoinComponent {

  private var disposable: Disposable? = null

  /**
   * Stays false when onCreate returns early, so onDestroy only unregisters the exit broadcast if
   * it was registered.
   */
  private var isExitReceiverRegisterer = false

  private val screenOffReceiver: ScreenOffReceiver = get()

  private val exitHelper = ExitHelper()

  private val fusionSwitchStatusReceiverHelper = FusionSwitchStatusReceiverHelper()

  override fun finish() {
    Logger.logInfo(TAG, "finish")
    super.finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On a risky intent the activity finishes and skips every registration below.
    if (IntentSafetyChecker.isOomRisk(intent)) {
      Logger.error(TAG, "intent has oom risk")
      if (!isFinishing) {
        finish()
      }
      return
    }
    BaseAppUtil.updateRealScreenDisplayMetrics()
    // The same two checks guard the unregister in onDestroy, so the listener is only removed in
    // the case where it was added here.
    if (isSupportKeyguardLaunch() && CustomConfigurationUtil.isChineseZone()) {
      ActivityUtil.showOverLockScreen(this)
      screenOffReceiver.registerScreenOffListener(this)
    }
    if (!isExitReceiverRegisterer) {
      exitHelper.registerBroadcast(this)
      isExitReceiverRegisterer = true
    }
    fusionSwitchStatusReceiverHelper.registerFusionSwitchStatusReceiverActivity(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    if (isExitReceiverRegisterer) {
      exitHelper.unregisterBroadcast(this)
    }
    fusionSwitchStatusReceiverHelper.unregisterFusionSwitchStatusReceiverActivity(this)
    if (isSupportKeyguardLaunch() && CustomConfigurationUtil.isChineseZone()) {
      screenOffReceiver.unregisterScreenOffListener()
    }
  }

  override fun onPause() {
    super.onPause()
    // Cancels a density update that has not run yet when the activity leaves the foreground.
    disposable?.dispose()
  }

  override fun onResume() {
    super.onResume()
    // Single.just(0) only triggers the work, and observeOn moves the subscriber to a computation
    // thread, so the three density updates run off the main thread.
    disposable = Single.just(0)
      .observeOn(Schedulers.computation())
      .subscribe { _ ->
        ScreenUtil.updateDefaultDensity(this)
        ScreenUtil.updateCurrentDensity(this)
        ScreenUtil.updateScreenCenter(this)
      }
  }

  /**
   * Screen-off callback from the listener registered in onCreate, which stops showing over the
   * lock screen only when the zone check passes.
   */
  override fun onScreenOff() {
    if (CustomConfigurationUtil.isChineseZone()) {
      ActivityUtil.hideOverLockScreen(this)
    }
  }

  /**
   * 是否支持锁屏启动
   * @return 是否支持锁屏启动
   */
  open fun isSupportKeyguardLaunch(): Boolean {
    // Default false, so subclasses override this to enable lock-screen launch and the screen-off
    // listener.
    return false
  }

  companion object {
    private const val TAG = "BaseActivity"
  }
}
