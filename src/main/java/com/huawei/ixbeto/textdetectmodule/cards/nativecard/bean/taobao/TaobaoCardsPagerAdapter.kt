/*
 * Shows a fixed list of prebuilt views as pages of a horizontal pager. Page count is the list
 * size, and each page's key object is the view itself, so isViewFromObject only needs an equality
 * check. instantiateItem moves a view from its current parent into the given container.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao

import android.view.View
import android.view.ViewGroup
import app.log.Logger as LogUtil
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.WrapContentHeightViewPager
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter

/**
 * Taobao卡片view PagerAdapter
 *
 */
class TaobaoCardsPagerAdapter(private val contentList: List<View>) : HwPagerAdapter() {
    companion object {
        private const val TAG = "TaobaoCardsPagerAdapter"
    }

    /**
     * viewPager getCount
     */
    override fun getCount(): Int {
        LogUtil.info(
            TAG, "contentList.size is ${contentList.size}"
        )
        return contentList.size
    }

    /**
     * viewPager createview
     */
    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        // The same view instance is reused whenever a page is recreated. That is why it may still
        // be attached from an earlier use.
        val view = contentList[i]
        // A view can't be added while it has a parent. The current parent must be a
        // WrapContentHeightViewPager, or the cast throws.
        if (view.parent != null) {
            (view.parent as WrapContentHeightViewPager).removeView(view)
        }

        container.addView(contentList[i])
        return contentList[i]
    }

    override fun isViewFromObject(view: View, anyObject: Any): Boolean {
        return view == anyObject
    }

}
