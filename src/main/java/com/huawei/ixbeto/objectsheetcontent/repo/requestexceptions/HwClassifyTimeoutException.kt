/*
 * Classify request failure for a timed-out classification, with no message.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

class HwClassifyTimeoutException : ClassifyRequestResultException()
