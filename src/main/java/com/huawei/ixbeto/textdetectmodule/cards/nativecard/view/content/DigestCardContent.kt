/*
 * Builds the view for a digest card. It puts the card title into an inflated layout and resolves
 * the picture asynchronously before loading it into the image view. getView sets the text and then
 * starts a coroutine on the main dispatcher. That coroutine runs the injected CardAdapterSource
 * lookups on the IO dispatcher. It then hands the resulting data URI, http URL or empty string to
 * ImageLoader with a shared placeholder and error drawable.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardAdapterSource
import com.huawei.hag.abilitykit.proguard.CardContent
import app.image.ImageLoader
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest.DigestNativeCardData
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DigestCardContent(val context: Context, private val cardData: DigestNativeCardData) : CardContent,
    KoinComponent {

    /**
     * The Main dispatcher lets the final into(digestPicture) touch the view on the UI thread once
     * the IO lookups return.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val imageLoader: CardAdapterSource by inject()

    /**
     * This is inflated with a null parent on first access, and the view lookups below all go
     * through this one instance, so repeated getView calls return the same View.
     */
    private val contentLayout: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.digest_card_content_layout, null)
    }

    private val digestTitle: TextView by lazy {
        contentLayout.findViewById(R.id.digest_title)
    }

    private val digestPicture: ImageView by lazy {
        contentLayout.findViewById(R.id.digest_picture)
    }

    override fun getView(): View {
        digestTitle.text = cardData.title
        setDigestPicture(cardData.imageUri)
        return contentLayout
    }

    /**
     * This returns the launched Job. The fallback order is: the first lookup as a base64 JPEG data
     * URI, then an http URI as is, then a path starting with / through the second lookup, else
     * empty. For example, "/sdcard/a.jpg" with the first lookup giving "101" and the second "XYZ"
     * becomes data:image/jpg;base64,XYZ.
     */
    private fun setDigestPicture(oriUri: String) = scope.launch {
        val allImageUri = withContext(Dispatchers.IO) {
            imageLoader.allImageUri(oriUri)
        }
        // "101" means no image data was returned for the uri
        val picUri = if (allImageUri != "101") {
            "data:image/jpg;base64,$allImageUri"
        } else {
            when {
                // The prefix check also matches https URLs, which go to the loader unchanged.
                oriUri.startsWith("http") -> oriUri
                oriUri.startsWith("/") -> {
                    val imageBase64Str = withContext(Dispatchers.IO) {
                        imageLoader.imageUri(oriUri)
                    }
                    if (imageBase64Str != "101") {
                        "data:image/jpg;base64,$imageBase64Str"
                    } else {
                        ""
                    }
                }
                else -> ""
            }
        }
        // Only whether a URI was found is logged, not the URI itself.
        Logger.i(TAG, "setDigestPicture picUri valid: ${picUri.isNotBlank()}")
        // The request runs even for an empty picUri, with corners rounded by 6dp converted to
        // pixels.
        ImageLoader.newRequest(context)
            .loadUrl(picUri)
            .placeholder(R.drawable.baike_default)
            .error(R.drawable.baike_default)
            .centerCrop()
            .roundedCorners(BaseAppUtil.dpToPixel(6f))
            .into(digestPicture)
    }

    companion object {
        private const val TAG = "DigestCardContent"
    }
}
