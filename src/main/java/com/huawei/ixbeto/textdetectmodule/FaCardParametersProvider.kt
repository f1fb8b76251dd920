package com.huawei.ixbeto.textdetectmodule

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * 卡包参数
 */
private val faCardParametersProvider: (() -> ParametersHolder) = {
    parametersOf(BaseAppUtil.getContext())
}
