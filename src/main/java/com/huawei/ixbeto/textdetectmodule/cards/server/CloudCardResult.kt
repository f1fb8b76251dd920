/*
 * Holds a parsed cloud card response: status fields, card entries with raw JSON, NLP counts, the
 * card URL and a result code. isTokenExpired only compares resCode with 10002.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

import com.google.gson.JsonObject

const val RES_CODE_TOKEN_EXPIRED = 10002

data class CloudCardResult(
        val ret: Int?,
        val msg: String?,
        val total: Int?,
        val results: Array<CardInfo>?,
        val nlpresult: Array<NlpResult>?,

        var url : String? = null,
        var resCode: Int,
) {
        fun isTokenExpired() : Boolean {
                return resCode == RES_CODE_TOKEN_EXPIRED
        }

        data class CardInfo(
                val type: Int?,
                val data: JsonObject?
        )

        data class NlpResult(
                val type: String?,
                val count: Int?
        )
}
