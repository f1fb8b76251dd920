package com.huawei.hag.abilitykit.proguard

import java.util.Date

/**
 * One step of a parcel's trace in the express detail list: when it happened (null when its time
 * wasn't given) and what happened.
 */
class ExpressDetailItem(val date: Date?, val context: String?)
