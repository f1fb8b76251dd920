package com.huawei.scanner.basicmodule.util.extended

/**
 * 获取指定位置的元素
 *
 */
fun <E> List<E>.getSafely(index: Int): E? {
    return safelyGetFromList(index, this)
}

/**
 * 安全获取指定索引的元素
 *
 * @param index 索引
 * @param <E> 原始list的泛型对象
 * @return 不存在则返回null
 */
private fun <E> safelyGetFromList(index: Int, list: List<E>): E? {
    // Negative or too-large indexes, including any index on an empty list, give null instead of
    // throwing.
    return if (index < 0 || index >= list.size) {
        null
    } else {
        list[index]
    }
}
