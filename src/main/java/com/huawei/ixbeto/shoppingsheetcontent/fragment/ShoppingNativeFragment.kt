/*
 * Shows a native shopping card's commodities in a grid and opens the tapped item through the shop
 * controller. acceptsResult filters provider results, keeping only a NativeCardProviderResult and
 * pushing its items into the adapter. onCreateView builds the adapter, wires the grid and replays
 * any result stored earlier, so results may arrive before or after the view exists. The listener
 * supplies both the refresh callback and the controller used for jumps.
 */
package com.huawei.ixbeto.shoppingsheetcontent.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.log.Logger
import app.shopping.adapter.ShoppingItemAdapter
import app.shop.view.ProviderResultFilter
import app.shop.view.ShopBannerPresenter
import app.shop.view.ShopDisplayView
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.ixbeto.shoppingsheetcontent.view.CommodityGridView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.CommodityItem
import com.huawei.scanner.shopcommonmodule.bean.NativeCardProviderResult
import java.util.Optional

class ShoppingNativeFragment(private val listener: ShopDisplayView? = null) : Fragment(), ProviderResultFilter {
  private lateinit var inflater : LayoutInflater
  private var nativeCardResult: NativeCardProviderResult? = null
  private var adapter: ShoppingItemAdapter? = null
  /**
   * Inflated once on first access, so inflater must already be assigned by onCreateView, or the
   * lateinit read throws.
   */
  private val rootLayout by lazy { inflater.inflate(R.layout.shopping_native_result_page, null) as LinearLayout }
  private val commodityGridView by lazy {
    // Phone main screen uses 4 columns and pads use 3 with extra spacing; any other device keeps
    // the layout file's column settings.
    val gridView = rootLayout.findViewById<CommodityGridView>(R.id.china_shopping_gridview)
    // Column layout depends on the device type
    if (BaseAppUtil.isDxdPhoneMainScreenByLazy()) {
      gridView.numColumns = 4
    } else if (ScreenUtil.isPad()) {
      val pxDist = appResources.getDimension(R.dimen.ui_24_dp).toInt()
      gridView.numColumns = 3
      gridView.horizontalSpacing = pxDist
    }
    gridView
  }
  private val appResources: Resources by lazy { BaseAppUtil.getContext().resources }
  override fun acceptsResult(result: Optional<BaseProviderResult>): Boolean {
    Logger.info(TAG, "showResultPage")
    // Runs on every call, before the type check, so the display refreshes even when the result is
    // rejected.
    this.listener?.refreshDisplay()
    // An empty Optional becomes a plain BaseProviderResult, which fails the check below and
    // returns false.
    val baseResult = result.orElse(BaseProviderResult())
    if (baseResult !is NativeCardProviderResult) {
      Logger.info(TAG, "show native card, but data is not correct type")
      return false
    }
    nativeCardResult = result.get() as NativeCardProviderResult
    nativeCardResult?.let {
      // If the view isn't created yet, adapter is null, but the result is kept and true is still
      // returned; onCreateView applies it later.
      adapter?.setData(it.commodityItems, it.providerInfo.name)
      adapter?.notifyDataSetChanged()
      return true
    }
    return false
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Must come before the commodityGridView access, because its lazy rootLayout reads this
    // inflater.
    this.inflater = inflater
    Logger.info(TAG, "onCreateView")
    adapter = ShoppingItemAdapter(activity)
    commodityGridView.adapter = adapter
    commodityGridView.onItemClickListener = AdapterView.OnItemClickListener {
      _: AdapterView<*>?, _: View?, position: Int, _: Long ->
      activity?.run {
        Logger.info(TAG, "directly startActivity")
        val controller = listener?.getController()
        val commodity = adapter?.getItem(position)
        // A tap does nothing unless the controller is a ShopBannerPresenter and the item is a
        // CommodityItem.
        if (controller is ShopBannerPresenter && commodity is CommodityItem) {
          val jumpStrategyBean = JumpStrategyBean(commodity.storeName, commodity.linkUrl, commodity.deepLinkUrl,
              commodity.quickAppUrl, commodity.hagAbilityId, commodity.storePackageName, commodity.recordType,
              "3")
          controller.handleJump(jumpStrategyBean)
        }
      }
    }
    // Replays a result that arrived through acceptsResult before the adapter existed.
    nativeCardResult?.let {
      adapter?.setData(it.commodityItems, it.providerInfo.name)
      adapter?.notifyDataSetChanged()
    }
    return rootLayout
  }

  companion object {
    const val TAG = "ShoppingNativeFragment"
  }
}
