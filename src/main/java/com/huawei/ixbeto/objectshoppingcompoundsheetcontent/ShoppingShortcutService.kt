/*
 * Picks one region of a recognition result and publishes it, with the source bitmap, as a
 * recognition service update. The caller sets ocrResult and bitmap, then calls routing, which does
 * nothing when bitmap is null. routing converts ocrResult into selection items, sorts the object
 * items and lets pickLargestArea choose the target. It then hands a BitmapItem to the
 * ServiceUpdateState view model that Koin provides for the activity.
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

class ShoppingShortcutService : KoinComponent {
    lateinit var ocrResult: QrOcrResult
    var bitmap: Bitmap? = null

    // Uses the first sorted object, otherwise the non-QR item with the largest area.
    private fun pickLargestArea(objects: List<ImageItem>, ocrSelections: OcrSelection) =
        if (objects.isNotEmpty()) objects[0]
        else ocrSelections.items?.run {
            // The result is null when items is null or every item is a QR code, and an item with a
            // null rect counts as area 0.
            filterNotTo(mutableListOf<ImageItem>()) { it.isQrCode }
                .let { list ->
                    list.iterator().run {
                        if (!hasNext()) {
                            null
                        } else {
                            var maxItem: ImageItem? = next()
                            var maxArea = maxItem?.rect?.let { (it.height() * it.width()) } ?: 0
                            var next = maxItem
                            while (hasNext()) {
                                next = next()
                                val countArea = next.rect?.let { (it.height() * it.width()) } ?: 0
                                // Strict comparison keeps the earlier item on ties: areas 200
                                // (10x20) then 225 (15x15) select the second item, while 200 then
                                // 200 keep the first.
                                if (maxArea < countArea) {
                                    maxItem = next
                                    maxArea = countArea
                                }
                            }
                            maxItem
                        }
                    }
                }
        }

    fun routing(activity: FragmentActivity) {
        val sourceBitmap = bitmap
            ?: return
        val ocrSelections = MaskStatusConverterImpl()
            .convert(ocrResult)
        val objects = ObjectResultSorter(ocrSelections.items, true)
            .getSortedObjects()
        // A default item is used when nothing was picked, so the update is still sent.
        val imageItem = pickLargestArea(objects, ocrSelections) ?: ImageItem.createDefault()
        val serviceUpdateState = activity.viewModel<ServiceUpdateState>().value
        // The payload carries a copy of the chosen rect, the chosen item's secondCategory and
        // every sorted object as regions.
        serviceUpdateState.updateService(
            ServiceInfo(
                ServiceType.RECOGNITION,
                BitmapItem(
                    Rect(imageItem.rect),
                    sourceBitmap,
                    imageItem.secondCategory,
                    selectable = true,
                    visible = false,
                    regions = objects.toTypedArray()
                )
            )
        )
    }
}
