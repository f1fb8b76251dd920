/*
 * Provides the accessibility delegate for the express bubble, resolved through Koin with the
 * express switch title as its parameter.
 */
package com.huawei.ixbeto.taokouling.express.bubble

import android.view.View
import app.bubble.BubbleDelegateProvider
import com.huawei.hag.abilitykit.proguard.ClickActionAccessDelegate
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.taokouling.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ExpressBubbleAccessDelegateHolder : BubbleDelegateProvider, KoinComponent {
    override val accessibilityDelegate: View.AccessibilityDelegate?
        get() {
            // The title is read from resources and passed to Koin on every read of the property.
            val bubbleAccessDelegate = inject<ClickActionAccessDelegate> {
                parametersOf(
                    BaseAppUtil.getContext().getString(R.string.express_switch_title)
                )
            }.value
            return bubbleAccessDelegate
        }
}
