package com.huawei.common.bean

/**
 * A product found in the picture; box is its rect string "left,top,right,bottom".
 */
class ProductType {
    var box: String? = null
}
