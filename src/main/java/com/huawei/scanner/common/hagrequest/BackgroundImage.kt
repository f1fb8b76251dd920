package com.huawei.scanner.common.hagrequest

/**
 * 应用背景
 *
 * @param large 大图
 * @param medium 中图
 * @param small 小图
 */
data class BackgroundImage(
        var large: Large? = Large(),
        var medium: Medium? = Medium(),
        var small: Small? = Small(),
)
