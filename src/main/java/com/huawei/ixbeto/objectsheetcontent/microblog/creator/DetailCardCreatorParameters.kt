/*
 * Supplies the owning MicroBlogCardCreatorImpl's context as the single Context the module's
 * DetailCardCreator factory destructures.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.creator

import com.huawei.hag.abilitykit.proguard.MicroBlogCardCreatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class DetailCardCreatorParameters(private val owner:MicroBlogCardCreatorImpl):Function0<ParametersHolder>
{
	override fun invoke():ParametersHolder = parametersOf(owner.context)
}
