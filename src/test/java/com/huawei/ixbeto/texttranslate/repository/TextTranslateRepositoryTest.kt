package com.huawei.ixbeto.texttranslate.repository

import cloudserver.HiVisionCloudServer
import com.huawei.common.exception.ResultInvalidException
import com.huawei.hag.abilitykit.proguard.LanguageRepository
import com.huawei.hag.abilitykit.proguard.RequestResult
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The text translation's cloud request, as the repository makes it: the text with the languages
 * (the picked pair, else the stored one) goes through CloudTranslateService to the HiVision cloud
 * stand-in, whose answer the converter turns into the result; the last result is kept for the same
 * request.
 */
@RunWith(RobolectricTestRunner::class)
class TextTranslateRepositoryTest {
    private lateinit var server: HiVisionCloudServer

    @Before
    fun setUp() {
        server = HiVisionCloudServer.start()
        // no pair chosen yet (the preference store outlives a test)
        LanguageRepository().saveLanguagePair("", "")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun textGoesToTheCloudWithTheStoredLanguagesAndTheSameRequestIsAnsweredFromTheLastResult() = runBlocking {
        val repository = TextTranslateRepository()
        val first = success(repository.requestTranslateResult("你好 世界", "", ""))
        assertEquals("你好 世界", first.getOrigin()!!.text)
        // "auto": the cloud finds the language; the target is the device's (English here)
        assertEquals("zh", first.getOrigin()!!.language)
        assertEquals("en", first.getTarget()!!.language)
        assertEquals(false, first.isWord())

        LanguageRepository().saveLanguagePair("en", "zh")
        val word = success(repository.requestTranslateResult("hello", "", ""))
        assertEquals("en" to "zh", word.getOrigin()!!.language to word.getTarget()!!.language)
        assertTrue(word.isWord())

        server.stop()
        assertTrue(success(repository.requestTranslateResult("hello", "en", "zh")) === word)
        val failure = repository.requestTranslateResult("hello again", "en", "zh")
        assertTrue((failure as RequestResult.Failure).exception is ResultInvalidException)
        server = HiVisionCloudServer.start()
    }

    private fun success(result: RequestResult<TextTranslateResult>): TextTranslateResult =
        (result as RequestResult.Success).data
}
