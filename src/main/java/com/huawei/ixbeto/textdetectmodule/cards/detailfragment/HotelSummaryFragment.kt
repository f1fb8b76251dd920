/*
 * Builds a hotel detail panel from one hotel record: onCreateView saves the inflater, then fills
 * the summary, the policy texts and the service icons, and returns the inflated layout. Every view
 * is a lazy property that reads the lateinit inflater, so nothing may touch them before
 * onCreateView has assigned it. The code only ever sets views to VISIBLE, so any other visibility
 * comes from the layout itself.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.Data

class HotelSummaryFragment(private val hotelInfo: Data = Data()) : BaseSubFragment() {
    private lateinit var inflater: LayoutInflater
    /**
     * Inflated with a null parent, so the layout is not attached to any container here. Because
     * the property is lazy, a second onCreateView on the same instance returns the same cached
     * view.
     */
    private val rootLayout:LinearLayout by lazy {
        inflater.inflate(R.layout.hotel_summary_fragment, null) as LinearLayout
    }

    private val summaryView : TextView by lazy {
        rootLayout.findViewById(R.id.summary)
    }

    private val arrivalAndDepartureView : TextView by lazy {
        rootLayout.findViewById(R.id.arrivalAndDeparture)
    }

    private val childView : TextView by lazy {
        rootLayout.findViewById(R.id.child)
    }

    private val depositAndPrepaidView : TextView by lazy {
        rootLayout.findViewById(R.id.depositAndPrepaid)
    }

    private val petView : TextView by lazy {
        rootLayout.findViewById(R.id.pet)
    }

    private val freewifiView : ImageView by lazy {
        rootLayout.findViewById(R.id.freewifi)
    }

    private val shampooView : ImageView by lazy {
        rootLayout.findViewById(R.id.shampoo)
    }

    private val hotwaterView : ImageView by lazy {
        rootLayout.findViewById(R.id.hotwater)
    }

    private val parkView : ImageView by lazy {
        rootLayout.findViewById(R.id.park)
    }

    private val swimmingView : ImageView by lazy {
        rootLayout.findViewById(R.id.swimming)
    }

    /**
     * Each true flag shows its icon. A false flag leaves the icon as the layout defines it, so a
     * record with no services shows no extra icons.
     */
    private fun applyServices() {
        if (hotelInfo.services.isLan) freewifiView.visibility = View.VISIBLE
        if (hotelInfo.services.hotWater) hotwaterView.visibility = View.VISIBLE
        if (hotelInfo.services.park) parkView.visibility = View.VISIBLE
        if (hotelInfo.services.swimmingPool) swimmingView.visibility = View.VISIBLE
        if (hotelInfo.services.toiletries) shampooView.visibility = View.VISIBLE
    }

    @VisibleForTesting
    internal fun getContentView(): LinearLayout {
        return rootLayout
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. A policy text with either value leaves its view
     * untouched, with no text set and no visibility change.
     */
    private fun applyPolicies() {
        if (!TextUtils.isEmpty(hotelInfo.policys.ArrivalAndDeparture)) {
            arrivalAndDepartureView.text = hotelInfo.policys.ArrivalAndDeparture
            arrivalAndDepartureView.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(hotelInfo.policys.Child)) {
            childView.text = hotelInfo.policys.Child
            childView.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(hotelInfo.policys.DepositAndPrepaid)) {
            depositAndPrepaidView.text = hotelInfo.policys.DepositAndPrepaid
            depositAndPrepaidView.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(hotelInfo.policys.Pet)) {
            petView.text = hotelInfo.policys.Pet
            petView.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the policy texts, the summary is assigned even when it is empty. The title comes from
     * the base class showTitle.
     */
    private fun applyAbout() {
        showTitle("简介")
        summaryView.text = hotelInfo.about
    }

    /**
     * The inflater must be stored before the apply calls, because their first lazy view access
     * inflates rootLayout through it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater

        applyAbout()
        applyPolicies()
        applyServices()
        return rootLayout
    }
}
