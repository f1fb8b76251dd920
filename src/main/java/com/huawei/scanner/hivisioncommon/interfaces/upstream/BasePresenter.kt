package com.huawei.scanner.hivisioncommon.interfaces.upstream

/**
 * 基础Presenter,无论是Mode的Presenter还是Main的Presenter都要实现该方法
 */
interface BasePresenter {
    /**
     * 通知Presenter开始初始化相应的逻辑
     */
    fun start()
}
