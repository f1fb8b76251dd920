/*
 * Resolves SheetActionBigDataReporter from the root scope of the FeedbackItem's Koin instance on
 * every call, with no qualifier or parameters.
 */
package com.huawei.ixbeto.sheetuikit.action.item

import com.huawei.hag.abilitykit.proguard.FeedbackItem
import com.huawei.hag.abilitykit.proguard.SheetActionBigDataReporter

class FeedbackReporterLambda(private val feedbackItem: FeedbackItem) : () -> SheetActionBigDataReporter {

    override fun invoke(): SheetActionBigDataReporter {
        return feedbackItem.getKoin().scopeRegistry.rootScope.get(SheetActionBigDataReporter::class, null, null)
    }
}
