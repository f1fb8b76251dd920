package com.huawei.hag.abilitykit.proguard

/**
 * Where a full-screen translation takes what it translates: its presenter makes one for the
 * translation it controls.
 */
interface TranslateDataSource
