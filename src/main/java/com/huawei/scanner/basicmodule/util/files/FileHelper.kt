/*
 * Renders a bitmap into a PdfDocument taken from Koin, writes that document to a file, and hands
 * existing files to a share sheet or a file manager. The document returned by
 * saveBitmapAsPdfDocument is still open, and savePdfToFile closes it whether or not the write
 * succeeds, so it cannot be used after saving. Both handoff methods check that the file exists and
 * apply the S3 label to its path before launching anything.
 */
package com.huawei.scanner.basicmodule.util.files

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.net.Uri
import app.log.Logger
import app.util.ShareHelper
import app.util.SfpLabelUtil
import com.huawei.scanner.basicmodule.util.picture.writeBitmapToPdf
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class FileHelper : KoinComponent {
    companion object {
        private const val TAG = "FileHelper"

        const val SAFE_LABEL_S3 = "safe_label_s3"
        const val SAFE_LABEL_S2 = "safe_label_s2"
    }

    fun saveBitmapAsPdfDocument(bitmap: Bitmap): PdfDocument {
        val pdfDocument = get<PdfDocument>(named("NAMED_BASE_IO_PDF_DOCUMENT"))
        bitmap.writeBitmapToPdf(pdfDocument)
        return pdfDocument
    }

    /**
     * Returns true only after writeTo finishes; an IOException is logged and gives false.
     */
    fun savePdfToFile(pdfDocument: PdfDocument, file: File): Boolean {
        var isSuccess = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            pdfDocument.writeTo(output)
            isSuccess = true
        } catch (e: IOException) {
            Logger.error(TAG, "IOException fail to save pdf:${e.localizedMessage}")
        } finally {
            output?.close()
            pdfDocument.close()
        }
        return isSuccess
    }

    fun shareFile(file: File, context: Context) {
        if (!file.exists()) {
            Logger.error(TAG, "file doesn't exist")
            return
        }
        // A null Uri falls back to Uri.EMPTY, so the share intent is still sent.
        val uri = FileProviderUtil.fileToUri(file) ?: Uri.EMPTY
        file.path?.let { SfpLabelUtil.applyS3Label(context, it) }
        ShareHelper.shareFile(context, uri)
    }

    fun jumpToFileManager(file: File, context: Context) {
        if (!file.exists()) {
            Logger.error(TAG, "file doesn't exist")
            return
        }

        file.path?.let { SfpLabelUtil.applyS3Label(context, it) }
        // A file with no parent directory passes an empty string, and callHiDisk then returns
        // without launching anything.
        HiDiskUtil.callHiDisk(context, file.parent ?: "")
    }
}
