package com.huawei.scanner.basicmodule.util.basic

import java.util.function.Supplier
import kotlin.jvm.JvmStatic

/**
 * 懒加载工具类
 *
 * @param initializer 加载的属性
 */
class Lazy<out T> constructor(initializer: Supplier<T>) {

    companion object {
        /**
         * 静态工厂函数
         *
         * @param initializer 函数式接口
         * @param T T
         * @return Lazy<T>
         */
        @JvmStatic
        fun <T> create(initializer: Supplier<T>): Lazy<T> {
            return Lazy<T>(initializer)
        }
    }

    /**
     * initializer runs on the first read only. Kotlin's default synchronized lazy makes concurrent
     * first reads share one result, and a throwing initializer is retried on the next read.
     */
    val value: T by lazy {
        initializer.get()
    }
}
