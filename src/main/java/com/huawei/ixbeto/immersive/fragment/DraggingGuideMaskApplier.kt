package com.huawei.ixbeto.immersive.fragment

import com.huawei.ixbeto.sheetuikit.data.MaskContour

/**
 * Wraps a mask contour in a no-argument callback that applies it to the fragment when invoked.
 */
internal class DraggingGuideMaskApplier(
    private val fragment: ContentSelectionFragmentRefactor,
    private val maskContour: MaskContour,
) : () -> Unit {
    override fun invoke() {
        fragment.applyMaskContour(maskContour)
    }
}
