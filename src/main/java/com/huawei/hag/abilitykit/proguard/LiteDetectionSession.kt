package com.huawei.hag.abilitykit.proguard

/**
 * One lite detection service's session; each service scope binds its own.
 */
interface LiteDetectionSession
