/*
 * Lets app code mark busy or idle for instrumented tests.
 */
package com.huawei.scanner.basicmodule.idlingresources

/**
 * idle接口 用于测试的插桩使用，匹配 BooleanIdlingResource
 */
interface HiVisionBooleanIdlingResource {

    fun idling()

    fun doing()
}
