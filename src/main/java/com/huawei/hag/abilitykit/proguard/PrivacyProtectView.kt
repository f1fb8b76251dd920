package com.huawei.hag.abilitykit.proguard

/**
 * The privacy protect screen's view as its presenter and bitmap processors drive it.
 */
interface PrivacyProtectView : MosaicProtectRenderView {
    fun setOperationEnabled(isEnabled: Boolean)

    fun enterFullScreen()

    fun exitFullScreen()

    fun showGuideDialog()

    fun showSubPage(subPage: SubPage?)

    fun removeSubPage(subPage: SubPage?)

    fun showSupportChatMosaicTip()

    fun showProcessFailedTip()

    fun onDetectionComplete()

    fun startParticleAnimation()

    fun stopParticleAnimation()

    fun promptSuccess()

    fun promptFail()

    fun setChatMode(isChatView: Boolean)

    fun enableButtons()
}
