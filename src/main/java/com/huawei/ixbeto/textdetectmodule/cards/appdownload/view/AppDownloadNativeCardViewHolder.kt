/*
 * Shows an app download recommendation as a native card. The card's content view comes from a
 * CardViewFactory fetched through an ARouter route. bindData creates that view from the card data
 * and, when it exists, adds a header with the app recommendation title and icon, then a content
 * item obtained from Koin with the view as its parameter. Exposure reports and getCardType both
 * use the card type "app". Data of any other type is ignored by both bindData and reportExposure.
 */
package com.huawei.ixbeto.textdetectmodule.cards.appdownload.view

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.hag.abilitykit.proguard.CardContentItem
import com.huawei.hag.abilitykit.proguard.CardViewFactory
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.appdownload.AppDownloadCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.BaseNativeCardViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class AppDownloadNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context),
    KoinComponent {

    /**
     * The route is resolved on first use only. If the route yields no CardViewFactory, `as?` gives
     * null, and bindData then adds nothing to the card.
     */
    private val appDownloadViewFactory by lazy {
        ARouter.getInstance()
            .build("/PpsDownload/AppDownload/View")
            .navigation() as? CardViewFactory
    }

    private val cardReporter: NativeCardReporter by inject()

    override fun reportExposure(data: BaseNativeCardData?) {
        if (data is AppDownloadCardData) {
            val cardKey = data.cardData.cardKey
            // The card key from the bound data becomes the report's cardId, which ties the
            // exposure to that specific card.
            cardReporter.reportCardExposure(CARD_TYPE_APP, "", "NORMAL", cardId = cardKey)
        }
    }

    override fun bindData(data: BaseNativeCardData) {
        Logger.info(TAG, "bindData ${appDownloadViewFactory != null}")

        if (data is AppDownloadCardData) {
            // The view is null when the factory is missing or when the factory returns no view.
            // Either case leaves the card without a header or content.
            val view = appDownloadViewFactory?.createView(context, data.cardData)
            Logger.info(TAG, "add view ${view == null}")
            if (view != null) {
                // The header is added before the content through chained calls on cardManager.
                cardManager
                    .addHeader(createHeaderItem(context.getString(R.string.app_recommend), R.drawable.ic_app_market))
                    .addContent(get<CardContentItem> { parametersOf(view) })
            } else {
                Logger.info(TAG, "view is invalid")
            }
        }
    }

    companion object {
        private const val TAG = "AppDownloadNativeCardViewHolder"

        private const val CARD_TYPE_APP = "app"
    }

    override fun getCardType(): String {
        // This is the same constant passed to reportCardExposure, so the card's type and its
        // exposure reports stay in agreement.
        return CARD_TYPE_APP
    }
}
