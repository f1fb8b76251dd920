package com.huawei.hag.abilitykit.proguard

/**
 * The picture translation's long screenshot step.
 */
class LongScreenshotProcessImpl : LongScreenshotProcess
