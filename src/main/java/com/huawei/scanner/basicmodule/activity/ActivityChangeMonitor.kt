/*
 * Relays system-wide activity resume and pause notifications to one listener on the main thread.
 * The caller must set activityChangeListener before startMonitor. startMonitor copies the listener
 * into the injected notifier, registers the notifier under "activityLifeState" and clears its
 * stopped flag. stopMonitor unregisters the notifier and sets the flag. The notifier's call checks
 * the Bundle, reads the state and component, and posts the matching listener callback to the main
 * looper.
 */
package com.huawei.scanner.basicmodule.activity

import android.content.ComponentName
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.log.Logger
import com.huawei.android.app.ActivityManagerEx
import com.huawei.android.app.IHwActivityNotifierEx
import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 全局Activity生命周期监听，用于监听全局页面切换时对应page的变化信息
 */
class ActivityChangeMonitor @Inject constructor() : KoinComponent {

  private val activityNotifier by inject<ActivityNotifier>()

  /**
   * Must be assigned before startMonitor, or reading the lateinit property throws
   * UninitializedPropertyAccessException.
   */
  lateinit var activityChangeListener: ActivityChangeListener

  /**
   * 开始monitor监听
   */
  fun startMonitor() {
    Logger.logInfo(TAG, "startMonitor")
    activityNotifier.activityChangeListener = activityChangeListener
    ActivityManagerEx.registerHwActivityNotifier(activityNotifier, "activityLifeState")
    // Cleared after registering, so a notifier stopped earlier delivers events again.
    activityNotifier.isStopped = false
  }

  /**
   * 停止monitor监听
   */
  fun stopMonitor() {
    Logger.logBegin(TAG, "stopMonitor start")
    ActivityManagerEx.unregisterHwActivityNotifier(activityNotifier)
    // Set after unregistering, so any call that still arrives is ignored.
    activityNotifier.isStopped = true
    Logger.logEnd(TAG, "stopMonitor end")
  }

  /**
   * Activity生命周期变化监听回调接口
   */
  interface ActivityChangeListener {

    /**
     * 页面切换到前台的回调
     */
    fun onResume(component: ComponentName)

    /**
     * 页面不在前台的回调
     */
    fun onPause(component: ComponentName)
  }

  class ActivityNotifier : IHwActivityNotifierEx() {

    /**
     * 页面生命周期变化监听器
     */
    lateinit var activityChangeListener: ActivityChangeListener

    /**
     * Volatile, so writes from startMonitor or stopMonitor are visible to whichever thread runs
     * call.
     */
    @Volatile
    internal var isStopped = false

    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun call(extra: Bundle?) {
      if (extra == null) {
        Logger.error(TAG, "call extra null!")
        return
      }
      if (isStopped) {
        Logger.error(TAG, "already stopped, ignore event!")
        return
      }
      val state = extra.getString(KEY_STATE)
      val component = extra.getParcelable<ComponentName>(KEY_COMPONENT_NAME)
      Logger.logInfo(TAG, "state is $state, component is $component")
      // An empty or missing state, or a missing component, drops the event before anything is
      // posted.
      if (TextUtils.isEmpty(state) || component == null) {
        Logger.error(TAG, "state or component error!")
        return
      }
      handler.post {
        // Only the exact strings "onResume" and "onPause" reach the listener, and any other state,
        // such as "onStop", is ignored. The listener field is read when the posted block runs on
        // the main thread, not when call is invoked.
        when {
          state == STATE_RESUME -> {
            activityChangeListener.onResume(component)
          }
          state == STATE_PAUSE -> {
            activityChangeListener.onPause(component)
          }
        }
      }
    }
  }

  companion object {
    private const val TAG = "ActivityChangeMonitor"

    /**
     * Bundle keys and state values that call expects in extra.
     */
    const val KEY_COMPONENT_NAME = "comp"

    const val KEY_STATE = "state"

    const val STATE_RESUME = "onResume"

    const val STATE_PAUSE = "onPause"
  }
}
