package com.huawei.hag.abilitykit.proguard

/**
 * The scroll translation's keeper of the screen picture; the loading screen only holds it.
 */
interface ScrollTranslateManager
