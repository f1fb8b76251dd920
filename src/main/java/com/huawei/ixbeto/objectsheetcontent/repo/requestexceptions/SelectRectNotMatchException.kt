/*
 * Celebrity card request failure for a selection rect that does not match.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

class SelectRectNotMatchException : CelebrityFaCardsRequestException()
