/*
 * Implements EntranceCheckListener with empty bodies, so an entrance can hand over a listener
 * without reacting to any check step. The callback setters discard what they are given, so
 * registering callbacks here has no effect.
 */
package com.huawei.scanner.common.entrance

import android.content.Context

/**
 * 入口默认回调类，用于应对，某些入口无需监听全部回调的情况
 */
class DefaultEntranceCheckListenerImpl(private val entrance: Entrance): EntranceCheckListener {

    override fun onPermissionCheck() {
    }

    override fun onShowPersonalInfoProtection() {
    }

    override fun onShowPrivacyPolicy() {
    }

    override fun onAllAgreed() {
    }

    /**
     * The context is ignored; first entrance triggers nothing here.
     */
    override fun onFirstEntrance(context: Context) {
    }

    override fun onCopyRightPermissionAgreed() {
    }

    override fun onRequestPermission() {
    }

    override fun onTipUserJumpSetting()  {
    }

    override fun unregister() {
    }

    /**
     * The lambda is dropped and never stored, so it is never called.
     */
    override fun setOnPermissionCheckCallback(onPermissionCheck: (() -> Unit)?) {
    }

    override fun setPersonalInfoProtectionAgreedCallback(onPersonalInfoProtectionAgreed: (() -> Unit)?) {
    }

    override fun setOnAllAgreedCallback(onAllAgreed: (() -> Unit)?) {
    }

    override fun setOnCopyRightPermissionAgreedCallback(onCopyRightPermissionAgreed: (() -> Unit)?) {
    }
}
