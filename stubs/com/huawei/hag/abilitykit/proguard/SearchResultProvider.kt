// Stand-in for the related search's cloud request (the searches related to the text's keyword).
// No file of the tree names that request (address, body): the server's answer is the table, the
// JSON file that the system property cloud.related.search names, an object whose member for a
// keyword is the answer that RelatedSearchCardData.convertToRelatedInfo reads (an array whose
// second element lists the related terms, e.g. {"Ritz": ["Ritz", ["Ritz hotel", "Ritz menu"]]});
// with no table, or none for the keyword, there are no related searches (null).
package com.huawei.hag.abilitykit.proguard

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.bean.RelatedSearchCardData
import java.io.File

class SearchResultProvider {
    suspend fun provideCardData(keyword: String): RelatedSearchCardData? {
        val table = System.getProperty("cloud.related.search") ?: return null
        val answer = JsonParser.parseString(File(table).readText()).asJsonObject.get(keyword) as? JsonArray ?: return null
        return RelatedSearchCardData.convertToRelatedInfo(answer)
    }
}
