/*
 * Gson-mapped model of one microblog post; every field is nullable, as any JSON key may be absent.
 * isDataValid decides whether the post is usable: it needs visible content, a user name and a
 * detail URL that reports itself valid.
 */
package com.huawei.common.microblog.bean

import app.log.Logger
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MicroBlogInfo(
    @SerializedName("commentCount")
    val commentCount: Int?,

    @SerializedName("content")
    val content: String?,

    @SerializedName("contentId")
    val contentId: String?,

    @SerializedName("contentType")
    val contentType: String?,

    @SerializedName("detailUrl")
    val detailUrl: DetailUrl?,

    @SerializedName("durationSeconds")
    val durationSeconds: Int?,

    @SerializedName("forwardCount")
    val forwardCount: Int?,

    @SerializedName("image")
    val image: List<Image>?,

    @SerializedName("imageCount")
    val imageCount: Int?,

    @SerializedName("likeCount")
    val likeCount: Int?,

    @SerializedName("pubTime")
    val pubTime: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("user")
    val user: User?
): Serializable {
    fun isDataValid(): Boolean {
        var replacedContent = content
        // Every occurrence of each listed character is removed, so content made only of them ends
        // up empty and fails the blank check; null content stays null.
        for (string in UNICODE_SPACE_SET) {
            replacedContent = replacedContent?.replace(string, "")
        }
        if (replacedContent.isNullOrBlank()) {
            return false
        }
        if (user?.userName.isNullOrBlank()) {
            return false
        }
        // A null detailUrl gives null, which is not true, so it fails the same way as an invalid
        // URL.
        if (detailUrl?.isValid() != true) {
            return false
        }
        Logger.logInfo(TAG, "blog info is valid")
        return true
    }

    companion object {
        private const val TAG = "MicroBlogInfo"
        
        private val UNICODE_SPACE_SET = listOf(
            "\u0020", "\u00A0", "\u1680", "\u2000",
            "\u2001", "\u2002", "\u2003", "\u2004",
            "\u2005", "\u2006", "\u2007", "\u2008",
            "\u2009", "\u200A", "\u200B", "\u202F",
            "\u205F", "\u3000"
        )
    }
}
