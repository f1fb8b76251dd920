/*
 * Packs the launcher's context and these bubble names, in that order, into a new Koin
 * ParametersHolder every time it is invoked.
 */
package com.huawei.bubblewidget

import app.bubble.config.BubbleNames
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class ShowBubbleWidgetViewParameters(
        private val launcher: BubbleWidgetLauncherImpl,
        private val koinNames: BubbleNames
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(
                launcher.context,
                koinNames
        )
    }
}
