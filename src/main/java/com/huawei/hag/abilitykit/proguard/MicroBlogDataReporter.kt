package com.huawei.hag.abilitykit.proguard

/**
 * Reports the use of the object sheet's microblog cards; asked for with the card's context.
 */
interface MicroBlogDataReporter
