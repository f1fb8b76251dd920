package com.huawei.scanner.basicmodule.util.basic

import java.security.SecureRandom
import kotlin.jvm.JvmStatic

/**
 * 随机值生成工具
 */
object RandomUtil {

    private val RANDOM = SecureRandom()

    /**
     * 随机创建一个float数
     *
     * @param bound 上限
     * @return 随机值
     */
    @JvmStatic
    fun nextFloat(bound: Float): Float {
        // For a positive bound, the result lies in [0, bound).
        return RANDOM.nextFloat() * bound
    }

    /**
     * 随机创建一个int数
     *
     * @param bound 上限
     * @return 随机值
     */
    @JvmStatic
    fun nextInt(bound: Int): Int {
        // bound must be positive, or SecureRandom.nextInt throws IllegalArgumentException. The
        // result lies in [0, bound).
        return RANDOM.nextInt(bound)
    }
}
