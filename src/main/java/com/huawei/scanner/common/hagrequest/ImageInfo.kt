/*
 * Groups large, medium and small image variants, each non-null by default.
 */
package com.huawei.scanner.common.hagrequest

data class ImageInfo(
    var large: Large? = Large(),
    var medium: Medium? = Medium(),
    var small: Small? = Small()
)
