/*
 * Base class for the native card holders. It keeps the context and a Koin-injected
 * RelatedSearchProvider that subclasses fill with a header and content in bindData. getView builds
 * the view from that provider, so bindData must run before getView. It also offers helpers for
 * default header items and for the launch source key.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.app.Activity
import android.content.Context
import android.view.View
import com.huawei.hag.abilitykit.proguard.CardHeaderItem
import com.huawei.hag.abilitykit.proguard.NativeCardHolder
import com.huawei.hag.abilitykit.proguard.RelatedSearchProvider
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.header.DefaultCardHeaderItem
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseNativeCardViewHolder(val context: Context) : NativeCardHolder, KoinComponent {

    /**
     * Lazily injected; subclasses keep adding to it, and getView builds from whatever has been
     * added so far.
     */
    val cardManager: RelatedSearchProvider by inject()

    protected fun createHeaderItem(cardTitle: String, iconRes: Int): CardHeaderItem =
            DefaultCardHeaderItem(context, cardTitle, iconRes)

    // Source passed by the launching activity, "NORMAL" when there is none.
    protected fun getSourceKey(): String {
        return if (context is Activity) {
            IntentExtraUtil.getStringExtra((context as Activity).intent, "source_key") ?: "NORMAL"
        } else "NORMAL"
    }

    override fun getView(): View? {
        // Each call builds again and creates a new view for the context.
        return cardManager.build().createView(context)
    }

}
