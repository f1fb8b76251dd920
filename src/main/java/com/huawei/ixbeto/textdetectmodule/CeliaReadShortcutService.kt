/*
 * Offers a shortcut that hands recognised text to the voice assistant's reader. The host calls
 * setOcrResult to cache a result, checkValid to decide whether the shortcut applies, and then runs
 * the function returned by startService with an activity. That routing step reports the action and
 * turns the cached result into JSON voice blocks. It then launches the reader with a view intent,
 * finishing the activity on success and showing an unsupported toast otherwise. setOcrResult must
 * come before routing, because the cached result is lateinit.
 */
package com.huawei.ixbeto.textdetectmodule

import android.content.Intent
import android.net.Uri
import android.os.TransactionTooLargeException

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.huawei.hag.abilitykit.proguard.LaunchIntentHolder
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.OcrInfoDependentService
import com.huawei.hag.abilitykit.proguard.SearchDataFetcherSource
import com.huawei.hag.abilitykit.proguard.OcrVoiceData
import app.util.ActivityLauncher
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.scanner.cvclassify.bean.CvTextOcrResultConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.HeadActionReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.toast.RemoveDuplicateHwToast
import ocr.result.QrOcrResult

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * hivoice read
 * 小艺朗读
 */
class CeliaReadShortcutService : NetCheckedService, OcrInfoDependentService, KoinComponent {
    private val ocrProcessor = CvTextOcrResultConverter

    private val headActionReporter : HeadActionReporter by inject()

    /**
     * Assigned only by setOcrResult; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cachedOcrResult: QrOcrResult

    /**
     * Returns an empty string when the converter yields null or something other than Text. Returns
     * null when the voice conversion fails, and otherwise the Gson JSON of the voice data. The
     * result becomes the "blocksData" extra of the launch intent.
     */
    private fun getOcrDataToVoice(): String? {
        val text = ocrProcessor.convertOcrResultToText(cachedOcrResult.textResult)
        if (text != null) {
            if (text !is Text) {
                return ""
            }
            val ocrDataToVoice = text.convertTextToVoiceData()
            if (ocrDataToVoice == null) {
                Logger.warn(TAG, "hivoice getOcrDataToVoice is empty")
                return null
            }
            val data = Gson().toJson(ocrDataToVoice)
            Logger.info(TAG, "ocrDataToVoice length ${data?.length}")
            return data
        } else {
            return ""
        }
    }

    /**
     * Resolves SearchDataFetcherSource from Koin on each call; a null receiver is logged and
     * yields null.
     */
    private fun Text?.convertTextToVoiceData(): OcrVoiceData? =
        if (this == null) {
            Logger.warn(TAG, "hivoice text is empty")
            null
        } else {
            val ocrTextService by inject<SearchDataFetcherSource>()
            ocrTextService.convert(this)
        }

    /**
     * Returns false as soon as any check fails: the assistant is missing, it has no metadata, or
     * support_reader is not a Boolean. For example, a metadata value stored as the string "true"
     * fails the type check. The source is reported only when the shortcut is valid.
     */
    override suspend fun checkValid(): Boolean {
        val context = BaseAppUtil.getContext()
        if (!PackageManagerUtil.isAppAvailable(context, HIVOICE_PACKAGE_NAME)) {
            Logger.warn(TAG, "hivoice not installed")
            return false
        }
        val metaData = PackageManagerUtil.getMetaDataByPackageName(context, HIVOICE_PACKAGE_NAME) ?: return false

        val value = metaData[KEY_OF_SUPPORT_READER]
        if (value !is Boolean) {
            Logger.warn(TAG, "hivoice wrong config")
            return false
        }
        Logger.info(TAG, "isAllowedToShow: $value")
        // A true flag still gives false on products where isNewHonorProduct holds.
        val isValid = value && !ProductUtils.isNewHonorProduct()
        if (isValid) {
            headActionReporter.reportSource(
                IntentExtraUtil.getStringExtra(LaunchIntentHolder.currentIntent(), "source_key", "NORMAL")
            )
        }
        return isValid
    }

    override suspend fun prepareData() {}

    private fun routing(activity: FragmentActivity) {
        // 获取启动来源
        val sourceKey = IntentExtraUtil.getStringExtra(LaunchIntentHolder.currentIntent(), "source_key", "NORMAL")
        headActionReporter.reportHeadAction(
            "read",
            sourceKey
        )
        Logger.info(TAG, "try enter hivoice")
        val toast by inject<RemoveDuplicateHwToast>()
        try {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(URI_STRING_HIVOICE_READER)
                setPackage(HIVOICE_PACKAGE_NAME)
                // May put null or an empty string, depending on the branches of getOcrDataToVoice.
                putExtra("blocksData", getOcrDataToVoice())
                putExtra("type", "ocrText")
            }
            // The activity is finished only after a successful launch, so on failure the user
            // stays on the page and sees the toast.
            if (!ActivityLauncher.startActivitySafely(activity, intent)) {
                toast.showUnsupportedToast()
                Logger.warn(TAG, "hivoice activity fail to start, show error toast")
            } else {
                activity.finish()
            }
        } catch (e: TransactionTooLargeException) {
            toast.showUnsupportedToast()
            Logger.warn(TAG, "hivoice Intent transfer data is too large.")
        }
    }

    override fun getIconRes(): Int = R.drawable.ic_celia_read

    override fun getTitle(): String = BaseAppUtil.getContext().resources.getString(R.string.ai_reader_content)

    /**
     * Hands out a reference to routing, which runs only when the caller invokes it with an
     * activity.
     */
    override fun startService(): ((FragmentActivity) -> Unit) = ::routing

    override fun isSupported(): Boolean = true

    override fun isNeedCheckNetwork(): Boolean = true

    override suspend fun cleanup() {}

    private fun RemoveDuplicateHwToast.showUnsupportedToast() {
        showToast(BaseAppUtil.getContext(), R.string.hivoice_not_supported_toast_content)
    }

    override fun getServiceName(): String = TAG

    override fun setOcrResult(ocrResult: QrOcrResult) {
        cachedOcrResult = ocrResult
    }

    companion object {
        private const val TAG = "CeliaReadShortcutService"
        private const val HIVOICE_PACKAGE_NAME = "com.huawei.vassistant"
        private const val KEY_OF_SUPPORT_READER = "support_reader"
        /**
         * setPackage restricts the intent that views this URI to the assistant package above.
         */
        private const val URI_STRING_HIVOICE_READER = "hw://vassistant/reader?source=ixbeto"
    }
}
