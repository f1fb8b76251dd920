/*
 * Turns a bitmap and its OCR result into a recognition service update for the sheet UI. routing
 * converts ocrResult to a selection, sorts its items and picks a best object. That object's rect
 * and second category, along with all sorted regions, go into a BitmapItem posted to the
 * activity's ServiceUpdateState. Set ocrResult before calling routing whenever bitmap is non-null.
 * With a null bitmap, routing returns before reading it.
 */
package com.huawei.ixbeto.objectshoppingcompoundsheetcontent

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import app.loadingstrategy.sort.ObjectResultSorter
import ocr.result.ImageItem
import ocr.result.QrOcrResult
import app.selection.event.ServiceInfo
import d.d.k.x0.fragment.model.BitmapItem
import app.ocr.selection.OcrSelection
import com.huawei.ixbeto.sheetuikit.mask.common.MaskStatusConverterImpl
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceUpdateState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class ObjectShortcutService : KoinComponent {

    var bitmap: Bitmap? = null

    lateinit var ocrResult: QrOcrResult

    fun routing(activity: FragmentActivity) {
        val bm = bitmap ?: return
        val maskStatusConverter = MaskStatusConverterImpl()
        val selectionResult = maskStatusConverter.convert(ocrResult)
        val sortedImageItem = ObjectResultSorter(selectionResult.getItems(), false).getSortedObjects()
        val imageItem = selectBestObject(sortedImageItem, selectionResult)
            ?: ImageItem.createDefault()
        // Copies the rect so the BitmapItem does not share the ImageItem's instance.
        val recognitionInfo = BitmapItem(
            rect = Rect(imageItem.rect),
            originBitmap = bm,
            tag = imageItem.secondCategory,
            visible = false,
            selectable = true,
            regions = sortedImageItem.toTypedArray()
        )
        val serviceInfo = ServiceInfo(ServiceType.RECOGNITION, recognitionInfo)
        activity.viewModel<ServiceUpdateState>().value.updateService(serviceInfo)
    }

    // Takes the first sorted object, otherwise the largest non-QR-code item (the first one wins on equal areas).
    private fun selectBestObject(
        sortedObjects: List<ImageItem>,
        selectionResult: OcrSelection
    ): ImageItem? {
        val imageItem = if (sortedObjects.isNotEmpty()) sortedObjects[0]
        else {
            selectionResult.getItems()?.filterNot { it.isQrCode }?.reduceOrNull { currentBest, item ->
                val currentArea = currentBest.rect?.run { height() * width() } ?: 0
                val area = item.rect?.run { height() * width() } ?: 0
                return@reduceOrNull if (currentArea >= area) currentBest else item
            }
        }
        return imageItem
    }

}
