package com.huawei.hag.abilitykit.proguard

/**
 * Schedule creation's settings, bound in its module; no file calls a member of it.
 */
class ScheduleCreationSettings
