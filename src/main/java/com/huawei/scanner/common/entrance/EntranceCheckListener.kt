/*
 * Declares the callbacks an entrance check raises as it steps through privacy, personal
 * information, permission and first-entry stages. It also declares setters that let a caller
 * attach lambdas to some of those stages.
 */
package com.huawei.scanner.common.entrance

import android.content.Context

/**
 * 入口检查回调
 */
interface EntranceCheckListener {
    /**
     * Called when the privacy policy has to be shown.
     */
    fun onShowPrivacyPolicy()

    fun onShowPersonalInfoProtection()

    /**
     * Called when the permission check stage is reached.
     */
    fun onPermissionCheck()

    fun onTipUserJumpSetting()

    fun onAllAgreed()

    fun onFirstEntrance(context: Context)
    /**
     * 二维码/图片取证隐私授权
     */
    fun onCopyRightPermissionAgreed()

    /**
     * 图片取证权限申请
     */
    fun onRequestPermission()

    /**
     * Releases whatever the implementation registered; the default implementation does nothing.
     */
    fun unregister()

    /**
     * 设置权限检查回调
     */
    fun setOnPermissionCheckCallback(onPermissionCheck: (() -> Unit)?)

    /**
     * Passing null is allowed by the signature.
     */
    fun setPersonalInfoProtectionAgreedCallback(onPersonalInfoProtectionAgreed: (() -> Unit)?)

    fun setOnAllAgreedCallback(onAllAgreed: (() -> Unit)?)
    /**
     * 设置二维码/图片取证隐私授权再利用
     */
    fun setOnCopyRightPermissionAgreedCallback(onCopyRightPermissionAgreed: (() -> Unit)?)
}
