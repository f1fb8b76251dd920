/*
 * Packs an activity, a microblog server result and a maximum width into a Koin ParametersHolder
 * each time it is invoked.
 */
package com.huawei.ixbeto.textdetectmodule

import androidx.fragment.app.FragmentActivity
import com.huawei.common.microblog.bean.MicroBlogServerResult
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class HotNewsActionItemParametersLambda(
    val activity: FragmentActivity,
    val rawData: MicroBlogServerResult,
    val maxWidth: Double
) : Lambda<ParametersHolder>(0), () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        // The values are read by position, so a definition consuming them must expect this order.
        return parametersOf(activity, rawData, maxWidth)
    }
}
