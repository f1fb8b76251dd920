/*
 * Sealed base for celebrity card request failures; two subclasses extend it.
 */
package com.huawei.ixbeto.objectsheetcontent.repo.requestexceptions

sealed class CelebrityFaCardsRequestException : Exception()
