package com.huawei.ixbeto.sheetuikit.converter

import android.content.Context
import app.chip.factory.ChipKoinHolder
import app.marker.SearchMarker
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class GroupInfoConverter : KoinComponent {
    private val chipKoinHolder: ChipKoinHolder by inject()
    private val searchMarker: SearchMarker by inject()

    /**
     * Zero-argument function that wraps the captured context as Koin injection parameters; each
     * invoke builds a new ParametersHolder for the resolve.
     */
    private class MatchingMapLocationChipContent(private val context: Context) : Lambda<ParametersHolder>(0), () -> ParametersHolder {
        override fun invoke(): ParametersHolder {
            return parametersOf(context)
        }
    }
}
