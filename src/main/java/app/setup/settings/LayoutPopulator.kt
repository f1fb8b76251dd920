/*
 * Builds the overseas privacy notice through the builder's fixed step sequence and adds the
 * resulting view to the layout.
 */
package app.setup.settings

import android.content.Context
import android.view.ViewGroup
import app.ixbeto.oversea.notice.OverseaNoticeGlobalPage
import app.privacy.builder.OverseaPrivacyNoticeBuilder
import app.privacy.display.AboutActivityDisplay

object LayoutPopulator {
    @JvmStatic
    fun populateLayout(context: Context?, layout: ViewGroup, builder: OverseaPrivacyNoticeBuilder) {
        builder.setContext(context)
        builder.setDocument(OverseaNoticeGlobalPage())
        builder.setViewType(1)
        // The process steps run in this order, after the context, document and view type are set.
        builder.processInit()
        builder.processText()
        builder.processView()
        builder.processDisplay()
        val noticeDisplay = builder.presenter

        // Any other presenter type, or null, leaves the layout unchanged.
        if (noticeDisplay is AboutActivityDisplay) {
            layout.addView(noticeDisplay.view)
        }
    }
}
