package com.huawei.scanner

import android.content.Context
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.common.entrance.Entrance
import com.huawei.scanner.common.entrance.EntranceCheckListener
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Scanner模块服务实例获取的入口类，实例通过DI的方式获取。
 *
 */
object ScannerServiceFetcher : KoinComponent {

    /**
     * 获取'EntranceCheckListener'服务实例。
     *
     * @param entrance 入口信息
     * @return 对应,入口'EntranceCheckListener'服务实例
     */
    @JvmStatic
    fun getEntranceCheckListener(entrance: Entrance): EntranceCheckListener =
        get { parametersOf(entrance) }

    /**
     * 获取'FusionSwitchStatusUpdater'服务实例。
     *
     * @param context 上下文信息
     * @return 'FusionSwitchStatusUpdater'服务实例
     */
    @JvmStatic
    fun getFusionSwitchStatusUpdater(context: Context) =
        get<FusionSwitchStatusUpdater> { parametersOf(context) }
}
