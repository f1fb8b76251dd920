package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.schedulecreation.bean.OrderResultBean

/**
 * The processor of an analysed order, bound in schedule creation's module; no file calls a member of it.
 */
class OrderResultBeanProcessor(private val orderResultBean: OrderResultBean)
