/*
 * Classify request failure for a network error, carrying no message.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

class ClassifyRequestNetworkErrorException : ClassifyRequestResultException()
