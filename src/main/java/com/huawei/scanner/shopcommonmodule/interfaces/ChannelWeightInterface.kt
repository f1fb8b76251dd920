package com.huawei.scanner.shopcommonmodule.interfaces

/**
 * 用来实现列表重排需要实现的排序接口
 * 具体业务中需顶一些代表权限的字段，重排时根据权限对列表中所有元素的权重值进行排序
 *
 */
interface ChannelWeightInterface {
    /**
     * 获取当前元素的权重值
     *
     * @return 该类对应的权重值
     */
    fun getWeight(): Int
}
