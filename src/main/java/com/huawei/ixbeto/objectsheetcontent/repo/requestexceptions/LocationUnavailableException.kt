/*
 * Classify request failure used when no location is available.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

class LocationUnavailableException : ClassifyRequestResultException()
