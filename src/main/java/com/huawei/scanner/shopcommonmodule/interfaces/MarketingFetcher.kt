package com.huawei.scanner.shopcommonmodule.interfaces

import kotlinx.coroutines.Job

/**
 * 根据条码获取商品内容协程
 * 定义各种方式获取营销内容逻辑的函数接口
 *
 */
interface MarketingFetcher {
    /**
     * 按照不同的逻辑获取需要在消费者界面展示的营销内容
     *
     * @return 提供获取营销内容的协程
     */
    fun fetchMarketingData(): Job
}
