/*
 * Resolves a DetailCardCreator from Koin on every invoke. It passes along the optional qualifier
 * and parameter supplier, so it fits wherever a () -> DetailCardCreator is expected.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.creator

import com.huawei.hag.abilitykit.proguard.DetailCardCreator
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class DetailCardCreatorInject(
	private val koinComponent: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: (() -> ParametersHolder)?
):Function0<DetailCardCreator>
{
	override fun invoke():DetailCardCreator
	{
		val target = koinComponent
		// A scope component resolves from its own scope, and any other component falls back to the
		// root scope.
		val koin = if(target is KoinScopeComponent) target.scope else target.getKoin().scopeRegistry.rootScope
		return koin.get<DetailCardCreator>(DetailCardCreator::class, qualifier, parameters)
	}
}
