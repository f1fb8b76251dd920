/*
 * Serializable user record that Gson fills from JSON keys of the same names; each field is
 * nullable, so a missing key leaves null.
 */
package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class User(
    @SerializedName("userIconUrl")
    val userIconUrl: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("userLevel")
    val userLevel: String?,
    @SerializedName("userName")
    val userName: String?,
    @SerializedName("userType")
    val userType: String?
) : Serializable
/**
 * 微博用户信息
 */
