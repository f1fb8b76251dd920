/*
 * Chooses a schedule-info builder for an order result by its sceneType and resolves it from the
 * Koin container, passing the bean as the injection parameter. Only sceneType 5 and 6 get other
 * builders; every other value, listed or not, gets CommonScheduleInfoBuilder.
 */
package com.huawei.ixbeto.schedulecreation.builder

import com.huawei.hag.abilitykit.proguard.CommonScheduleInfoBuilder
import com.huawei.hag.abilitykit.proguard.RepeatScheduleInfoBuilder
import com.huawei.hag.abilitykit.proguard.ScheduleInfoBuilder
import com.huawei.hag.abilitykit.proguard.SpecialScheduleInfoBuilder
import com.huawei.ixbeto.schedulecreation.bean.OrderResultBean
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

// 创建对应的日程构建实例
class ScheduleInfoBuilderFactory: KoinComponent {
    /**
     * Koin must hold a definition for each builder type that takes an OrderResultBean parameter,
     * or resolution fails.
     */
    fun createScheduleInfoBuilder(orderResultBean: OrderResultBean) : ScheduleInfoBuilder? {
        // Branches 1 to 4, 7 and else resolve the same type, so sceneType 3 and sceneType 42 both
        // yield CommonScheduleInfoBuilder.
        return when (orderResultBean.sceneType) {
            1 ->
                get<CommonScheduleInfoBuilder>{parametersOf(orderResultBean)}
            2 ->
                get<CommonScheduleInfoBuilder>{parametersOf(orderResultBean)}
            3 ->
                get<CommonScheduleInfoBuilder>{parametersOf(orderResultBean)}
            4 ->
                get<CommonScheduleInfoBuilder>{parametersOf(orderResultBean)}
            5 ->
                get<SpecialScheduleInfoBuilder>{parametersOf(orderResultBean)}
            6 ->
                get<RepeatScheduleInfoBuilder>{parametersOf(orderResultBean)}
            7 ->
                get<CommonScheduleInfoBuilder>{parametersOf(orderResultBean)}
            else ->
                get<CommonScheduleInfoBuilder>{parametersOf(orderResultBean)}
        }
    }
}
