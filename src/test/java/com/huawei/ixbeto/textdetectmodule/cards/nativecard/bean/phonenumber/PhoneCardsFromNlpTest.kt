package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber

import com.google.gson.Gson
import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter.ContactRelationDataParser
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter.TelCardDataConverterImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PhoneCardsFromNlpTest {
    private val nlpJson = """{"ENTITY":{
        "PHONE_NUMBER":[{"number":"+86 138-0013-8000","origin":"+86 138-0013-8000"},{"number":"010 6552 9988","origin":"010 6552 9988"}],
        "NAME":[{"standardName":"Li Lei"}]},
      "REL_ENTITIES":{"CONTACTS":{"entities":[{"number":0,"name":0},{"number":0,"name":0},{"number":5,"name":0}]}}}"""

    @Test
    fun numbersOfTheNlpResultBecomeRelationOrPlainPhoneCards() {
        val nlp = Gson().fromJson(nlpJson, NlpResultJsonObject::class.java)
        // The duplicate relation is dropped, the one pointing past the numbers too.
        val relations = ContactRelationDataParser().parseRelation(nlp)
        assertEquals(listOf(ContactRelationNativeCardData("+86 138-0013-8000", "Li Lei")), relations)

        val converter = TelCardDataConverterImpl()
        val numbers = nlp.entity!!.phoneNumbers!!
        // The same number written without the country code still finds its relation card.
        val related = converter.getCardsDataFromPhoneNumber(NlpResultJsonObject.PhoneNumber("13800138000", ""), relations)
        assertEquals(relations, related)
        assertEquals(listOf(TelNativeCardData("010 6552 9988")), converter.getCardsDataFromPhoneNumber(numbers[1], relations))
    }
}
