package com.huawei.hag.abilitykit.proguard

/**
 * How a step of the Favorites cloud sync ended: the rows it counted, whether it is the end of the
 * data sync (reported back to the SDK), whether it was the download of files, its code (0 or -1),
 * whether a failed sync may be retried, and whether the cloud limited it.
 */
data class CloudSyncResult(
    val count: Int,
    val isEndSync: Boolean,
    private val download: Boolean,
    val code: Int,
    val isRetryable: Boolean,
    val isLimit: Boolean
) {
    fun isDownload(): Boolean = download
}
