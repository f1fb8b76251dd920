/*
 * Shows a swipeable gallery of image URLs with a "current/total" counter and a "more" link.
 * onCreateView saves the inflater, hides the header, puts an ImageAdapter on the ViewPager2 and
 * jumps to initialIndex. It then sizes the root to the activity's inner sheet container and keeps
 * the counter in step with swipes. Tapping "more" opens imgUrl through the injected
 * CardUrlResolver. Tapping a page pops the fragment back stack.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import app.image.ImageLoader
import com.huawei.ixbeto.textdetectmodule.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PicturePreviewFragment(
        private val list: MutableList<String> = mutableListOf(),
        private val imgUrl: String = "",
        private val initialIndex: Int = 0
) : BaseSubFragment(), KoinComponent {
    private lateinit var inflater: LayoutInflater

    /**
     * Resolved through Koin only on first access, which here is the "more" tap.
     */
    private val controller: CardUrlResolver by inject()
    private val rootLayout: RelativeLayout by lazy {
        inflater.inflate(R.layout.picture_preview_fragment, null) as RelativeLayout
    }

    private val viewPage: ViewPager2 by lazy {
        rootLayout.findViewById(R.id.view_pager)
    }

    private val indexText: TextView by lazy {
        rootLayout.findViewById(R.id.index)
    }

    private val seeMore: TextView by lazy {
        rootLayout.findViewById(R.id.more)
    }

    /**
     * Looked up in the hosting activity, so it is null when the fragment is detached or the view
     * is missing. The lazy delegate keeps whatever the first access returned, null included.
     */
    val innerSheetContainer: FrameLayout? by lazy {
        activity?.findViewById(R.id.inner_sheet_container)
    }

    @VisibleForTesting
    internal fun getContentView(): RelativeLayout {
        return rootLayout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        hideHeader()
        context?.let {
            val imageAdapter = ImageAdapter(list, fragmentManager, it)
            viewPage.adapter = imageAdapter
            // The counter is 1-based. With 3 URLs and initialIndex 2, the pager opens on the last
            // page and shows "3/3". With initialIndex 5, both the jump and the counter text are
            // skipped.
            if (initialIndex < imageAdapter.itemCount) {
                viewPage.setCurrentItem(initialIndex, false)
                indexText.text = "${initialIndex + 1}/${list.size}"
            }
        }
        innerSheetContainer?.let { it ->
            rootLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.height)
        }
        // Counter example: swiping to position 0 of 4 shows "1/4".
        viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indexText.text = "${position + 1}/${list.size}"
            }
        })
        seeMore.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                // A null context means the fragment is detached, so the tap does nothing.
                this@PicturePreviewFragment.context?.let { controller.jumpToUrl(it, imgUrl) }
            }
        })
        return rootLayout
    }

    /**
     * Makes one page per URL. It holds the fragment's list by reference, so itemCount always
     * matches its current size.
     */
    class ImageAdapter(
        private val list: MutableList<String>,
        private val fragmentManager: FragmentManager?,
        private val context: Context
    ) : RecyclerView.Adapter<ImageAdapter.ViewPagerViewHolder>() {

        class ViewPagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val picture: ImageView by lazy {
                itemView.findViewById(R.id.picture_display_image)
            }
            val layout: RelativeLayout by lazy {
                itemView.findViewById(R.id.image_preview_layout)
            }
        }

        /**
         * Takes a View so it can be passed as an OnClickListener reference. With a null
         * fragmentManager, the tap has no effect.
         */
        private fun popBackStackOnClick(view: View) {
            fragmentManager?.popBackStack()
        }

        override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
            // Holders are recycled, so the listener and the image are set again on every bind
            // instead of once at creation.
            holder.layout.setOnClickListener(::popBackStackOnClick)
            val loader = ImageLoader.newRequest(context)
            loader.loadUrl(list[position])
            loader.into(holder.picture)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.net_image_item, parent, false)
            return ViewPagerViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }
}
