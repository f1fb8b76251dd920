/*
 * Builds Koin parameters for reporter lookup from the owner's reporter argument, read fresh at
 * each call so a reassigned owner takes effect.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder.detailcardviewholder

import com.huawei.hag.abilitykit.proguard.DetailCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class ReporterParametersProvider(
    var owner: DetailCardViewHolder,
) : Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder {
        return parametersOf(owner.reporterArgument())
    }
}
