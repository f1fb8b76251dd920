/*
 * Holds three private MutableLiveData fields, each typed Any? and starting at null, in a ViewModel
 * that also implements KoinComponent.
 */
package com.huawei.ixbeto.sheetuikit.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

class CommonFragmentViewModel : ViewModel(), KoinComponent {
    private val clickIntentLd = MutableLiveData<Any?>(null)

    private val recordLatencyLd = MutableLiveData<Any?>(null)

    private val requestDuplicateLd = MutableLiveData<Any?>(null)
}
