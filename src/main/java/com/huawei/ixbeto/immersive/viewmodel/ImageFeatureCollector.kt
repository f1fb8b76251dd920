/*
 * Splits each batch of image features by subtype and hands the parts to the view model on the main
 * dispatcher, pairing CA images with the non-QR rectangles of the OCR result fixed at
 * construction.
 */
package com.huawei.ixbeto.immersive.viewmodel

import androidx.lifecycle.viewModelScope
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import com.huawei.ixbeto.sheetuikit.data.ImageFeatureData
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ocr.result.QrOcrResult

internal class ImageFeatureCollector(
    private val viewModel: SelectionFragmentViewModelRefactor,
    private val ocrResult: QrOcrResult
) : FlowCollector<List<ImageFeatureData>> {

    override suspend fun emit(value: List<ImageFeatureData>) {
        handleImageFeatures(value)
    }

    private suspend fun handleImageFeatures(imageFeatureData: List<ImageFeatureData>) {
        // emit returns once both coroutines are launched, without waiting for either to finish.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.applyImageFeatures(
                ocrResult.nonQrRects,
                imageFeatureData.filterIsInstance<CaImageInfo>()
            )
        }
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            // An empty list is still passed when the batch holds no segmented images.
            viewModel.applySegmentedImages(
                imageFeatureData.filterIsInstance<SegmentedImageInfo>()
            )
        }
    }
}
