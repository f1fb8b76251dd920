/*
 * Starts full-screen translation by asking a TabSelectorPresenter to select the text tab. The
 * presenter and the tab adapter are each looked up once, during construction, from the given
 * scope, and either may be absent. With no presenter, launch does nothing; with no adapter, it
 * selects tab 0.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.FullScreenTranslateLauncher
import com.huawei.hag.abilitykit.proguard.TabSelectAdapter
import com.huawei.ixbeto.sheetuikit.tabselector.TabSelectorPresenter
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class FullScreenTranslateLauncherImpl(
    private val activity: Activity,
    private val scope: Scope
) : FullScreenTranslateLauncher {

    /**
     * The constructor sets activity and scope before these initializers run, so the parameter
     * lambdas can already read them.
     */
    private val tabSelectorPresenter: TabSelectorPresenter? =
        scope.getOrNull(TabSelectorPresenter::class, null) { parametersOf(this.activity, this.scope) }

    private val tabSelectAdapter: TabSelectAdapter? =
        scope.getOrNull(TabSelectAdapter::class, null) { parametersOf(this.scope) }

    override fun launch() {
        val tabSelectorPresenter = this.tabSelectorPresenter
        if (tabSelectorPresenter != null) {
            tabSelectorPresenter.selectTab(tabSelectAdapter?.resolveTextTab() ?: 0)
        }
    }
}
