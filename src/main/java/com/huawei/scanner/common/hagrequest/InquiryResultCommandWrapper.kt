/*
 * Wraps an InquiryResultCommand under body, defaulting to a freshly constructed command.
 */
package com.huawei.scanner.common.hagrequest

data class InquiryResultCommandWrapper(
    var body: InquiryResultCommand? = InquiryResultCommand()
)
