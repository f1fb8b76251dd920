package com.huawei.hag.abilitykit.proguard

/**
 * Hands the loading's show and hide to the view set last; before one is set they do nothing.
 */
class TranslateManagerImpl : TranslateManager {
    private var callback: LoadingView? = null

    override fun setCallback(callback: LoadingView) {
        this.callback = callback
    }

    override fun showLoading() {
        callback?.showLoading()
    }

    override fun hideLoading() {
        callback?.hideLoading()
    }
}
