/*
 * Wraps the holder's animated text-view height step as a no-argument function for callers
 * expecting one.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

internal class FinalJobForSetTextViewHeight(
    private val holder: TextTranslateMainResultViewHolder
) : () -> Unit {
    override fun invoke() {
        holder.finalJobForSetTextViewHeightWithAnimation()
    }
}
