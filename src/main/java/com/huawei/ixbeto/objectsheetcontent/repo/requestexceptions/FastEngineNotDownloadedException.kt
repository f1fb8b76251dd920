/*
 * Classify request failure raised when the fast engine is not downloaded.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

class FastEngineNotDownloadedException : ClassifyRequestResultException()
