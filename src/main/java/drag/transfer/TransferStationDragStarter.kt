/*
 * Starts a global drag-and-drop from a view, packing text and image beans into ClipData with a
 * bitmap drag shadow. The mask-status report runs right after the drag is posted, without waiting
 * for it to start.
 */
package drag.transfer

import android.content.ClipData
import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import app.dragdrop.BackgroundDragShadowBuilder
import app.dragdrop2.DragAndDropBean
import app.dragdrop2.DragAndDropImageBean
import app.dragdrop2.DragAndDropTextBean
import app.log.Logger
import com.huawei.ixbeto.immersive.reporter.MaskDataTextReporter
import org.koin.core.component.KoinComponent

class TransferStationDragStarter : KoinComponent {
    fun startDrag(
        view: View,
        backgroundBitmap: Bitmap,
        dragAndDropData: List<DragAndDropBean>,
        relativeEventPosition: Point
    ) {
        Logger.logInfo("TransferStationControllerRefactor", "imageItem long clicked $view")
        try {
            // The drag runs later on the view's thread, so its exceptions are caught inside the
            // runnable; the outer try only covers the posting.
            view.post {
                try {
                    // DRAG_FLAG_GLOBAL lets other apps receive the drop, and GLOBAL_URI_READ
                    // grants them read access to its URIs. The view is hidden only on success, so
                    // it stays visible if the drag is refused.
                    val started = view.startDragAndDrop(
                        buildClipData(dragAndDropData),
                        BackgroundDragShadowBuilder(backgroundBitmap, relativeEventPosition),
                        null,
                        View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_GLOBAL_URI_READ
                    )
                    if (started) {
                        view.visibility = View.GONE
                    }
                } catch (e: RuntimeException) {
                    Logger.error("TransferStationControllerRefactor", "start drag and drop error")
                }
            }
        } catch (e: RuntimeException) {
            Logger.error("TransferStationControllerRefactor", "start drag and drop error")
        }
        MaskDataTextReporter.reportMaskStatus(dragAndDropData)
    }

    private fun buildClipData(list: List<DragAndDropBean>): ClipData {
        // The clip always begins with an empty-text item. Non-empty text beans then add trimmed
        // text and non-empty image beans add their url, in list order; other bean types are
        // skipped.
        val data = ClipData(
            "com.huawei.ixbeto", arrayOf("text/plain", "image/*"), ClipData.Item("")
        )
        list.forEach { bean ->
            if (bean is DragAndDropTextBean && !bean.isEmpty()) {
                data.addItem(ClipData.Item(bean.text.trim()))
            }
            if (bean is DragAndDropImageBean && !bean.isEmpty()) {
                data.addItem(ClipData.Item(bean.url))
            }
        }

        return data
    }
}
