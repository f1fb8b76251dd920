package com.huawei.hag.abilitykit.proguard

/**
 * The long screenshot step of the scroll translation.
 */
interface LongScreenshotProcess
