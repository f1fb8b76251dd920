/*
 * Builds a website card that lists the URLs found in detected text. The card frame is inflated
 * lazily on first access. bindData then fills the frame's content stub with the URL list layout,
 * sets the title icon and text, and hands the URLs to a UrlListAdapter. Exposure is reported
 * through a NativeCardReporter obtained from Koin.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.NativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.bean.UrlListAdapter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.url.UrlNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UrlNativeCardViewHolder(private val context: Context) : NativeCardViewHolder, KoinComponent {

    /**
     * This reuses the contact card frame but leaves its content stub uninflated, and bindData
     * supplies the URL layout.
     */
    private val rootViewLazy: Lazy<ViewGroup> = lazy {
        LayoutInflater.from(context)
                .inflate(R.layout.view_contact_native_card, null, false) as ViewGroup
    }

    /**
     * The entrance lookup is the same as on the phone card: the Activity's "source_key" extra, or
     * "NORMAL" when there is none.
     */
    override fun reportExposure(data: BaseNativeCardData?) {
        val entranceType = (context as? Activity)?.let { IntentExtraUtil.getStringExtra(it.intent, "source_key") }
                ?: "NORMAL"
        get<NativeCardReporter>().reportCardDetail(getCardType(), "", null, null, entranceType, null)
    }

    override fun bindData(data: BaseNativeCardData) {
        // Any other data type returns before the stub is inflated, so the frame stays without
        // content or a title.
        val url = (data as? UrlNativeCardData) ?: return

        val contentStubBody: ViewStub = getRootView().findViewById(R.id.doc_card_content)
        contentStubBody.layoutResource = R.layout.doc_list_item_url_card_layout
        contentStubBody.inflate()

        val titleIcon = getRootView().findViewById<ImageView>(R.id.doc_card_icon)
        titleIcon.setImageResource(R.drawable.ic_card_website)
        val title = getRootView().findViewById<TextView>(R.id.doc_card_title)
        title.text = context.resources.getString(R.string.chinese_only_doc_type_web)
        HwSdkResourceUtil.setTextSize(title, "androidhwext:attr/textSizeBody3")
        HwSdkResourceUtil.setTextStyle(title, "androidhwext:attr/textFontFamilyRegular")

        getRootView().findViewById<ListView>(R.id.doc_card_url_list).apply {
            this.dividerHeight = 0
            // The adapter receives a new mutable copy of the urls, so changes made to that list do
            // not reach the card data.
            this.adapter = UrlListAdapter(context, url.urls.toMutableList())
            this.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    override fun getCardType(): String {
        return "url"
    }

    override fun getView(): View {
        return getRootView()
    }

    fun getRootView(): ViewGroup {
        return rootViewLazy.value
    }
}
