package com.huawei.scanner.hwclassify.bean

/**
 * 云端识别返回详细信息bean，包含绘估返回的所有类型值
 *
 */

// CHECKSTYLE:OFF

data class CloudDetailsResult (
        // 返回的标识
        val id: String?,
        // 识别结果名称
        val name : String?,
        // 百科信息
        val brief: String?,
        // 图像URL地址
        val image: String?,
        // 百科URL地址
        val webUrl: String?,
        // 深度链接URL地址
        val deepLinkUrl: String?,
        // 拓展：快应用标识
        val quickAppUrl: String?,
        // 相似度
        val similarity: String?,
        // 图像识别目标在原图中的坐标信息
        val box: String?,
        // 专业信息数据
        val profession: String?,
        // 热量评估结果数据
        val calorie: String?,
        // 卡路里评估重量识别结果数据
        val weight: String?,
        // 卡路里评估总热量识别结果数据
        val totalCalorie: String?,
        // 汽车相关结果数据
        val content: Array<AutoMobileContent?>?,
        // 云端识别植物属性
        val alias: String?,
        // 所属种属
        val genus: String?,
        // 所属科级
        val family: String?
        ) {
        /**
         * 车属性
         *
         * @property combBody
         */
        data class AutoMobileContent(val combBody: String?)
}
// CHECKSTYLE:ON
