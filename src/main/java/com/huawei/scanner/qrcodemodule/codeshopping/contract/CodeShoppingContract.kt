/*
 * Contract for the barcode shopping result page: the presenter takes a possibly null scan result
 * and handles the result jump, and the view switches between progress, network-failure,
 * unrecognized and commodity-list states.
 */
package com.huawei.scanner.qrcodemodule.codeshopping.contract

import android.app.Activity
import com.huawei.scanner.qrcodemodule.codeshopping.bean.CommodityItemBean
import kotlinx.coroutines.Job

/**
 * 条形码扫码结果页面契约类
 *
 */
interface CodeShoppingContract {
    /**
     * P层实现
     */

    interface Presenter {
        fun showCommodityInfo(scanResult: String?): Job
        fun jumpResult(context: Activity, commodityList: java.util.ArrayList<CommodityItemBean>, state: Int)
    }
    /**
     * V层实现
     */
    interface View {
        fun showProgressBar()
        fun hideProgressBar()
        fun showNetFailedView()
        fun showUnrecognizedView()
        fun updateCommodityList(commodityList: java.util.ArrayList<CommodityItemBean>)
    }
}
