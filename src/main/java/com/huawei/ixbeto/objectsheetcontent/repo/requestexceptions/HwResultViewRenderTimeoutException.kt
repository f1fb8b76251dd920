/*
 * Classify request failure for a result view render timeout.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

class HwResultViewRenderTimeoutException : ClassifyRequestResultException()
