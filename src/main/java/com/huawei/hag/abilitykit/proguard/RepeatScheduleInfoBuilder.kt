package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.schedulecreation.bean.OrderResultBean

/**
 * The calendar insert intent of a scene-6 order; no file says how it differs from the common one.
 */
class RepeatScheduleInfoBuilder(orderResultBean: OrderResultBean) : CommonScheduleInfoBuilder(orderResultBean)
