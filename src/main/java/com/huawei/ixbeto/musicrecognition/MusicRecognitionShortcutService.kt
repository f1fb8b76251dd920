/*
 * Offers music recognition as a network-checked shortcut entry. prepareData loads the configured
 * caller package list and whether the float service info request succeeded. checkValid shows the
 * entry only while music is playing, the request source is normal, the OS check passes, the caller
 * is allowed and the service center package is installed, and it reports a show event when all of
 * these hold. Tapping the entry runs routing, which either asks for overlay permission or opens
 * the floating recognition window, and reports a click in both cases.
 */
package com.huawei.ixbeto.musicrecognition

import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.CallerInfo
import com.huawei.hag.abilitykit.proguard.DefaultAppWhiteList
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NetCheckedService
import com.huawei.hag.abilitykit.proguard.OverFlowDialog
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.ixbeto.musicrecognition.service.MusicFloatServiceStartHelper
import com.huawei.ixbeto.sheetuikit.action.SheetActionBigDataReporter
import com.huawei.scanner.basicmodule.media.MediaUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MusicRecognitionShortcutService @Inject constructor() : NetCheckedService {

    @Inject
    lateinit var coroutineScope: CoroutineScope

    @Inject
    lateinit var musicFloatServiceStartHelper: MusicFloatServiceStartHelper

    @Inject
    lateinit var sheetActionBigDataReporter: SheetActionBigDataReporter

    @Inject
    lateinit var overFlowDialog: OverFlowDialog

    @Inject
    lateinit var featureConfigReader: FeatureConfigReader

    /**
     * Stays false until prepareData stores the float service result, so checkValid returns false
     * before then.
     */
    private var serviceEnabled = false

    private lateinit var whiteList: List<String>

    override suspend fun prepareData() {
        // Both lookups may block, so they run on the IO dispatcher; this must finish before
        // checkValid, since isValid reads the lateinit whiteList.
        withContext(Dispatchers.IO) {
            whiteList = featureConfigReader.getFeatureSupportPackageList(TYPE_MUSIC_RECOGNITION);
            serviceEnabled = musicFloatServiceStartHelper.requestFaInfoSuccess()
        }
    }

    override fun getServiceName() = TAG

    override fun isSupported() = true

    override fun isNeedCheckNetwork() = true

    override fun getIconRes() = R.drawable.ic_musicrecog

    override fun getTitle(): String = BaseAppUtil.getContext().run {
        resources.getString(R.string.music_recognition)
    }

    override suspend fun checkValid(): Boolean {
        // The && chain short-circuits: isValid, with its logging and caller checks, runs only
        // while music is active, and serviceEnabled is read last.
        val available = MediaUtil.isMusicActive(BaseAppUtil.getContext()) && isValid() && serviceEnabled
        if (available) {
            reportSong()
        }
        return available
    }

    /**
     * Returns a reference to routing rather than running it; the caller invokes it later with its
     * activity.
     */
    override fun startService(): (FragmentActivity) -> Unit = ::routing

    override suspend fun cleanup() { }

    /**
     * A configured list fully replaces the built-in one: when whiteList is non-empty, a caller
     * found only in DefaultAppWhiteList is rejected, and a match on either the caller's package
     * name or its ability name is enough.
     */
    private fun isFromValidApp(): Boolean {
        Logger.info(TAG, "isFromValidApp ${CallerInfo.clientPackageName}, ${CallerInfo.clientAbility}\uff0c ${whiteList.isEmpty()}")
        return if (whiteList.isEmpty()) {
            // Without a configured package list, the built-in list decides
            val contains = DefaultAppWhiteList.getPackageList().contains(CallerInfo.clientPackageName) ||
                DefaultAppWhiteList.getPackageList().contains(CallerInfo.clientAbility)
            Logger.info(TAG, "contains result $contains")
            contains
        } else {
            Logger.info(TAG, "contains result11 $whiteList")
            whiteList.contains(CallerInfo.clientPackageName) || whiteList.contains(CallerInfo.clientAbility)
        }
    }

    private fun isValid(): Boolean {
        // A request without source_key falls back to NORMAL, and the next line compares
        // case-insensitively, so a missing extra and "normal" both pass.
        val sourceType = IntentExtraUtil.getStringExtra(CallerInfo.getRequest(), SOURCE_KEY,
            SOURCE_TYPE_NORMAL)
        val isSourceValid = sourceType.equals(SOURCE_TYPE_NORMAL, true)
        val isProductValid = OsInfoUtil.isHarmonyTwoVersion()
        val isAppValid = isFromValidApp()
        val serviceCenter = PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(),
                FAMANAGER_PACKAGE)
        Logger.info(TAG, "isValid, sourceType: $sourceType, isSourceValid: $isSourceValid, "
                + "isProductValid: $isProductValid, isAppValid: $isAppValid, "
                + "serviceCenter $serviceCenter")
        // Every check is computed and logged first, then all four must hold; for example, an
        // allowed caller still fails if the service center package is not installed.
        return isProductValid && isSourceValid && isAppValid && serviceCenter
    }

    private fun reportSong() {
        // Reads the source the same way as isValid, so the show event is tagged with the request's
        // source type.
        val sourceType = IntentExtraUtil.getStringExtra(CallerInfo.getRequest(), SOURCE_KEY,
            SOURCE_TYPE_NORMAL)
        sheetActionBigDataReporter.reportShow(TYPE_SONG, -1,
                SourceTypeUtils.getSourceType(sourceType))
    }

    private fun routing(activity: FragmentActivity) {
        Logger.info(TAG, "click music recognition action")
        // Without overlay permission the dialog is shown and the activity stays open; with it the
        // float window starts and the activity finishes.
        if (!Settings.canDrawOverlays(activity)) {
            showOverflowDialog()
        } else {
            musicFloatServiceStartHelper.startFloatWindow(activity, false)
            activity.finish()
        }
        val sourceType = IntentExtraUtil.getStringExtra(CallerInfo.getRequest(), SOURCE_KEY,
                SOURCE_TYPE_NORMAL)
        sheetActionBigDataReporter.reportActionClick(TYPE_SONG, -1,
                SourceTypeUtils.getSourceType(sourceType))
    }

    private fun showOverflowDialog() {
        // The dialog is created before it is shown, on every tap.
        overFlowDialog.create()
        overFlowDialog.show()
    }

    companion object {
        private const val TAG = "MusicRecognitionShortcutService"
        private const val TYPE_MUSIC_RECOGNITION = "musicRecognition"
        private const val TYPE_SONG = "song"
        private const val SOURCE_KEY = "source_key"
        private const val SOURCE_TYPE_NORMAL = "NORMAL"
        private const val FAMANAGER_PACKAGE = "com.huawei.ohos.famanager"
    }
}
