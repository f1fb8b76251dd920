package com.huawei.scanner.basicmodule.actionobserve

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * UI层行为的被观察者，观察者的通知者
 */
interface ActionObservable : LifecycleOwner {

  /**
   * UI的生命周期
   */
  override val lifecycle: Lifecycle

  /**
   * observer的tag
   */
  val observerTags: List<String>
}
