/*
 * Runs when the new-user guide is dismissed by a touch on another area. It refreshes the fragment
 * layout, marks both the segmentation and dragging guides as shown in preferences, and reports how
 * long the guide was visible.
 */
package com.huawei.ixbeto.immersive.fragment

import com.huawei.ixbeto.hitouchcommon.common.reporter.ImageSegmentationReporter
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

internal class NewUserGuideDismissAction(
    private val fragment: ContentSelectionFragmentRefactor,
) : () -> Unit {
    override fun invoke() {
        fragment.refreshLayout()
        PreferenceUtil.writeBoolean("is_segmentation_new_user_guide_shown", true)
        PreferenceUtil.writeBoolean("is_dragging_new_user_guide_shown", true)
        // The duration is the current time minus the time the fragment recorded when the guide
        // appeared, in milliseconds.
        ImageSegmentationReporter().reportNewUserGuideHide(
            USER_GUIDE_MSG_OTHER_AREA_TOUCHED,
            System.currentTimeMillis() - fragment.getNewUserGuideShownTime(),
            0,
        )
    }

    private companion object {
        /**
         * Reason code sent with the hide report for a touch outside the guide.
         */
        const val USER_GUIDE_MSG_OTHER_AREA_TOUCHED = 650
    }
}
