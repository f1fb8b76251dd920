package com.huawei.ixbeto.immersive.fragment

import app.segment.SegmentationHelper
import app.selection.event.ServiceInfo
import com.huawei.ixbeto.R
import com.huawei.ixbeto.hitouchcommon.common.reporter.ImageSegmentationReporter
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects ServiceInfo values as they are emitted.
 */
internal class ServiceSelectionCollector(
    private val fragment: ContentSelectionFragmentRefactor,
) : FlowCollector<ServiceInfo?> {
    override suspend fun emit(value: ServiceInfo?) {
        handleServiceSelection(value)
    }

    /**
     * Any service other than content selection marks the image as ready. Services the activity
     * view model reports as disabled stop there. Enabled ones reset the view and turn off zoom and
     * the selection state. Image segmentation also checks the feature setting and that segmented
     * items exist, then waits for segmentation before zoom is turned back on.
     */
    private suspend fun handleServiceSelection(value: ServiceInfo?) {
        val serviceType = value?.serviceType
        // A null value also counts as not content selection, so the image is still marked ready.
        if (serviceType != ServiceType.CONTENT_SELECTION) {
            fragment.setImageReady(true)
        }
        // On false, the zoom and selection state are left untouched.
        if (!fragment.getMainActivityViewModel().isServiceEnabled(serviceType)) {
            return
        }
        fragment.resetCaView()
        // Zoom stays off until the last line; the returns taken for a disabled segmentation
        // setting or for no segmented images skip that line.
        fragment.getContentImageView().setZoomEnabled(false)
        fragment.getContentImageView().clearSelectionState()
        if (serviceType == ServiceType.IMAGE_SEGMENTATION) {
            ImageSegmentationReporter().reportClickedBubble()
            // When the feature is off, the settings screen is opened instead of segmenting.
            if (!SegmentationHelper.getInstance().isSegmentationEnabled()) {
                fragment.getMainActivityViewModel()
                    .openSegmentationSetting(fragment.requireActivity(), true)
                return
            }
            val viewModel = fragment.getContentSelectionViewModel()
            // Segmentation needs at least one segmented image to work with
            if (viewModel.getSegmentedItems().filterIsInstance<SegmentedImageInfo>().isEmpty()) {
                ToastUtil.showToastOverlayWindows(fragment.getContext(), R.string.sheet_ui_kit_selection_failed)
                return
            }
            // Suspends until the fragment finishes segmentation, so zoom is re-enabled only
            // afterwards.
            fragment.awaitSegmentation()
        }
        fragment.getContentImageView().setZoomEnabled(true)
    }
}
