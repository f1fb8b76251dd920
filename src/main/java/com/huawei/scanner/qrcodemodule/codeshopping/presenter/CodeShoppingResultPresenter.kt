/*
 * Barcode search result presenter that holds a view and a coroutine scope, both passed in by the
 * caller.
 */
package com.huawei.scanner.qrcodemodule.codeshopping.presenter

import android.app.Activity
import com.huawei.scanner.qrcodemodule.codeshopping.bean.CommodityItemBean
import com.huawei.scanner.qrcodemodule.codeshopping.contract.CodeShoppingContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 条形码搜索结果页面逻辑层
 *
 */
class CodeShoppingResultPresenter(
    private val view: CodeShoppingContract.View,
    private val coroutineScope: CoroutineScope
) : CodeShoppingContract.Presenter {

    /**
     * Ignores scanResult and returns a new, already active Job that is not a child of
     * coroutineScope, so cancelling the scope does not cancel it.
     */
    override fun showCommodityInfo(scanResult: String?): Job {
        return Job()
    }

    /**
     * 条形码搜索结果跳转
     * @param activity 当前activity
     * @param commodities 商品列表
     * @param state 额外条件
     */
    override fun jumpResult(activity: Activity, commodities: ArrayList<CommodityItemBean>, state: Int) {
    }
}
