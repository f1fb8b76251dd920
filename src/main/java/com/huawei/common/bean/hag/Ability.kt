package com.huawei.common.bean.hag

/**
 * hag 图搜结果的 Ability 节点
 */
data class Ability(

    /**
     * 内部节点
     */
    val ability: InnerAbility?,

    )
