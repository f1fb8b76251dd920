package com.huawei.common.service.stop

import android.content.Context

/**
 * 随服务停止而需收尾的业务
 */
interface StoppableService {
    fun init(context: Context?)
}
