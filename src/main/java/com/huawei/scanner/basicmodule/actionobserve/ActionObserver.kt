package com.huawei.scanner.basicmodule.actionobserve

import androidx.lifecycle.LifecycleObserver

/**
 * UI层行为观察者
 */
interface ActionObserver : LifecycleObserver {

  /**
   * tag
   */
  fun getTag(): String
}
