/*
 * Plain mutable data holders for recognized express-delivery entities: an outer list of entries,
 * each with its source text, company, location and integer fields that default to -1.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.rel

class ExpressRelEntity {
    /**
     * Null until assigned, so callers must handle both a null list and an empty one.
     */
    var entities: List<ExpressRelEntityInfo>? = null

    class ExpressLocation {

        /**
         * 用户识别到运单号的原始数据
         */
        var oriText: String? = null

        /**
         * 用户识别到运单号中的下标索引
         */
        var entityIndex = -1

    }

    class ExpressRelEntityInfo {

        /**
         * 原型
         */
        var origin: String? = null

        /**
         * 识别的快递公司
         */
        var expCompanyNormal: String? = null

        /**
         * 位置信息
         */
        var location: ExpressLocation? = null

        /**
         * 状态
         */
        var status = -1

        /**
         * 快递名字
         */
        var courierName = -1

        var expressNo = -1

        var courierNumber = -1
        var imageId: String? = null
        var imageUrl: String? = null
        var productName: String? = null

    }
}
