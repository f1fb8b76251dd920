/*
 * Shows a card with a title, an optional abstract and a picture, all taken from a CommonCardData
 * value. The layout and its child views are inflated and looked up lazily. Whichever of getView or
 * setContentOnClickListener runs first creates them, and both then work on the same layout
 * instance.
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
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent

class BaikeCommonCardContent(val context: Context, private val cardData: CommonCardData) : CardContent,
    KoinComponent {
    private val contentLayout: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.baike_common_card_content_layout, null)
    }
    private val contentTitle: TextView by lazy { contentLayout.findViewById(R.id.common_content_title) }
    private val contentAbstract: TextView by lazy { contentLayout.findViewById(R.id.common_content_abstract) }
    private val contentPicture: ImageView by lazy { contentLayout.findViewById(R.id.common_content_picture) }

    override fun getView(): View {
        // The picture is loaded from the URL. The default drawable is shown while loading and
        // again if loading fails, and the corners are rounded by 6 dp converted to pixels.
        ImageLoader.newRequest(context).run {
            loadUrl(cardData.pictureUrl)
            placeholder(R.drawable.baike_default)
            error(R.drawable.baike_default)
            roundedCorners(BaseAppUtil.dpToPixel(6f))
            into(contentPicture)
        }
        contentTitle.text = cardData.title
        // A blank abstract leaves the abstract view at the visibility the layout gives it. Only a
        // non-blank abstract is filled in and made visible.
        cardData.abstract.takeIf { it.isNotBlank() }?.let {
            contentAbstract.text = it
            contentAbstract.visibility = View.VISIBLE
        }
        return contentLayout
    }

    fun setContentOnClickListener(listener: View.OnClickListener) {
        contentLayout.setOnClickListener(listener)
    }

    data class CommonCardData(
        val title: String,
        val abstract: String,
        val pictureUrl: String
    )
}
