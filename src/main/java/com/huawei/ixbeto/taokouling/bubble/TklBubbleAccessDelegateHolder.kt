/*
 * Supplies the bubble's accessibility delegate, a ClickActionAccessDelegate resolved from Koin
 * with the localized command_switch_title string as its parameter.
 */
package com.huawei.ixbeto.taokouling.bubble

import android.view.View
import app.bubble.BubbleDelegateProvider
import com.huawei.hag.abilitykit.proguard.ClickActionAccessDelegate
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.taokouling.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class TklBubbleAccessDelegateHolder : BubbleDelegateProvider, KoinComponent {
    override val accessibilityDelegate: View.AccessibilityDelegate?
        get() {
            // The local inject delegate is resolved when it is returned, and this happens again on
            // every read of the property.
            val delegate: ClickActionAccessDelegate by inject {
                parametersOf(BaseAppUtil.getContext().getString(R.string.command_switch_title))
            }
            return delegate
        }
}
