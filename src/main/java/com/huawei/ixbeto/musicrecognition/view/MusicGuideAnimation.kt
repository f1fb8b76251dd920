/*
 * Shows a music recognition guide dialog with a looping animation, limited by a show count kept in
 * preferences across launches. showMusicGuide starts a coroutine on the activity's lifecycle scope
 * and checks eligibility, which includes a package-list lookup on the IO dispatcher. If the check
 * passes, it inflates the animation view, builds the dialog from the injected builder and shows
 * it, in that order because each step reads the field the step before it set. The stored count,
 * the hasAnimationShown flag and the show timestamp connect these steps. The okay button and the
 * back key both dismiss the dialog and report how long it stayed open.
 */
package com.huawei.ixbeto.musicrecognition.view

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.huawei.hag.abilitykit.proguard.DialogUtil
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MusicGuide
import com.huawei.hag.abilitykit.proguard.MusicRecognitionParams
import com.huawei.ixbeto.contentsensor.ContentSensorClient
import com.huawei.ixbeto.musicrecognition.R
import com.huawei.ixbeto.musicrecognition.actionitem.MusicRecognitionItem
import com.huawei.ixbeto.musicrecognition.report.MusicGuideReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * music guide animation dialog
 */
class MusicGuideAnimation @Inject constructor(private val activity: FragmentActivity) :
    KoinComponent, MusicGuide {

    private val contentSensorLazy = inject<ContentSensorClient>()

    private val contentSensorClient get() = contentSensorLazy.value

    @Inject
    lateinit var dialogBuilder: AlertDialog.Builder

    @Inject
    lateinit var musicGuideReporter: MusicGuideReporter

    @Inject
    lateinit var featureConfigReaderImpl: FeatureConfigReader

    private var guideView: View? = null

    private var dialog: AlertDialog? = null

    private var animationView: LottieAnimationView? = null

    private var reportScene = 0

    /**
     * Set once a dialog is created and never reset, so one instance shows the guide at most once,
     * whatever the stored count is.
     */
    private var hasAnimationShown = false

    private var dialogShowStartTime = 0L

    /**
     * Read from preferences on every access, so the next check sees the increment showDialog
     * writes; it defaults to 0 when nothing is stored.
     */
    private val dialogShowTime: Int
        get() = PreferenceUtil.readInt(MUSIC_GUIDE_DIALOG_SHOW_TIME, 0)

    /**
     * show song guide animation dialog
     */
    override fun showMusicGuide() {
        // Runs on the main dispatcher because inflating views and showing the dialog need the UI
        // thread, and the coroutine is cancelled with the activity's lifecycle.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "showAnimation")
            if (!isDialogNeedShow()) return@launch
            createDialog()
            hasAnimationShown = true
        }
    }

    /**
     * set report scene
     */
    override fun setReportScene(scene: Int) {
        reportScene = scene
    }

    /**
     * create song guide dialog
     */
    private fun createDialog() {
        Logger.info(TAG, "createDialog")
        initAnimationView()
        createAlertDialog()
        showDialog()
    }

    /**
     * dismiss song guide dialog
     */
    fun dismissDialog() {
        // Clears the view and dialog references so the next createDialog starts fresh; with
        // nothing shown, the null-checked calls are simply skipped.
        animationView?.l()
        guideView = null
        dialog?.dismiss()
        dialog = null
    }

    /**
     * init song guide animation view
     */
    private fun initAnimationView() {
        guideView = LayoutInflater.from(activity)
            .inflate(R.layout.music_guide_layout, null, false)
        animationView = guideView?.findViewById(R.id.animation_view)
        if (BaseAppUtil.isDark(BaseAppUtil.getContext())) {
            animationView?.setAnimation("music_guide_night.json")
        } else {
            animationView?.setAnimation("music_guide.json")
        }
        animationView?.setImageAssetsFolder("music_guide")
        animationView?.isClickable = false
        // A repeat count of -1 loops the animation until the dialog is dismissed.
        animationView?.repeatCount = -1
        animationView?.setScale(0.1667f)
    }

    /**
     * create alert dialog with guide animation
     */
    private fun createAlertDialog() {
        // The button has to be registered on the builder before create, since the created dialog
        // takes its configuration from the builder at that point.
        dialogBuilder.setNeutralButton(R.string.music_guide_animation_button_okay) { _, _ ->
            onGotItClick()
        }
        dialog = dialogBuilder.create()
        dialog?.setCancelable(false)
        dialog?.setView(guideView)
        dialog?.setOnKeyListener { _, keyCode, _ -> onBackKeyDown(keyCode) }
    }

    private fun onGotItClick() {
        Logger.info(TAG, "got it onClick")
        dismissDialog()
        // Writes the limit directly instead of adding one, so the guide is never shown again: a
        // stored 1 becomes 2, and the next check fails.
        saveDialogShowTime(MUSIC_GUIDE_DIALOG_SHOW_TIME_LIMIT)
        musicGuideReporter.reportScanExit(
            reportScene, "know",
            System.currentTimeMillis() - dialogShowStartTime
        )
    }

    /**
     * Back dismisses the dialog and reports the "return" reason but leaves the count as it is, so
     * after one back-dismiss (count 1) a later instance can show the guide once more.
     */
    private fun onBackKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.info(TAG, "KEYCODE_BACK onClick")
            dismissDialog()
            musicGuideReporter.reportScanExit(
                reportScene, "return",
                System.currentTimeMillis() - dialogShowStartTime
            )
            return false
        }
        return false
    }

    private suspend fun isDialogNeedShow(): Boolean {
        val triggerPackageName = contentSensorClient.packageName.orEmpty()
        val triggerActivityName = contentSensorClient.activityName.orEmpty()
        val packageListConfig = withContext(Dispatchers.IO) {
            featureConfigReaderImpl.getFeatureSupportPackageList("musicRecognition")
        }
        // Decides whether the current trigger qualifies by building a recognition item from the
        // package list and the trigger names, then reading its isValid flag.
        val supportSearch = MusicRecognitionItem(
            activity, MusicRecognitionParams(
                equipmentSupport = false, screenPresentation = 0.0f,
                triggerPackageName = triggerPackageName, packageList = packageListConfig,
                triggerActivityName = triggerActivityName
            )
        ).isValid
        // The guide is blocked if it was already shown in this instance, if the stored count is 2
        // or more, or if the item rejects the trigger.
        if (hasAnimationShown || dialogShowTime >= MUSIC_GUIDE_DIALOG_SHOW_TIME_LIMIT
            || !supportSearch
        ) {
            Logger.info(
                TAG, "dialog no need show, triggerPackageName: $triggerPackageName" +
                        ", hasAnimationShown: $hasAnimationShown, dialogShowTime: $dialogShowTime"
            )
            return false
        }
        return true
    }

    private fun saveDialogShowTime(time: Int) {
        Logger.info(TAG, "saveDialogShowTime: $time")
        PreferenceUtil.writeInt(MUSIC_GUIDE_DIALOG_SHOW_TIME, time)
    }

    private fun showDialog() {
        animationView?.v()
        dialog?.let { DialogUtil.show(it, activity) }
        // Adds one to the stored count on each show, so without okay the guide appears at most
        // twice: 0 becomes 1, then 1 becomes 2, and the limit then blocks it.
        saveDialogShowTime(dialogShowTime + 1)
        musicGuideReporter.reportScanStart(reportScene)
        dialogShowStartTime = System.currentTimeMillis()
    }

    companion object {
        private const val TAG = "MusicGuideAnimateDialog"

        private const val MUSIC_GUIDE_DIALOG_SHOW_TIME = "music_guide_dialog_show_time"

        private const val MUSIC_GUIDE_DIALOG_SHOW_TIME_LIMIT = 2
    }

}
