package com.huawei.common.bean.hag

/**
 * hag 图搜返回结果的 Abilities 节点
 */
data class Abilities(

    /**
     * 能力节点
     */
    val ability: Ability?,

    /**
     * 能力id
     */
    val abilityId: String?,

    /**
     * 命令节点列表
     */
    val commands: List<Command>?,

    /**
     * 是否需要回执
     */
    val needReceipt: Boolean?,
)
