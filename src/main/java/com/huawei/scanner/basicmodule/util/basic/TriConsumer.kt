/*
 * A callback that acts on three arguments without returning a value.
 */
package com.huawei.scanner.basicmodule.util.basic

interface TriConsumer<in T, in U, in V> {
    fun accept(t: T, u: U, v: V)
}
