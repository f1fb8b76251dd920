/*
 * Records a timeline of one shake-to-scan session as small files in a temporary folder under the
 * app's external files directory, but only in beta or debug builds. startOpenCamera opens a
 * session by setting startTime and queuing a recreation of the folder. Every other public method
 * returns early while startTime is null; otherwise it queues a text or image write on the
 * single-thread scope. bubbleDisappear closes the session and queues a zip of the folder named
 * after its start and end times, then trims the archives in the recorder directory.
 */
package com.huawei.scanner.swingrecorder

import android.graphics.ImageFormat
import com.huawei.hms.ml.scan.HmsScanResult
import com.huawei.scanner.basicmodule.protocol.ByteArray
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.YUVUtil
import app.log.Logger
import app.util.ZipUtils
import app.util.FileUtil
import kotlin.collections.sort
import kotlin.io.deleteRecursively
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.Executors
import java.nio.charset.StandardCharsets
import org.apache.commons.io.FileUtils
import org.koin.core.component.KoinComponent

/**
 * 摇一摇识码相关的分析日志工具
 */
object SwingRecorder: KoinComponent {
    private const val TAG = "SwingRecorder"

    private const val TEMP_FOLDER_NAME = "SwingHiCodeTemp"
    private const val OLD_TEMP_ZIP_FILENAME_SUFFIX = "SwingHiCodeOldTemp.zip"
    /**
     * limitFileAmount keeps at most this many entries in the recorder directory, counting every
     * entry it lists and not only zips.
     */
    private const val FILE_AMOUNT_LIMITATION = 50

    /**
     * Non-null marks an open session; set by startOpenCamera, cleared by bubbleDisappear, and used
     * as the first part of the zip name.
     */
    private var startTime: String? = null
    // A single thread runs the IO tasks in submission order, so writes finish before the zip.
    private val ioScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    /**
     * Open camera & first frame detect所需数据
     * 创建临时文件夹
     */
    private fun createTempFolder() {
        val dir = getTempFolderFile()
        // A folder that still has files comes from a session that never reached bubbleDisappear,
        // so it is archived under the old-temp suffix before deletion instead of being lost.
        if (dir.exists()) {
            if (dir.isDirectory) {
                if (!FileUtils.isEmptyDirectory(dir)) {
                    val date = HiVisionRecorder.getCurrentTimeString()
                    ZipUtils.compress(dir, getSwingRecorderFileDir(), "$date-$OLD_TEMP_ZIP_FILENAME_SUFFIX")
                }
            }

            // This also removes a plain file occupying the folder's name, so mkdirs can create the
            // directory.
            dir.deleteRecursively()
        }

        dir.mkdirs()
    }

    private fun getSwingRecorderFileDir(): File? {
        return BaseAppUtil.getContext().getExternalFilesDir("SwingRecorder")
    }

    private fun getTempFolderFile(): File {
        return File(getSwingRecorderFileDir(), TEMP_FOLDER_NAME)
    }

    private fun limitFileAmount() {
        // With no external files directory or an unlistable one, nothing is trimmed.
        val dir = getSwingRecorderFileDir() ?: return
        val files = dir.listFiles() ?: return

        // Names sort ascending, so the first entries are removed; with 53 entries, needDeleteSize
        // is 3 and indexes 0 to 2 go, while 50 or fewer makes the loop run zero times.
        files.sort()

        val needDeleteSize = files.size - FILE_AMOUNT_LIMITATION
        for (i in 0 until needDeleteSize) {
            Logger.info(TAG, "delete $i file")
            files[i].delete()
        }
    }

    private fun saveAction(actionName: String) {
        // The time is taken on the caller's thread before queuing, so the file name reflects when
        // the event happened, not when the write ran.
        val date = HiVisionRecorder.getCurrentTimeString()
        ioScope.launch {
            saveTimeLogFile(date, actionName)
        }
    }

    private fun saveTimeLogFile(date: String?, actionName: String) {
        // A null date, such as startTime cleared before the write runs, falls back to the current
        // time.
        val fileName = "${date ?: HiVisionRecorder.getCurrentTimeString()}-$actionName.txt"
        FileUtils.writeStringToFile(File(getTempFolderFile(), fileName), "test", StandardCharsets.UTF_8)
    }

    private fun shouldNotRecord(): Boolean {
        // True when the build is neither beta nor debug, or when no session is open.
        return (!BaseAppUtil.isBetaVersion() && !Logger.isDebugMode())
                || startTime == null
    }

