package com.huawei.hag.abilitykit.proguard

/**
 * The micro blog service that the micro blog module binds (its callers call nothing of it).
 */
interface MicroBlogService
