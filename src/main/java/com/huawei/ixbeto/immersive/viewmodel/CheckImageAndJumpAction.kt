/*
 * Chooses a jump target from contentId and the current selection, then publishes it on the view
 * model's jumpFlow, emitting exactly once per call.
 */
package com.huawei.ixbeto.immersive.viewmodel

import app.log.Logger
import app.ocr.selection.pickFlagged
import app.selection.event.ServiceInfo
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType

internal class CheckImageAndJumpAction(
    private val contentId: Int,
    private val viewModel: SelectionFragmentViewModelRefactor
) {
    suspend operator fun invoke() {
        Logger.logInfo(
            "SelectionFragmentViewRefineRefactor",
            "checkImageAndJump, contentId is: $contentId"
        )
        // Id 0 wraps the flagged entry of the current selection as a code scan, ids 3 and 4 defer
        // to buildServiceInfo, and any other id yields null.
        val serviceInfo = when (contentId) {
            0 -> {
                val current = viewModel.selectionFlow.value?.pickFlagged()
                if (current != null) {
                    ServiceInfo(
                        ServiceType.CODE_SCAN,
                        viewModel.toSelectData(current)
                    )
                } else {
                    null
                }
            }
            // isLongPress is true only for 3, so id 4 builds with isLongPress false.
            3, 4 -> {
                viewModel.buildServiceInfo(
                    viewModel.selectionFlow,
                    contentId,
                    isLongPress = contentId == 3
                )
            }
            else -> null
        }
        // Null is emitted too, so collectors hear about every call even when no target applies.
        viewModel.jumpFlow.emit(serviceInfo)
        Logger.logInfo(
            "SelectionFragmentViewRefineRefactor",
            "checkImageAndJump, message emited"
        )
    }
}
