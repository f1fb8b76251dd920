/*
 * Resolves SheetActionBigDataReporter from the root Koin scope reached through the
 * JumpHiVisionActionItem on each invocation, passing no qualifier or parameters.
 */
package com.huawei.ixbeto.sheetuikit.action.item

import com.huawei.hag.abilitykit.proguard.JumpHiVisionActionItem
import com.huawei.hag.abilitykit.proguard.SheetActionBigDataReporter

class JumpHiVisionReporterLambda(private val jumpHiVisionActionItem: JumpHiVisionActionItem) : () -> SheetActionBigDataReporter {

    override fun invoke(): SheetActionBigDataReporter {
        return jumpHiVisionActionItem.getKoin().scopeRegistry.rootScope.get(SheetActionBigDataReporter::class, null, null)
    }
}
