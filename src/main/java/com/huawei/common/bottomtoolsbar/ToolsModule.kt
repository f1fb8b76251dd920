/*
 * Koin module whose factory builds a new BottomTabController on each lookup, using the Fragment
 * passed as a parameter.
 */
package com.huawei.common.bottomtoolsbar

import androidx.fragment.app.Fragment
import app.ui.tab.BottomTabController
import org.koin.dsl.module

val toolsModule = module {
    factory { (fragment: Fragment) -> BottomTabController(fragment) }
}
