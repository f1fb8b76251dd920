/*
 * Celebrity card request failure for a target package that does not match.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

class TargetPackageNotMatchException : CelebrityFaCardsRequestException()
