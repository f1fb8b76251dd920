package com.huawei.hag.abilitykit.proguard

/**
 * A view that shows that work is in progress.
 */
interface LoadingView {
    fun showLoading()

    fun hideLoading()
}
