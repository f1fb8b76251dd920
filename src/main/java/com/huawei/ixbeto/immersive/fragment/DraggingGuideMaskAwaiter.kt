/*
 * Suspending action that waits on the fragment for the given mask contour, resuming only once
 * awaitMaskContour returns.
 */
package com.huawei.ixbeto.immersive.fragment

import com.huawei.ixbeto.sheetuikit.data.MaskContour

internal class DraggingGuideMaskAwaiter(
    private val fragment: ContentSelectionFragmentRefactor,
    private val maskContour: MaskContour,
) {
    suspend operator fun invoke() {
        fragment.awaitMaskContour(maskContour)
    }
}
