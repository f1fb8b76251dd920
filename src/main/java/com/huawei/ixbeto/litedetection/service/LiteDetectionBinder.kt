/*
 * Serves skill detection to binder clients by implementing the SkillDetectorInterface stub on top
 * of a LiteDetector that is resolved lazily from the Koin scope handed in at construction.
 * Detection and recognition calls are forwarded to that detector. When no detector resolves, they
 * return -1, an empty SkillDetectResult, or do nothing. The bubble flag is kept in shared
 * preferences under a single key that both the getter and the setter use. detectImage also starts
 * a feature-config refresh on the work coroutine scope and does not wait for it.
 */
package com.huawei.ixbeto.litedetection.service

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.huawei.hag.abilitykit.proguard.FeatureConfigUpdateHelper
import com.huawei.hag.abilitykit.proguard.LiteDetector
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SharedPrefUtil
import com.huawei.hag.abilitykit.proguard.TermsUtil
import com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface
import com.huawei.ixbeto.litedetectionsdk.bean.SkillDetectResult
import com.huawei.ixbeto.litedetectionsdk.bean.SkillInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class LiteDetectionBinder(val scope: Scope, val context: Context) :
    SkillDetectorInterface.Stub(), KoinComponent {
    /**
     * Injected by name from Koin. detectImage uses it to run the config refresh outside the binder
     * call.
     */
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    /**
     * Resolved on first access from the given scope with (scope, context) as parameters. getOrNull
     * yields null when the scope cannot provide one, so every use goes through a safe call.
     */
    private val liteDetector: LiteDetector? by lazy { scope.getOrNull { parametersOf(scope, context) } }

    override fun isShowBubble(): Boolean {
        Logger.info(TAG, "isShowBubble")
        // The default is true, so the bubble reports as shown until setShowBubbleState(false)
        // writes the key.
        val isShow = SharedPrefUtil.getBoolean(
            context,
            "is_ixbeto_gallery_recommend_open",
            true
        )
        Logger.info(TAG, "isShowBubble : $isShow")
        return isShow
    }

    override fun setShowBubbleState(state: Boolean) {
        Logger.info(TAG, "setShowBubbleState:$state")
        SharedPrefUtil.putBoolean(
            context,
            "is_ixbeto_gallery_recommend_open",
            state
        )
    }

    override fun getModeVersion(): Int {
        Logger.info(TAG, "getModeVersion")
        // Returns -1 when no detector was resolved.
        return liteDetector?.getModeVersion() ?: -1
    }

    override fun isAgreedIxbeToTerms(): Boolean {
        return TermsUtil.isAgreed(context)
    }

    override fun recognize(
        imageId: String?,
        absSkillInfo: SkillInfo?,
        skillInfos: List<SkillInfo?>?
    ) {
        Logger.info(TAG, "enter recognize:")
        if (imageId == null) {
            Logger.warning(TAG, "enter recognize: imageId is null, can't start ixbeto")
            return
        }
        // A null absSkillInfo is replaced by a default SkillInfo(). Only the image id and that
        // single SkillInfo reach the detector.
        liteDetector?.openUri(imageId, absSkillInfo ?: SkillInfo())
    }

    override fun detectScreen(): SkillDetectResult {
        Logger.info(TAG, "enter detectScreen:")
        // When no detector is available, the caller gets an empty result from
        // CREATOR.createEmpty() rather than null.
        return liteDetector?.detectScreen() ?: SkillDetectResult.CREATOR.createEmpty()
    }

    override fun detectImage(imageUri: Uri, skillInfo: Bundle): SkillDetectResult {
        Logger.info(TAG, "enter detectImage")
        // This launch is fire-and-forget. The detection on the return line starts right away and
        // does not wait for the refresh.
        workScope.launch {
            // Resolved from Koin inside the coroutine, so the helper is looked up only when a
            // detectImage call runs.
            val task: FeatureConfigUpdateHelper by inject()
            task.updateAllFeatureConfigLists()
        }
        return liteDetector?.detectImage(imageUri, skillInfo) ?: SkillDetectResult.CREATOR.createEmpty()
    }

    override fun detectImageInBrowser(uri: Uri, skillInfo: Bundle): SkillDetectResult {
        Logger.info(TAG, "this function will implement in ixbeto 28 version")
        return SkillDetectResult.CREATOR.createEmpty()
    }

    override fun recognizeInBrowser(
        imageId: String?,
        absSkillInfo: SkillInfo?,
        skillInfos: List<SkillInfo?>?
    ) {
        Logger.info(TAG, "enter recognize in browser")
        if (imageId == null) {
            Logger.warning(TAG, "enter recognize: imageId is null, can't start ixbeto")
            return
        }
        // Takes the same path as recognize, including the early return on a null imageId.
        liteDetector?.openUri(imageId, absSkillInfo ?: SkillInfo())
    }

    override fun recognizeExtra(
        imageId: String?,
        absSkillInfo: SkillInfo?,
        skillInfos: List<SkillInfo?>?,
        extras: Bundle?
    ) {
        // extras are not passed on. The call goes through recognize, so its null check and
        // defaults apply.
        recognize(imageId, absSkillInfo, skillInfos)
    }

    companion object {
        private const val TAG = "LiteDetectionBinder"
    }

}
