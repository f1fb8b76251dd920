/*
 * Recognizes a QR code by handing an image to an external scanner service and suspending until a
 * result arrives or the timeout passes. startRecognize first checks that the service component
 * resolves. It then registers the coroutine continuation with the injected QrCodeResultReceiver
 * and builds a Message whose Intent carries a parceled copy of that receiver, request extras and a
 * content URI for the saved image. ServiceUtils.connectAndSend sends that Message. Before the
 * message is built, the bitmap is cropped in direct mode only and written to one fixed file in
 * internal storage, replacing the previous one. stopRecognize disconnects from the service.
 */
package com.huawei.ixbeto.codescan

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Message
import android.os.Parcel
import android.os.ResultReceiver
import androidx.annotation.VisibleForTesting
import androidx.core.content.FileProvider
import app.log.Logger
import codescan.view.CodeScanResultData
import codescan.view.Recognizer
import com.huawei.hag.abilitykit.proguard.ServiceUtils
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HiVisionQrCodeRecognizer : Recognizer, KoinComponent {
    companion object {
        private const val TAG = "HiVisionQrCodeRecognizer"

        /**
         * Milliseconds passed to withTimeout; when it expires, startRecognize returns null unless
         * the continuation had already resumed.
         */
        private const val RECOGNITION_TIMEOUT = 5000L
    }

    /**
     * The continuation is stored on this instance, and a copy of this same instance goes out in
     * the Intent.
     */
    private val resultReceiverLazy = inject<QrCodeResultReceiver>()

    override suspend fun startRecognize(bitmap: Bitmap, rect: Rect, isDirect: Boolean): CodeScanResultData? {
        var connectionResult: CodeScanResultData? = null
        try {
            withTimeout(RECOGNITION_TIMEOUT) {
                // connectionResult changes only when the continuation resumes; a timeout cancels
                // it and leaves null.
                connectionResult = suspendCancellableCoroutine {
                    Logger.info(TAG, "connectToService")
                    // When the service does not resolve, the call resumes at once with null
                    // instead of waiting out the timeout, and only while the continuation is still
                    // active.
                    if (!isScannerServiceAvailable()) {
                        Logger.error(TAG, "service or Zxing is not available")
                        if (it.isActive) it.resume(null)
                        return@suspendCancellableCoroutine
                    }
                    // The continuation is set before the message is built and sent, so it is in
                    // place before any reply can arrive.
                    resultReceiver.setContinuation(it)
                    val msg = createServiceMessage(bitmap, rect, isDirect, resultReceiver)
                    // msg is null when cropping or saving the image failed, and then nothing is
                    // sent.
                    if (msg != null) {
                        Logger.info(TAG, "service connectionResult: ${ServiceUtils.connectAndSend(msg)}")
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            // The timeout is caught here, so the caller gets null rather than a cancellation
            // exception.
            Logger.info("suspendCoroutineWithTimeout", "suspendCoroutineWithTimeout timeout")
        }
        return connectionResult
    }

    override fun stopRecognize() {
        Logger.info(TAG, "disConnectToService")
        ServiceUtils.disconnect()
    }

    /**
     * In direct mode it cuts codeRect out of the bitmap at original size; otherwise it returns the
     * whole bitmap. It returns null only when the crop yields nothing.
     */
    private fun cropTargetArea(codeRect: Rect, bitmap: Bitmap, isDirect: Boolean): Bitmap? {
        Logger.info(TAG, "is support hiai")
        if (!isDirect) {
            return bitmap
        } else {
            val optional = ImageUtils.showTargetedAreaWithOriginSize(bitmap, codeRect)
            if (!optional.isPresent) {
                Logger.info(TAG, "Bitmap is null")
                return null
            }
            return optional.get()
        }
    }

    private val resultReceiver: QrCodeResultReceiver get() {
        return resultReceiverLazy.value
    }

    @VisibleForTesting
    internal fun getFileUriFromProvider(imageFile: File): Uri {
        // The authority must match a FileProvider declared by the app; the URI exposes the private
        // file without a raw path.
        val uri = FileProvider.getUriForFile(BaseAppUtil.getContext(), "com.huawei.ixbeto.provider", imageFile)
        Logger.debug(TAG, "uri1.getAuthority(): " + uri.authority)
        return uri
    }

    /**
     * The old file is deleted before the crop result is checked. The method returns true only when
     * the save returns a non-blank path. For example, with isDirect false, the full bitmap is
     * saved.
     */
    private fun saveCodeScanImage(bitmap: Bitmap, rect: Rect, isDirect: Boolean): Boolean {
        var bitmap = bitmap
        val tempBitmap = cropTargetArea(rect, bitmap, isDirect)
        if (!File(BaseAppUtil.getContext().filesDir, "ixbeto_codeScan_image.jpg").delete()) {
            Logger.info(TAG, "old image has not been deleted.")
        } else {
            Logger.info(TAG, "old image has been deleted.")
        }
        // When the crop is null, the method returns false with the old image already gone.
        bitmap = tempBitmap ?: return false
        val path: String? = FileUtil.saveToInternalStorage(bitmap, "ixbeto_codeScan_image.jpg", false)
        return !path.isNullOrBlank()
    }

    private fun isScannerServiceAvailable(): Boolean {
        val intent = Intent()
        intent.component = ComponentName("com.huawei.scanner", "com.huawei.scanner.ScannerService")
        // The service counts as available only if the explicit intent resolves to an installed
        // component.
        val isServiceAvailable = BaseAppUtil.createExplicitFromImplicitIntent(BaseAppUtil.getContext(), intent) != null
        Logger.info(TAG, "ScannerService Validation: $isServiceAvailable")
        return isServiceAvailable
    }

    private fun createServiceMessage(
        bitmap: Bitmap, rect: Rect, isDirect: Boolean, resultReceiver: ResultReceiver
    ): Message? {
        Logger.info(TAG, "prepareDataForSendingToService")
        val msg = Message.obtain()
        if (!saveCodeScanImage(bitmap, rect, isDirect) || msg == null) {
            return null
        }
        msg.what = 10000
        val intent = Intent()
        msg.obj = intent
        intent.putExtra("ResultReceiver", copyResultReceiver(resultReceiver))
        intent.putExtra("PackageName", BaseAppUtil.getContext().packageName)
        intent.putExtra("ScannerMode", "QrCode")
        intent.putExtra("chipType", 1)
        putFirstTriggerExtra(intent)
        intent.putExtra("RequestCode", 121)
        // The grant lets the scanner read the shared image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // This is the same fixed name that saveCodeScanImage wrote, so the URI points at the image
        // just saved.
        val filePath = File(BaseAppUtil.getContext().filesDir, "ixbeto_codeScan_image.jpg")
        val fileUri = getFileUriFromProvider(filePath)
        intent.data = fileUri
        // An explicit grant to the scanner package, added alongside the Intent flag.
        BaseAppUtil.getContext().grantUriPermission("com.huawei.scanner", fileUri, 1)
        return msg
    }

    // Round-trips the receiver through a Parcel so it can be sent to another process.
    private fun copyResultReceiver(resultReceiver: ResultReceiver): ResultReceiver {
        val parcel = Parcel.obtain()
        resultReceiver.writeToParcel(parcel, 0)
        // The parcel is rewound so that createFromParcel reads from the start of what was just
        // written.
        parcel.setDataPosition(0)
        val receiverCopy = ResultReceiver.CREATOR.createFromParcel(parcel)
        // The parcel is recycled only after the copy has been read out of it.
        parcel.recycle()
        return receiverCopy
    }

    private fun putFirstTriggerExtra(intent: Intent) {
        // The code is 123 on the first IxbeTo trigger and 122 otherwise.
        if (!IxbeToCommonReportToBigData.isFirstTriggerIxbeTo()) {
            intent.putExtra("RequestCodeIxbetoClick", 122)
        } else {
            intent.putExtra("RequestCodeIxbetoClick", 123)
        }
    }
}
