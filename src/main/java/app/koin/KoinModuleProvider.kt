/*
 * Contract for components that supply their Koin modules, discoverable as an ARouter provider.
 */
package app.koin

import app.core.ARouterProvider
import org.koin.core.module.Module

/**
 * 提供组件的 Koin 模块列表
 */
interface KoinModuleProvider : ARouterProvider {

    val module: List<Module>
}
