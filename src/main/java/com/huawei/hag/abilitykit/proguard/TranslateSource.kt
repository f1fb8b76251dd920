package com.huawei.hag.abilitykit.proguard

/**
 * What a text translation sheet hands on as its delegate: its presenter.
 */
interface TranslateSource
