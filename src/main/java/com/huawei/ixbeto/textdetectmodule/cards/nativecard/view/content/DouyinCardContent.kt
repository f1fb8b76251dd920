/*
 * Builds the view for a Douyin card. getView loads the card image into a rounded image view and
 * shows the owner as the title. Only when the card's title is not blank does it fill and reveal
 * the abstract text. The layout is inflated lazily once, so setOnClickListener can be called
 * before or after getView and still acts on the same root view.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardContent
import app.image.ImageLoader
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin.DouYinNativeCardData
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent

class DouyinCardContent(val context: Context, private val cardData: DouYinNativeCardData) : CardContent,
    KoinComponent {

    private val contentLayout: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.douyin_card_content_layout, null)
    }

    private val contentTitle: TextView by lazy {
        contentLayout.findViewById(R.id.douyin_content_title)
    }

    private val contentAbstract: TextView by lazy {
        contentLayout.findViewById(R.id.douyin_content_abstract)
    }

    private val contentPicture: ImageView by lazy {
        contentLayout.findViewById(R.id.douyin_content_picture)
    }

    override fun getView(): View {
        ImageLoader.newRequest(context)
            .loadUrl(cardData.image)
            .placeholder(R.drawable.baike_default)
            .error(R.drawable.baike_default)
            .roundedCorners(BaseAppUtil.dpToPixel(6f))
            .into(contentPicture)
        contentTitle.text = cardData.owner
        // With a blank title the abstract keeps whatever text and visibility it already had,
        // because this code sets visibility only to VISIBLE.
        cardData.title.takeIf { it.isNotBlank() }?.apply {
            contentAbstract.text = this
            contentAbstract.visibility = View.VISIBLE
        }
        return contentLayout
    }

    /**
     * Accessing contentLayout here forces inflation if getView has not run yet.
     */
    fun setOnClickListener(listener: View.OnClickListener) {
        contentLayout.setOnClickListener(listener)
    }

}
