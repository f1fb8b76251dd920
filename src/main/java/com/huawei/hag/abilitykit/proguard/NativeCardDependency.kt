package com.huawei.hag.abilitykit.proguard

/**
 * The page of native cards' injected dependency; the page calls nothing on it.
 */
class NativeCardDependency
