/*
 * Shows a non-cancelable progress dialog over a FragmentActivity while a resource described by the
 * activity's intent extras downloads, and turns the download callbacks into dialog updates,
 * activity results, toasts and reports. createDialog is the entry point: it checks the activity
 * and the network, builds the view, then starts the download on the IO dispatcher with this object
 * as the callback. onDownloading, onDownloadSuccess and onDownloadFailed then move the bar, or
 * dismiss the dialog, set a result and finish the activity. The resId field, written when the
 * download starts, decides which reporter calls are made on success and on failure.
 */
package com.huawei.hitouch.resourcedownload.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.common.bean.IdsQueryData
import com.huawei.hag.abilitykit.proguard.DialogHelper
import com.huawei.hag.abilitykit.proguard.DownloadReporter
import com.huawei.hag.abilitykit.proguard.IdentifyModel
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ResourceDownloadCallback
import com.huawei.hitouch.resourcedownload.IdsResourceDownloadImpl
import com.huawei.hitouch.resourcedownloadmodule.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class DownloadViewProgressDialog(private val dialogActivity: FragmentActivity) : ResourceDownloadCallback, KoinComponent {
    companion object {
        private const val TAG = "DownloadViewProgressDialog"

        /**
         * Result code set on the activity for cancel, failure and no network, in place of
         * RESULT_OK.
         */
        private const val CANCEL_CODE = 100

        private const val PERCENTAGE = "%"
    }

    private val idsResourceDownload by inject<IdsResourceDownloadImpl> {
        parametersOf(BaseAppUtil.getContext())
    }

    private val toast by inject<HwToast> {
        parametersOf(BaseAppUtil.getContext())
    }

    private val reporter by inject<DownloadReporter>()

    /**
     * Read once at construction from the launching intent, with an empty-string default passed in.
     */
    private val scenario = IntentExtraUtil.getStringExtra(dialogActivity.intent, "scenario_key", "")

    private val source = IntentExtraUtil.getStringExtra(dialogActivity.intent, "source_key", "")

    private val packageName = IntentExtraUtil.getStringExtra(dialogActivity.intent, "package", "")

    /**
     * Resolved through the router on first use; when it yields null, the resId comparisons against
     * it never match.
     */
    private val identifyModel: IdentifyModel? by lazy {
        ARouter.getInstance().build("/IDCardRectify/model").navigation() as IdentifyModel?
    }

    /**
     * Null until the download coroutine sets it, so before that point cancel stops nothing and
     * reportResult only logs an error.
     */
    private var resId: String? = null

    private var progressBar: ProgressBar? = null

    private var progressText: TextView? = null

    private var cancelImage: ImageView? = null

    private var dialog: AlertDialog? = null

    private var startTime: Long = 0

    /**
     * Written by onDownloading and read by initView when building the percentage label.
     */
    @Volatile
    private var progress: Int = 0

    override fun onDownloading(progress: Int) {
        Logger.info(TAG, "onDownloading" + progress)
        this.progress = progress
        // View updates are posted to the main dispatcher of the activity's lifecycle scope; for
        // example, progress 42 sets the bar to 42 and the text to "42%".
        dialogActivity.lifecycleScope.launch(Dispatchers.Main) {
            progressBar?.progress = (progress)
            progressText?.text = progress.toString() + PERCENTAGE
        }
    }

    override fun onDownloadSuccess(resId: String) {
        Logger.info(TAG, "onDownloadSuccess")
        dismissDialog()
        val duration = System.currentTimeMillis() - startTime
        // Only two ids are handled: the fixed privacy-protect id reports a jump and state "1",
        // then routes onward, while the identify model's id reports success and sets RESULT_OK;
        // any other id just finishes with no result set.
        if (resId == "Ixbeto_PrivacyProtect_V1.0") {
            reporter.reportJump(source, packageName, duration)
            reporter.reportState(scenario, "1", "")
            jumpToPrivacyProtect()
        } else if (resId == identifyModel?.queryData()?.resId) {
            reporter.reportDownload("success", "", duration)
            dialogActivity.setResult(Activity.RESULT_OK)
        }
        // Runs on every success path, after any navigation has been started.
        dialogActivity.finish()
    }

    override fun onDownloadFailed(code: Int) {
        Logger.info(TAG, "onDownloadFailed" + code)
        dismissDialog()
        dialogActivity.setResult(CANCEL_CODE)
        dialogActivity.finish()
        // The toast text depends on connectivity at that moment: the network-retry text when
        // offline, otherwise the retry-later text.
        dialogActivity.lifecycleScope.launch(Dispatchers.Main) {
            if (!NetworkUtil.isNetworkConnected()) {
                toast.showTipDefault(R.string.network_error_retry, 0)
            } else {
                toast.showTipDefault(R.string.resource_download_error_later_retry, 0)
            }
        }
        // Reporting depends on resId, so a failure before the download coroutine set it is only
        // logged.
        reportFailure(code)
        Logger.info(TAG, "showFailed end")
    }

    /**
     * Stops the download in the background and sets the cancel result; it neither dismisses the
     * dialog nor finishes the activity itself.
     */
    private fun cancel() {
        dialogActivity.lifecycleScope.launch {
            resId?.let { idsResourceDownload.stopDownload(it) }
        }
        dialogActivity.setResult(CANCEL_CODE)
    }

    @SuppressLint("SetTextI18n")
    fun createDialog() {
        Logger.info(TAG, "createDialog")
        if (dialogActivity.isFinishing) {
            Logger.info(TAG, "dialogActivity is finishing")
            return
        }
        // Without a network, the dialog is never shown; state "2"/"1" is reported, the same pair
        // that error code -404 yields in reportFailure.
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.info(TAG, "network not connect")
            toast.showTipDefault(R.string.network_error_retry, 0)
            reporter.reportState(scenario, "2", "1")
            dialogActivity.setResult(CANCEL_CODE)
            dialogActivity.finish()
            return
        }
        // dialog is never reset to null, so later calls on this instance neither show a new dialog
        // nor start another download.
        if (dialog != null) {
            Logger.info(TAG, "dialog is not null, need not show again!")
            return
        }
        // The view must exist before the download starts, so the first progress callbacks have a
        // bar to update.
        initView()
        downloadResource()
    }

    private fun dismissDialog() {
        Logger.info(TAG, "dismiss")
        dialog?.dismiss()
    }

    private fun downloadResource() {
        // Set before launching so the duration in onDownloadSuccess covers the whole download.
        startTime = System.currentTimeMillis()
        dialogActivity.lifecycleScope.launch(Dispatchers.IO) {
            val version = IntentExtraUtil.getStringExtra(dialogActivity.intent, "version_key", "")
            val domain = IntentExtraUtil.getStringExtra(dialogActivity.intent, "domain_key", "")
            val resIdValue = IntentExtraUtil.getStringExtra(dialogActivity.intent, "res_id_key", "")
            // Assigned before downloadResource is called, so it is already set when this
            // download's callbacks run.
            resId = resIdValue
            val path = IntentExtraUtil.getStringExtra(dialogActivity.intent, "path_key", "")
            val queryData = IdsQueryData(path, resIdValue, version, domain)
            idsResourceDownload.downloadResource(queryData, this@DownloadViewProgressDialog)
        }
    }

    private fun initView() {
        val view = LayoutInflater.from(dialogActivity).inflate(R.layout.progress_dialog, null)
        progressBar = view.findViewById(R.id.download_progressbar)
        progressBar?.progress = 0
        progressText = view.findViewById(R.id.downloading_progress_text)
        // The label uses the stored progress while the bar starts at 0; on the normal path both
        // read 0 because the download has not begun.
        progressText?.text = progress.toString() + PERCENTAGE
        cancelImage = view.findViewById(R.id.cancel_imageview)
        // Non-cancelable, so the cancel image is the only control in the dialog that triggers a
        // cancel.
        dialog = get<AlertDialog.Builder> { parametersOf(dialogActivity) }
            .setCancelable(false)
            .setView(view)
            .create()
        cancelImage?.setOnClickListener {
            cancel()
        }
        dialog?.let {
            DialogHelper.show(it, dialogActivity)
        }
        Logger.info(TAG, "dialog show")
    }

    private fun jumpToPrivacyProtect() {
        Logger.info(TAG, "jumpToPrivacyProtectTextDetectActivity")
        // Forwards five extras from the launching intent, each defaulting to an empty string,
        // inside a parcelable passed to the privacy-protect route.
        val intent = Intent()
        val packageName = IntentExtraUtil.getStringExtra(dialogActivity.intent, "package", "")
        IntentExtraUtil.putStringExtra(intent, "package", packageName)
        val activityName = IntentExtraUtil.getStringExtra(dialogActivity.intent, "activity", "")
        IntentExtraUtil.putStringExtra(intent, "activity", activityName)
        val imageUri = IntentExtraUtil.getStringExtra(dialogActivity.intent, "image_uri", "")
        IntentExtraUtil.putStringExtra(intent, "image_uri", imageUri)
        val source = IntentExtraUtil.getStringExtra(dialogActivity.intent, "source_key", "")
        IntentExtraUtil.putStringExtra(intent, "source_key", source)
        val traceId = IntentExtraUtil.getStringExtra(dialogActivity.intent, "trace_id", "")
        IntentExtraUtil.putStringExtra(intent, "trace_id", traceId)
        ARouter.getInstance().build("/PrivacyProtectModule/activity")
            .withParcelable("routeIntent", intent)
            .navigation()
    }

    // Maps the download error code to the reported status and reason codes.
    private fun reportFailure(code: Int) {
        // For example, -404 gives status "2" with reason "1", -401 gives "3" with no reason, and
        // any other code, such as -1, gives "2" with reason "2".
        when (code) {
            -404 -> {
                reportResult("2", "1")
            }

            -401 -> {
                reportResult("3", "")
            }

            else -> reportResult("2", "2")
        }
    }

    private fun reportResult(status: String, reason: String) {
        val currentResId = resId
        if (currentResId == null) {
            Logger.error(TAG, "resId is null")
            return
        }
        // The privacy-protect id forwards status and reason unchanged as a state report.
        if (currentResId == "Ixbeto_PrivacyProtect_V1.0") {
            reporter.reportState(scenario, status, reason)
        } else if (currentResId == identifyModel?.queryData()?.resId) {
            // For the identify model's id, status "3" (code -401) is reported as cancel, reason
            // "2" (codes other than -404 and -401) as failed with "no_network", and the rest
            // (-404) as failed with "others", all with zero duration.
            if (status == "3") {
                reporter.reportDownload("cancel", "others", 0)
            } else if (reason == "2") {
                reporter.reportDownload("failed", "no_network", 0)
            } else {
                reporter.reportDownload("failed", "others", 0)
            }
        }
    }
}
