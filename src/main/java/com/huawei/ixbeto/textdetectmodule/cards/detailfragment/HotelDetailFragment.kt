/*
 * Hotel detail page shown under the shared header. The card data lives in the arguments bundle,
 * not in a field, so it survives recreation. The first onCreateView inflates the layout and asks
 * the injected presenter to load the hotel by its id. Tapping the network-error image retries the
 * same load. Later calls reuse the kept layout and only show the title again. updateFragmentHeight
 * resizes the error and loading views below the title.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import com.huawei.hag.abilitykit.proguard.HotelDetailPresenter
import app.log.Logger
import com.huawei.ixbeto.sheetuikit.view.TopImageBottomTextView
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.NativeCardPageFragment
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelNativeCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The no-argument constructor below is what the framework uses when it recreates the fragment; it
 * then hands back the arguments, so the data is still the original card's.
 */
class HotelDetailFragment(data: HotelNativeCardData) : BaseSubFragment(), KoinComponent {

    constructor() : this(HotelNativeCardData())

    init {
        arguments = Bundle().apply { putSerializable("data", data) }
    }

    /**
     * Read back from the arguments on every access. Null arguments or a missing entry make this
     * cast throw.
     */
    internal val data: HotelNativeCardData
        get() = arguments?.getSerializable("data") as HotelNativeCardData

    /**
     * Koin creates the presenter on first use and passes it this fragment.
     */
    private val hotelDetailPresenter: HotelDetailPresenter by inject { parametersOf(this) }

    /**
     * These lookups go through contentView, so reading them before inflation would cache null for
     * good.
     */
    private val loadingView: View? by lazy { contentView?.findViewById(R.id.sheet_content_loading)}

    private val netErrorView: TopImageBottomTextView? by lazy {contentView?.findViewById(R.id.hotel_content_net_error)}
    private val resultView: LinearLayout? by lazy { contentView?.findViewById(R.id.hotel_result_page) }
    @VisibleForTesting
    internal var contentView: LinearLayout? = null

    override fun updateFragmentHeight(height: Int) {
        super.updateFragmentHeight(height)
        setViewHeight(netErrorView, height)
        setViewHeight(loadingView, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info(TAG, "onCreateView $this")
        inflateRootLayout(inflater)
        syncHeightFromParent()
        return contentView
    }

    private fun inflateRootLayout(inflater: LayoutInflater) {
        // contentView outlives onDestroyView, so the load runs only for the first inflation.
        if(contentView == null) {
            contentView = inflater.inflate(R.layout.hotel_detail_fragment, null) as LinearLayout
            netErrorView?.setImageClickListener {
                hotelDetailPresenter.loadHotelDetail(data.hotelId)
            }
            hotelDetailPresenter.loadHotelDetail(data.hotelId)
        }else {
            showTitle(data.hotelName)
        }
    }

    private fun syncHeightFromParent() {
        // Takes the height from the fragment registered under this tag, if there is one. This does
        // not resize views the way updateFragmentHeight does.
        val parent = activity?.supportFragmentManager?.findFragmentByTag("NativeCardPageFragment")
        if (parent is NativeCardPageFragment) {
            setFragmentHeight(parent.getPresenterContentHeight())
        }
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy $this")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Logger.info(TAG, "onDestroyView $this")
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "HotelDetailFragment"
    }

}
