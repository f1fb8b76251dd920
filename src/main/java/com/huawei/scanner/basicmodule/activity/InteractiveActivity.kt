package com.huawei.scanner.basicmodule.activity

/**
 * 页面支持入口复用需要实现此接口，用于定义入口再次打开后的行为
 */
interface InteractiveActivity {

  /**
   * 响应复用入口打开的行为
   */
  fun onStartNewInstance()
}
