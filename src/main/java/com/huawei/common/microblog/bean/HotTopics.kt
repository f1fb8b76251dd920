/*
 * Holds one hot-topic entry that Gson fills from the JSON keys named in each SerializedName,
 * leaving null for any absent key. isDataValid screens an entry before use by checking its text,
 * counts, link and images in turn.
 */
package com.huawei.common.microblog.bean

import app.log.Logger
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HotTopics(
    @SerializedName(value = "commentCount")
    val commentCount: Int?,

    @SerializedName(value = "content")
    val content: String?,

    @SerializedName(value = "detailUrl")
    val detailUrl: DetailUrl?,

    @SerializedName(value = "durationSeconds")
    val durationSeconds: Int?,

    @SerializedName(value = "flag")
    val flag: Int?,

    @SerializedName(value = "forwardCount")
    val forwardCount: Int?,

    @SerializedName(value = "hotCount")
    val hotCount: Int?,

    @SerializedName(value = "image")
    val image: List<Image>?,

    @SerializedName(value = "imageCount")
    val imageCount: Int?,

    @SerializedName(value = "likeCount")
    val likeCount: Int?,

    @SerializedName(value = "rank")
    val rank: Int?,

    @SerializedName(value = "readCount")
    val readCount: Int?,

    @SerializedName(value = "title")
    val title: String?,

    @SerializedName(value = "user")
    val user: User?,
) : Serializable {
    companion object {
        private const val TAG = "HotTopics"
    }

    /**
     * Returns false at the first failed check, so the log line runs only when every check passes.
     */
    fun isDataValid(): Boolean {
        if (title.isNullOrBlank()) {
            return false
        }
        if (content.isNullOrBlank()) {
            return false
        }
        // Only these two counts are required; the other counts may stay null.
        if (commentCount == null || readCount == null) {
            return false
        }
        // A null detailUrl yields null here, which is not true, so it fails like an invalid link.
        if (detailUrl?.isValid() != true) {
            return false
        }
        // A missing or empty image list makes the topic unusable
        if (image?.isEmpty() != false) {
            return false
        }
        Logger.logInfo(TAG, "data is valid")
        return true
    }
}
