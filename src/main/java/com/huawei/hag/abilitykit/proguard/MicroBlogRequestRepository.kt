package com.huawei.hag.abilitykit.proguard

/**
 * The micro blog requests of the micro blog cards.
 */
interface MicroBlogRequestRepository
