/*
 * Turns view holders into one displayable View. When a single holder is set in result, it is bound
 * and its own view is returned. Otherwise each holder in results is bound, and its view is added
 * to a card layout that is inflated once and then reused. getView picks the path by whether result
 * is set, and release frees every holder in both fields.
 */
package com.huawei.scanner.hwclassify.bean

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.hwclassify.R
import com.huawei.scanner.hwclassify.viewholder.ActivitySuppliedHolder
import com.huawei.scanner.hwclassify.viewholder.BaseViewHolder
import com.huawei.scanner.hwclassify.viewholder.PetalViewHolder
import com.huawei.scanner.hwclassify.viewholder.RenderFinishListener

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * 绑定数据
 *
 */
class HwRenderResult private constructor(errorCode: Int) {
    var result: BaseViewHolder? = null
    var results = arrayListOf<BaseViewHolder>()

    /**
     * Built on the first list-path getView call that has an activity, and reused afterwards so
     * that later calls skip inflating and binding.
     */
    private var cardViewLayout: View? = null

    /**
     * 错误码
     */
    val errorCode: Int

    /**
     * 获取图片识别服务卡View
     *
     * @return View
     */
    private fun getCalorieView(activity: Activity?): View? {
        val view = result
        // Holders that need an activity get it as a weak reference before binding.
        if (view is ActivitySuppliedHolder) {
            view.setActivity(WeakReference(activity))
        }
        // Binding happens only once; a holder that already has a view returns that view.
        if (view != null && view.view == null) {
            view.bindData()
        }
        return view?.view
    }

    /**
     * 获取物体识别服务卡View
     *
     * @return view
     */
    private fun getObjectView(activity: Activity?): View? {
        // Runs only while no layout exists; otherwise the stored layout goes straight to
        // getResultView.
        if (cardViewLayout == null) {
            if (activity != null) {
                cardViewLayout = View.inflate(activity, R.layout.oversea_card_layout, null)
            }
            // Padding is applied to the left and right only, and top and bottom stay zero.
            val padding = BaseAppUtil.getContext().resources
                    .getDimensionPixelSize(R.dimen.object_card_margin)
            cardViewLayout?.setPadding(padding, 0, padding, 0)
            for (holder in results) {
                if (holder is PetalViewHolder) {
                    // Petal holders can finish rendering later, so their view is appended to the
                    // cards container when the callback reports a non-null view.
                    holder.setOnRenderSuccessListener(object : RenderFinishListener {
                        override fun onRenderFinish(view: View?) {
                            if (view != null) {
                                cardViewLayout
                                        ?.findViewById<LinearLayout>(R.id.cards)
                                        ?.addView(holder.view)
                                cardViewLayout?.invalidate()
                            }
                        }
                    })
                    activity?.let {
                        // For each petal holder, a hidden TextView is added to the cards container
                        // when an activity is available.
                        val fakeView = TextView(it)
                        fakeView.visibility = View.GONE

                        cardViewLayout
                                ?.findViewById<LinearLayout>(R.id.cards)
                                ?.addView(fakeView)
                    }
                }

                if (holder.view == null) {
                    holder.bindData()
                }

                // Holders whose view is still null after binding are not added.
                if (holder.view != null) {
                    cardViewLayout
                            ?.findViewById<LinearLayout>(R.id.cards)
                            ?.addView(holder.view)
                }

            }
        }
        return getResultView()
    }

    /**
     * 获取绑定service view
     *
     * @return View
     */
    private fun getResultView(): View? {
        // Returns the layout only when it is a LinearLayout with at least one child, and otherwise
        // null, which includes the case where no activity was ever supplied.
        return if ((cardViewLayout is LinearLayout)) {
            if ((cardViewLayout as LinearLayout).childCount == 0) {
                null
            } else {
                cardViewLayout
            }
        } else {
            null
        }
    }

    fun getView(activity: Activity?): View? {
        // A non-null result selects the single-holder path, and everything else goes through the
        // card layout.
        return if (result != null) {
            getCalorieView(activity)
        } else {
            getObjectView(activity)
        }
    }

    /**
     * Only the single-holder form reports true, so a result built from a list reports false.
     */
    fun isViewValid(): Boolean {
        return result != null
    }

    fun release() {
        result?.release()
        for (holder in results) {
            holder.release()
        }
    }

    companion object {
        @JvmStatic
        fun createError(errorCode: Int): HwRenderResult {
            return HwRenderResult(errorCode)
        }
    }

    constructor(viewHolder: BaseViewHolder?) : this(0) {
        this.result = viewHolder
    }

    /**
     * Leaves result null, so getView takes the card layout path.
     */
    constructor(viewHolder: ArrayList<BaseViewHolder>) : this(0) {
        this.results = viewHolder
    }

    init {
        this.errorCode = errorCode
    }
}
