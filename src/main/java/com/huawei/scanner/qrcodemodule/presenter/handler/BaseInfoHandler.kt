package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent

/**
 * 基本操作接口
 *
 */
interface BaseInfoHandler {
    /**
     * 具体执行方法
     *
     * @return Intent 具体意图
     */
    suspend fun handle(): Intent?

    /**
     * 是否包含额外操作
     *
     * @return Boolean 是否包含
     */
    fun hasExtraStep(): Boolean

    /**
     * 子类具体额外操作实现
     *
     * @param isContactEmpty Boolean
     * @param isEmailEmpty Boolean
     * @param emailAccount Int
     * @return Intent
     */
    suspend fun handleExtraStep(
        isContactEmpty: Boolean, isEmailEmpty: Boolean, emailAccount: Int
    ): Intent?
}
