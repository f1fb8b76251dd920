package com.huawei.scanner.hivisioncommon.component

import com.huawei.scanner.hivisioncommon.interfaces.upstream.ModePresenter
import org.koin.core.scope.Scope

/**
 * 模式的公共接口
 */
interface ModeProvider {
    /**
     * 模式名称
     */
    val modeName: String

    /**
     * 从给定的 scope 中获取该模式对应的 presenter
     */
    fun getModePresenterByScope(scope: Scope): ModePresenter
}
