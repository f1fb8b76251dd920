/*
 * Empty class with no properties or behavior, so its instances carry no data.
 */
package com.huawei.common.bean.petal

class Tag()
