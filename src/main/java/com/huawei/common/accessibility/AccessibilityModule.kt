/*
 * Registers Koin factories for an accessibility helper and three delegates, so each lookup builds
 * a new instance. Each delegate takes its text as a definition parameter, which callers must
 * supply when they resolve it.
 */
package com.huawei.common.accessibility

import com.huawei.hag.abilitykit.proguard.AccessibilityHelper
import com.huawei.hag.abilitykit.proguard.AccessibilityNodeDelegate
import com.huawei.hag.abilitykit.proguard.AccessibilityTextDelegate
import com.huawei.hag.abilitykit.proguard.AccessibilityViewDelegate
import org.koin.dsl.module

val accessibilityModule = module(createdAtStart = false) {
    factory<AccessibilityHelper> { AccessibilityHelper() }
    factory<AccessibilityNodeDelegate> { (text: String) -> AccessibilityNodeDelegate(text) }
    factory<AccessibilityViewDelegate> { (text: String) -> AccessibilityViewDelegate(text) }
    factory<AccessibilityTextDelegate> { (text: String) -> AccessibilityTextDelegate(text) }
}
