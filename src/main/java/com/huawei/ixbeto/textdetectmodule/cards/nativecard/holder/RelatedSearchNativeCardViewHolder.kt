/*
 * Shows related search terms as a two-column grid card and starts a search for a term when it is
 * tapped. The card view is inflated once, on first access, and is shared by getView and bindData.
 * bindData fills the grid from RelatedSearchCardData and ignores any other data type. Each tap
 * goes through canClickNow before the search runs and the click is reported.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.common.router.AssociativeSearchStrategy
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.relatedsearch.GridItemDecoration
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.relatedsearch.RelatedSearchNativeListAdapter
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.bean.RelatedSearchCardData
import java.time.Clock
import org.koin.core.component.get
import org.koin.core.component.inject

class RelatedSearchNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {
    private val searchStrategy: AssociativeSearchStrategy by inject()

    private val cardView by lazy {
        (LayoutInflater.from(context)
            .inflate(R.layout.related_search_card_layout, null))
    }

    private val recyclerView by lazy { cardView.findViewById<RecyclerView>(R.id.related_search_cv) }
    /**
     * Millisecond time of the last tap, whether it was accepted or not; it starts at 0, so the
     * first tap passes.
     */
    private var lastClickTime: Long = 0

    companion object {
        /**
         * Minimum gap in milliseconds between accepted taps; a gap of exactly 500 is still
         * rejected.
         */
        private const val FAST_CLICK_DELAY_TIME = 500
    }

    override fun getCardType(): String{
        return "related_search"
    }

    override fun reportExposure(data: BaseNativeCardData?) {
        // Exposure is reported for the card as a whole, and the passed data is not read.
        get<NativeCardReporter>().reportCardDetail(getCardType(), "", null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        if (data !is RelatedSearchCardData) {
            return
        }

        recyclerView.setHasFixedSize(true)
        // Two spans per row; GridLayoutManager is a LinearLayoutManager, so the vertical
        // orientation is set through that type.
        val layoutManager : LinearLayoutManager = GridLayoutManager(context, 2)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        val decorationSpace = context.resources
            .getDimension(R.dimen.emui_dimens_element_horizontal_middle).toInt()
        recyclerView.addItemDecoration(GridItemDecoration(decorationSpace))

        // The adapter gets its own mutable copy of relatedInfo, so changes made inside the adapter
        // do not touch the card data.
        val adapter = RelatedSearchNativeListAdapter(context, data.relatedInfo.toMutableList())
        recyclerView.adapter = adapter
        adapter.setOnClickListener { selectTextContent: String ->
            if (canClickNow()) {
                searchStrategy.search(context, selectTextContent)
                get<NativeCardReporter>().reportContentClick(selectTextContent)
            } else {
                Logger.d("RelatedSearchNativeCardViewHolder", "click too quick!")
            }
        }
    }

    override fun getView(): View? {
        return cardView
    }

    // Records the click time and reports whether enough time passed since the previous click.
    private fun canClickNow(): Boolean {
        val now = Clock.systemUTC().millis()
        val duration = now - lastClickTime
        // The time is stored before the check, so a rejected tap also restarts the window: taps at
        // 1000, 1300 and 1700 ms give gaps of 1000, 300 and 400, and only the first passes.
        lastClickTime = now
        return duration > FAST_CLICK_DELAY_TIME
    }
}
