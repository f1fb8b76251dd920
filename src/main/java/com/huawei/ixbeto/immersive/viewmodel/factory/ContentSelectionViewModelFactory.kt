/*
 * Creates the selection view model from the three data-fetching use cases it is given, for use by
 * a ViewModelProvider.
 */
package com.huawei.ixbeto.immersive.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.huawei.ixbeto.immersive.data.usecase.FetchBackgroundImageUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchImageFeatureDataUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchPageDetectDataUseCase
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor

class ContentSelectionViewModelFactory(
  private val fetchBackgroundImageUseCase: FetchBackgroundImageUseCase,
  private val fetchPageDetectDataUseCase: FetchPageDetectDataUseCase,
  private val fetchImageFeatureDataUseCase: FetchImageFeatureDataUseCase
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts any supertype of this view model, such as ViewModel
        // itself, so those requests get this same type.
        if (modelClass.isAssignableFrom(SelectionFragmentViewModelRefactor::class.java)) {
            SelectionFragmentViewModelRefactor(fetchPageDetectDataUseCase,
                  fetchBackgroundImageUseCase, fetchImageFeatureDataUseCase).let {
                @Suppress("UNCHECKED_CAST")
                return it as T
            }
        }
        // Any other requested class fails here instead of returning null.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
