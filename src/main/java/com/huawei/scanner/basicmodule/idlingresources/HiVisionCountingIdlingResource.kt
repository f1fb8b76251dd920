/*
 * Counter-style test hook, driven by increment and decrement calls.
 */
package com.huawei.scanner.basicmodule.idlingresources

/**
 * idle接口 用于测试的插桩使用，匹配 CountingIdlingResource
 */
interface HiVisionCountingIdlingResource {

    fun increment()

    fun decrement()

}
