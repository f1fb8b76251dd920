package com.huawei.scanner.hivisioncommon.interfaces.upstream

/**
 * 当前submode消费onBackPressed的能力
 */
interface ModeOnBackPressed {
    /**
     * 处理Back操作
     * @return true 如果拦截Back操作
     */
    fun onBackPressed(): Boolean
}
