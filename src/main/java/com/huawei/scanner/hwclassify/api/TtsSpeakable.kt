package com.huawei.scanner.hwclassify.api

import com.huawei.scanner.hwclassify.viewholder.BaseViewHolder

/**
 * 获取卡片内容以供TTS播放
 */
interface TtsSpeakable {
    // 用于TTS播放的卡片内容
    fun onTtsSpeak(viewHolder: BaseViewHolder?)
    // 停止TTS
    fun onTtsStop()
}
