/*
 * Builds a TextDetectFeedbackHelper for Koin, as a definition function of a scope and parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.feedback.TextDetectFeedbackHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextDetectFeedbackHelperFactory :
    (Scope, ParametersHolder) -> TextDetectFeedbackHelper {
    /**
     * Both arguments are ignored, and every call makes a new helper.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): TextDetectFeedbackHelper {
        return TextDetectFeedbackHelper()
    }
}
