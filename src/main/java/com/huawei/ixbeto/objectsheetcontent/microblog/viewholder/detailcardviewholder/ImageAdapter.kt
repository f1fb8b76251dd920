/*
 * Feeds post images into CustomImageView cards and reports taps by position through an optional
 * listener. context and images must be set before attaching, since creation, binding and counting
 * read them.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder.detailcardviewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huawei.common.microblog.bean.Image
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import com.huawei.ixbeto.objectsheetcontent.R

class ImageAdapter : RecyclerView.Adapter<ImageViewHolder>() {
    lateinit var context: Context
    lateinit var images: List<Image>

    private var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Replaced on every bind, and it reads adapterPosition at tap time, so a recycled holder
        // reports its current position.
        holder.getImageView().setOnClickListener(object : GestureTapListener(400L) {
            override fun onSingleTap() {
                listener?.onItemClick(holder.adapterPosition)
            }
        })
        holder.bindImage(images[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.micro_blog_single_image_layout, parent, false)
        (inflate as CustomImageView).multiImageMode = true
        // With fewer than four images, every card fits, e.g. two images give two cards per row.
        // Four or more keep three plus a partial peek.
        if (images.size < 4) {
            inflate.visibleCount = images.size
        }
        return ImageViewHolder(inflate, context)
    }

    override fun getItemCount(): Int = images.size

    fun setOnClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

}
