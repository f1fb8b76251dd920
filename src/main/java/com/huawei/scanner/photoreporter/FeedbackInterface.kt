package com.huawei.scanner.photoreporter

/**
 * 式样反馈接口.
 *
 */
interface FeedbackInterface {

    /**
     * 实现具体上报逻辑
     *
     * @param typeAccurate true 准确 false 不准确
     */
    fun doFeedback(typeAccurate: Boolean)
}
