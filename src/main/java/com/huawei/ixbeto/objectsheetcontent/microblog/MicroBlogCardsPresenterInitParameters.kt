/*
 * Builds Koin parameters holding the holder's current context, read fresh on each invoke so
 * resolution sees the context of that moment.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog

import app.elravik.lifecycle.ContextHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class MicroBlogCardsPresenterInitParameters(
        private val contextHolder: ContextHolder
) : Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder {
        return parametersOf(contextHolder.currentContext)
    }
}
