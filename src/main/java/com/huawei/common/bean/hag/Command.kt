package com.huawei.common.bean.hag

import com.huawei.common.bean.petal.PetalBean

/**
 * hag 图搜返回结果的 Commands 节点的包裹对象
 */
class Command(

    /**
     * 文本包节点
     */
    val body: PetalBean?,
)
