/*
 * Container activity whose getDisplaySideMode returns 1, like ContainerActivity.
 */
package com.huawei.scanner.basicmodule.activity

/**
 * 侧边显示模式为1的容器Activity
 */
open class ContainerScannerActivity : BaseContainerActivity() {

    override fun getDisplaySideMode(): Int {
        return 1
    }
}
