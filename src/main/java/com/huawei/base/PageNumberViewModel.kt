package com.huawei.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the page number state, both values starting at 0.
 */
class PageNumberViewModel : ViewModel() {
    /**
     * Observers receive the current value on subscribe, so both start from 0.
     */
    val pageIndex = MutableLiveData(0)
    val pageCount = MutableLiveData(0)
}
