package com.huawei.hag.abilitykit.proguard

import com.google.gson.annotations.SerializedName

/**
 * One intent of a card request: the kind of card asked for and its parameters.
 */
open class RequestMessage(
    @SerializedName("intentName") val intentName: String,
    @SerializedName("params") val params: Map<String, Any>
)

/**
 * Cards with news about a person (parameters actor and category).
 */
class OpenNewsRequestMessage(requestMap: Map<String, Any>) : RequestMessage("OPEN_NEWS", requestMap)

/**
 * Cards that search music; no parameters.
 */
class SearchMusicRequestMessage : RequestMessage("SEARCH_MUSIC", emptyMap())

/**
 * Cards that search a video (parameters videoName and actor).
 */
class SearchVideoRequestMessage(requestMap: Map<String, Any>) : RequestMessage("SEARCH_VIDEO", requestMap)
