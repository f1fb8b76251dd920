/*
 * Holds one image card and loads the post's large image into it with rounded corners, showing a
 * default drawable while loading or on error.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder.detailcardviewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.common.microblog.bean.Image
import app.image.ImageLoader
import com.huawei.ixbeto.objectsheetcontent.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class ImageViewHolder(private val imageView: ImageView, private val context: Context) :
    RecyclerView.ViewHolder(imageView) {

    fun bindImage(viewInfo: Image) {
        // Without a large-size URL nothing is loaded, so a recycled view keeps whatever image it
        // showed before.
        viewInfo.largeSizeImage?.url?.let {
            ImageLoader.newRequest(context).apply {
                loadUrl(it)
                placeholder(R.drawable.baike_default)
                error(R.drawable.baike_default)
                roundedCorners(BaseAppUtil.dpToPixel(8.0f))
                into(imageView)
            }
        }
    }

    fun getImageView(): View = imageView
}
