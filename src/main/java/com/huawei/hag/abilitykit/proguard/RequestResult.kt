package com.huawei.hag.abilitykit.proguard

/**
 * The outcome of a repository request: the data, or the exception that stopped it.
 */
sealed class RequestResult<out T> {
    data class Success<out T>(val data: T) : RequestResult<T>()

    data class Failure(val exception: Exception) : RequestResult<Nothing>()
}
