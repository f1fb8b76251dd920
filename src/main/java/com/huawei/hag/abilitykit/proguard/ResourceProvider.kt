package com.huawei.hag.abilitykit.proguard

/**
 * The resources that the screenshot scenarios show.
 */
interface ResourceProvider
