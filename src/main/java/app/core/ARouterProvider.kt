package app.core

import android.content.Context
import app.log.Logger
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter 服务提供者接口
 *
 * 基于 ARouter 框架的服务提供者，提供默认的 init 实现。
 */
interface ARouterProvider : IProvider {

    /**
     * The default only logs. The context may be null.
     */
    override fun init(context: Context?) {
        Logger.logInfo("ARouterProvider", "init")
    }

    companion object

}
