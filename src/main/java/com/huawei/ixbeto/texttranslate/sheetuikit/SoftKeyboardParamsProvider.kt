/*
 * Builds Koin parameters holding the holder's root view, which is read at each call, so injection
 * gets its current value.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class SoftKeyboardParamsProvider(
    private val holder: TextTranslateMainResultViewHolder
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(holder.rootView)
    }
}
