/*
 * Offers picture extraction as a service that needs no network check: it fetches its result,
 * decides whether it can be shown, and launches the plugin screen. prepareData pulls image infos
 * from PicturesExtractionStarter and passes the validity check to the callback from
 * setResultCallback, so that callback must be set first to hear the result. Validity needs a
 * NORMAL source extra, a foreground package the helper allows, and a non-empty result. cleanup
 * cancels any job and clears the helper's cache.
 */
package com.huawei.ixbeto.picturesextraction.repo

import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.FaceClusterHelper
import com.huawei.hag.abilitykit.proguard.LaunchIntentHolder
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.PicturesExtractionPluginEntry
import com.huawei.ixbeto.picturesextraction.PicturesExtractionStarter
import com.huawei.ixbeto.picturesextraction.R
import com.huawei.ixbeto.sheetuikit.footer.CaImageInfo
import com.huawei.plugin.BaseActivityPluginEntry
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PictureExtractionService : NetCheckedService, KoinComponent {
    private var job: Job? = null
    private var scope = CoroutineScope(Dispatchers.Default)
    private val helper: FaceClusterHelper by inject()
    private var imageInfos: List<CaImageInfo>? = null
    /**
     * Stays null until setResultCallback is called; prepareData skips the invoke while it is null.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null

    companion object {
        private const val TAG = "PictureExtractionService"
    }

    override suspend fun prepareData() {
        Logger.info(TAG, "fetch result from service")
        val starter: PicturesExtractionStarter = get()
        imageInfos = starter.getRequestResult()
        resultCallback?.invoke(checkValid())
    }

    override fun getIconRes(): Int {
        return R.drawable.ic_picextraction
    }

    override fun getTitle(): String {
        return BaseAppUtil.getContext().resources.getString(R.string.pictures_extraction)
    }

    override suspend fun checkValid(): Boolean {
        return isValid()
    }

    override fun startService(): (activity: FragmentActivity) -> Unit {
        return ::routing
    }

    override suspend fun cleanup() {
        job?.cancel()
        helper.clearPicturesExtractionCacheDirectory()
    }

    private fun isValid(): Boolean {
        // A missing source_key extra falls back to NORMAL and passes. Because the comparison
        // ignores case, "normal" also passes, while any other value fails.
        val sourceCorrect =
            IntentExtraUtil.getStringExtra(LaunchIntentHolder.currentIntent(), "source_key", "NORMAL")
                .equals("NORMAL", true)
        val packageAllowed = helper.isPackageAllowed(BaseAppUtil.getContext())
        val resultValid = !imageInfos.isNullOrEmpty()
        Logger.info(TAG, "isValid: isSourceValid: $sourceCorrect, isSourcePackageValid: $packageAllowed, isResultValid: $resultValid")
        // All three checks must pass. Before prepareData fills imageInfos it is null, so this returns
        // false.
        return resultValid && sourceCorrect && packageAllowed
    }

    private fun routing(activity: FragmentActivity) {
        Logger.info(TAG, "startService")
        val entry: BaseActivityPluginEntry = PicturesExtractionPluginEntry()
        entry.createJumpIntent(activity)
        entry.launch(activity)
    }

    fun setResultCallback(func: (Boolean) -> Unit) {
        resultCallback = func
    }

    override fun getServiceName(): String {
        return TAG
    }

    override fun isNeedCheckNetwork(): Boolean {
        return false
    }

    override fun isSupported(): Boolean {
        return false
    }
}