    private fun zipAndRemoveTempFolder(startDate: String, endDate: String) {
        val tempFolder = getTempFolderFile()
        val zipFileName = "$startDate~$endDate-SwingScan.zip"

        // Compression comes before deletion and trimming, so the new archive is counted by
        // limitFileAmount.
        ZipUtils.compress(tempFolder, getSwingRecorderFileDir(), zipFileName)

        tempFolder.deleteRecursively()

        limitFileAmount()
    }

    fun userKnock() {
        if (shouldNotRecord()) return
        Logger.info(TAG, "userKnock")
        saveAction("userKnock")
    }

    fun userClick() {
        if (shouldNotRecord()) return
        Logger.info(TAG, "userClick")
        saveAction("userClick")
    }

    fun startOpenCamera() {
        Logger.info(TAG, "${BaseAppUtil.isBetaVersion()} and ${Logger.isDebugMode()}")
        // Only the build gate is checked here, not startTime, so a second call starts a new
        // session and archives the unfinished folder.
        if (!BaseAppUtil.isBetaVersion() && !Logger.isDebugMode()) {
            return
        }
        Logger.info(TAG, "startOpenCamera")
        // startTime is set synchronously so events called right after pass the gate; their writes
        // queue behind createTempFolder on the same thread.
        startTime = HiVisionRecorder.getCurrentTimeString()
        ioScope.launch {
            createTempFolder()
            saveTimeLogFile(startTime, "startOpenCamera")
        }
    }

    fun cameraOpened() {
        if (shouldNotRecord()) return
        Logger.info(TAG, "cameraOpened")
        saveAction("cameraOpenedAndFirstFrameAvailable")
    }

    /**
     * 送ScanKit识码是从sendImageToHiCode 中出现了“sendToScanKit”标记，开始分析识码日志
     */
    fun sendImageToHiCode(bytes: ByteArray, previewWidth: Int, previewHeight: Int, sendToScanKit: Boolean) {
        if (shouldNotRecord()) return
        Logger.info(TAG, "sendImageToHiCode")
        ioScope.launch {
            // Here the time is read inside the coroutine, so it is the conversion time rather than
            // the call time.
            val date = HiVisionRecorder.getCurrentTimeString()
            val action = if (sendToScanKit) {
                "sendToScanKit"
            } else {
                "filteredFrame"
            }
            val bitmap = YUVUtil.yuvToBitmap(bytes.data, previewWidth, previewHeight, ImageFormat.NV21, 100)
            // If conversion yields null, no image is saved for this frame.
            bitmap?.let {
                val fileName = "${date}_$action.jpg"
                val saveImagePath = File(getTempFolderFile(), fileName).canonicalPath
                FileUtil.saveBitmap(saveImagePath, bitmap)
            }
        }
    }

    fun saveCodeScanResult(hmsScansResult: HmsScanResult) {
        if (shouldNotRecord()) return
        Logger.info(TAG, "saveCodeScanResult")
        val detectState = hmsScansResult.state
        val date = HiVisionRecorder.getCurrentTimeString()
        ioScope.launch {
            val content: String
            val action: String
            // State 0 counts as success and writes the result list plus the first result's
            // original value; any other state writes the list and the state code.
            if (detectState == 0) {
                action = "succeed"
                content = if (hmsScansResult.hmsScans.isNotEmpty()) {
                    "${hmsScansResult.hmsScans}\n${hmsScansResult.hmsScans[0].originalValue}"
                } else {
                    hmsScansResult.hmsScans.toString()
                }
            } else {
                action = "failed"
                content = "${hmsScansResult.hmsScans}\n${detectState}"
            }
            FileUtils.writeStringToFile(File(getTempFolderFile(), "$date-$action.txt"), content, StandardCharsets.UTF_8)
        }
    }

    fun startNormal() {
        if (shouldNotRecord()) return
        Logger.info(TAG, "startNormal")
        saveAction("startNormalScan")
    }

    fun startWechatMiniProgram() {
        if (shouldNotRecord()) return
        Logger.info(TAG, "startWechatMiniProgram")
        saveAction("startWechatScanForMiniProgram")
    }

    fun bubbleDisappear() {
        if (shouldNotRecord()) return
        Logger.info(TAG, "bubbleDisappear")

        // The start time is copied before clearing so the queued zip uses this session's start,
        // while later events skip until the next startOpenCamera.
        val startDate = startTime
        startTime = null
        val endDate = HiVisionRecorder.getCurrentTimeString()
        ioScope.launch {
            saveTimeLogFile(endDate, "bubbleDisappear")
            zipAndRemoveTempFolder(startDate!!, endDate)
        }
    }
}
