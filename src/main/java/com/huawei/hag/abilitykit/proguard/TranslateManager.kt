package com.huawei.hag.abilitykit.proguard

/**
 * Shows and hides the full-screen translation's loading through the view it is handed.
 */
interface TranslateManager {
    fun setCallback(callback: LoadingView)

    fun showLoading()

    fun hideLoading()
}
