/*
 * Classify request failure for an invalid render result view.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

class HwRenderResultViewNotValidException : ClassifyRequestResultException()
