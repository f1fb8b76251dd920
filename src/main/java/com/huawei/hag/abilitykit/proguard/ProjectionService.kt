package com.huawei.hag.abilitykit.proguard

/**
 * Bound by caseDeviceProjectionModule; nothing asks for it.
 */
class ProjectionService
