/*
 * Describes a shortcut entry that opens the voice assistant's AI caption feature. The host reads
 * its title, icon and flags, then calls checkValid to decide whether to show it. Showing it
 * requires music to be playing, the OS level check to pass, the assistant to advertise support and
 * be available, and the launch source to be NORMAL. On a tap the host calls the function returned
 * by startService. routing reports the click, sends an explicit caption intent to the assistant
 * package and finishes the calling activity. prepareData and cleanup do nothing.
 */
package com.huawei.ixbeto

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.LaunchIntentHolder
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.musicrecognition.R
import com.huawei.scanner.basicmodule.media.MediaUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AICaptionShortcutService : NetCheckedService, KoinComponent {
    /**
     * Koin resolves this on first access, and routing and getBigDataReporter share the same
     * instance.
     */
    private val bigDataReporter: Lazy<BigDataReporter> = inject()

    override suspend fun prepareData() {
    }

    override fun getServiceName() = TAG

    override fun getIconRes() = R.drawable.ic_aicaption

    override fun getTitle(): String {
        val appContext = BaseAppUtil.getContext()
        return appContext.resources.getString(R.string.ai_subtitle_in_setting_title)
    }

    override suspend fun checkValid() = isAiCaptionButtonDisplayed()

    override fun isSupported(): Boolean = true

    override fun isNeedCheckNetwork(): Boolean = true

    fun getBigDataReporter(): BigDataReporter {
        return bigDataReporter.value
    }

    override fun startService(): (FragmentActivity) -> Unit {
        // Returns a bound reference instead of running routing now; the caller supplies the
        // activity later.
        return ::routing
    }

    override suspend fun cleanup() {
    }

    private fun routing(activity: FragmentActivity) {
        // A missing extra defaults to NORMAL; isAiCaptionButtonDisplayed reads the same key.
        val source = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        bigDataReporter.value.reportActionClick("AI_captions", -1, source)
        val message = String.format(Locale.ENGLISH, "{pkg:\"%s\"} click", "com.huawei.ixbeto")
        Logger.info(TAG, message)
        val intent = Intent()
        intent.action = ACTION_STARTUP_CAPTION
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // Setting the package makes the intent explicit, so only the assistant can handle the
        // caption action.
        intent.`package` = PACKAGE_VOICE_ASSISTANT
        intent.putExtra("source", "ixbeto")
        SystemServiceUtil.startActivity(activity, intent)
        // The hosting activity finishes right after the launch, so it does not stay behind the
        // caption screen.
        activity.finish()
    }

    fun isAiCaptionButtonDisplayed(): Boolean {
        Logger.info(TAG, "isAiCaptionButtonDisplayed")
        val isProductValid = IxbeToEnvironmentUtil.isEmuiElevenOrHigher()
        val isAppValid = isVassistantSupported()
        val isMusicValid = MediaUtil.isMusicActive(BaseAppUtil.getContext())
        val source = IntentExtraUtil.getStringExtra(LaunchIntentHolder.currentIntent(), "source_key", "NORMAL")
        // Any source other than NORMAL, in any letter case, hides the button; a missing extra
        // counts as NORMAL.
        val isSourceValid = source.equals("NORMAL", ignoreCase = true)
        Logger.info(TAG,
            "isMusicActive:$isMusicValid isProductValid:$isProductValid isAppValid: $isAppValid isSourceValid: " +
                "$isSourceValid")
        // All four checks are evaluated and logged, even when an earlier one has already failed.
        return isMusicValid && isProductValid && isAppValid && isSourceValid
    }

    fun isVassistantSupported(): Boolean {
        var isSupport = false
        val appContext = BaseAppUtil.getContext()
        val vassistantBundle =
            PackageManagerUtil.getMetaDataByPackageName(appContext, PACKAGE_VOICE_ASSISTANT)
        // Absent metadata, or a value that is not a Boolean, leaves isSupport false; even a true
        // flag also needs isAppAvailable to pass.
        if (vassistantBundle != null && vassistantBundle.get(VA_AI_CAPTION_METADATA_KEY) is Boolean) {
            isSupport = vassistantBundle.get(VA_AI_CAPTION_METADATA_KEY) as Boolean
        }

        return isSupport && PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), PACKAGE_VOICE_ASSISTANT)
    }

    companion object {
        private const val TAG = "AICaptionShortcutService"
        private const val ACTION_STARTUP_CAPTION = "com.huawei.vassistant.action.CAPTION"
        private const val PACKAGE_VOICE_ASSISTANT = "com.huawei.vassistant"
        private const val VA_AI_CAPTION_METADATA_KEY = "support_AI_Caption"
    }
}
