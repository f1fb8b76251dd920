package com.huawei.common.bean.hag

/**
 * hag  图搜返回类的内部 Ability 节点
 */
data class InnerAbility(

    /**
     * 能力 id
     */
    val abilityId: String?,

    /**
     * icon 地址
     */
    val iconUrl: String?,

    /**
     * name 字段
     */
    val name: String?,

    )
