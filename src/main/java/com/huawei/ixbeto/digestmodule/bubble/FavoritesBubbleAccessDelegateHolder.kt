/*
 * Supplies the bubble's accessibility delegate by asking Koin for a CustomClickActionDelegate
 * built with the localized read-later recommend title; accessibilityDelegate forwards to
 * clickActionAccessDelegate, so both return what the same lookup yields.
 */
package com.huawei.ixbeto.digestmodule.bubble

import android.view.View
import app.accessibility.delegate.CustomClickActionDelegate
import app.bubble.BubbleDelegateProvider
import com.huawei.hag.abilitykit.proguard.AccessDelegateHolder
import com.huawei.ixbeto.digestmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class FavoritesBubbleAccessDelegateHolder : AccessDelegateHolder, BubbleDelegateProvider, KoinComponent {
    override val accessibilityDelegate: View.AccessibilityDelegate
        get() = clickActionAccessDelegate

    override val clickActionAccessDelegate: View.AccessibilityDelegate
        get() {
            // The lazy local delegate is resolved when returned on each getter call, so this
            // holder caches no instance itself.
            val delegate: CustomClickActionDelegate by inject {
                parametersOf(
                    BaseAppUtil.getContext().getString(R.string.read_later_recommend_title)
                )
            }
            return delegate
        }
}
