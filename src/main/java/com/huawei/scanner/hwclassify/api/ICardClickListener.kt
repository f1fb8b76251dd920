package com.huawei.scanner.hwclassify.api

/**
 * 场景HwClassify提供给外部使用方
 * 卡片点击监听,暂用于展示首次用户引导
 */
interface ICardClickListener {
    // 首次点击某场景卡片
    fun setOnCardFirstClickListener(onCardFirstClickListener: OnCardFirstClickListener?)

    // 继续处理卡片消息
    fun resumeHandleCardMessage()
}
