/*
 * Container activity whose getDisplaySideMode returns 2.
 */
package com.huawei.scanner.basicmodule.activity

/**
 * 侧边显示模式为2的容器Activity
 */
open class ContainerBlackSideActivity : BaseContainerActivity() {

    override fun getDisplaySideMode(): Int {
        return 2
    }
}
