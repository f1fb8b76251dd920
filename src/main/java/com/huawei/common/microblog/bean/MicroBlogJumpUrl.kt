/*
 * Sealed base for jump targets; the JSON url key maps to url.
 */
package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

sealed class MicroBlogJumpUrl(@SerializedName("url") val url: String?): Serializable
