/*
 * Adapts a nullable list of ability-kit card views for callers that use plain View. It returns the
 * list unchanged, reads card attributes one view at a time, attaches click reporting and sets card
 * width. Dependencies are injected lazily, so faFactoryModule must be loaded before the first
 * click is reported.
 */
package com.huawei.ixbeto.fafactory

import android.view.View
import com.huawei.hag.abilitykit.api.KitSdkManager
import com.huawei.hag.abilitykit.dispatch.callback.CardViewListener
import com.huawei.hag.abilitykit.proguard.FaCardReporter
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FaCardViewWrapper(private val cardViews: List<AbilityKitCardView>?) : KoinComponent {

    private val fetcher by inject<FaCardReporter>()
    private val sdkManager by inject<KitSdkManager>()

    fun getCardViews(): List<View>? {
        return cardViews
    }

    /**
     * This and the three getters below read the card's value only when the view is an
     * AbilityKitCardView, and return an empty string for any other View.
     */
    fun getAbilityId(view: View): String? {
        (view as? AbilityKitCardView)?.let {
            return view.abilityId
        }
        return ""
    }

    fun getAbilityLabel(view: View): String? {
        (view as? AbilityKitCardView)?.let {
            return view.abilityLabel
        }
        return ""
    }

    fun getAbilityDimension(view: View): String? {
        (view as? AbilityKitCardView)?.let {
            return view.abilityDimension
        }
        return ""
    }

    fun getBundleName(view: View): String? {
        (view as? AbilityKitCardView)?.let {
            return view.bundleName
        }
        return ""
    }

    /**
     * Returns the same view so calls can be chained. Non-card views pass through with no listener,
     * and each click reports the view with the source given here.
     */
    fun bindClickListener(view: View, source: String): View {
        if (view is AbilityKitCardView) {
            view.setCardViewListener(object : CardViewListener {
                override fun onExposure() {}

                override fun onClick() {
                    fetcher.reportClick(view, source)
                }
            })
        }
        return view
    }

    /**
     * Non-card views are ignored. Only the width varies, and the other two arguments are always 0.
     */
    fun setCardSize(view: View, width: Int) {
        (view as? AbilityKitCardView)
            ?.setCardViewSize(0, width, 0)
    }
}
