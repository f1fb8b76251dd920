/*
 * The two kinds of feedback, a functional fault or a suggestion.
 */
package com.huawei.scanner.photoreporter

enum class FeedBackType {
    FUNCTION_ABNORMAL, //功能异常
    SUGGESTION //建议
}
