/*
 * Sealed root for classify request failures, so a when over them can be exhaustive.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

sealed class ClassifyRequestResultException : Exception()
