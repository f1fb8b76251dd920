package com.huawei.scanner.shoppingmodule.bean

import com.huawei.scanner.networkmodule.bean.BasicResultBean

/**
 * 购物视觉转链接口返回的数据类
 *
 */
data class TransformUrlBean(
    val result: Result?
) : BasicResultBean()
