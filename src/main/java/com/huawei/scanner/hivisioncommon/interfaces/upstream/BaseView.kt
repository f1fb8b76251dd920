package com.huawei.scanner.hivisioncommon.interfaces.upstream

/**
 * 基础View
 */
interface BaseView<T> {

    /**
     * 设置UI层实例
     *
     * @param presenter UI层实例
     */
    fun setPresenter(presenter: T)
}
