package com.huawei.ixbeto.schedulecreation

import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.huawei.calendarbubble.dto.OrderResult
import com.huawei.ixbeto.schedulecreation.builder.OrderResultBeanBuilder
import com.huawei.ixbeto.schedulecreation.helper.OrderResultHandleHelper
import java.text.SimpleDateFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The calendar times of an analysed order, as the program's schedule creation module builds them: a day without a
 * time starts at nine and a day-only end ends an hour after that time of day; without a start, a single candidate
 * time is taken, while several (a day-only one dropped when its day has a timed one) ask for the date dialog.
 */
@RunWith(RobolectricTestRunner::class)
class OrderResultBeanBuilderTest {
    private val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)

    @Before
    fun setUp() {
        forgetFileProviderFolders()
    }

    @After
    fun tearDown() {
        forgetFileProviderFolders()
        stopKoin()
    }

    /** FileProvider keeps each authority's folders for the process, while each test has its own files folder. */
    private fun forgetFileProviderFolders() {
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    @Test
    fun aDayWithoutATimeStartsAtNineAndADayOnlyEndAnHourAfterThatTimeOfDay() {
        val bean = builder().buildOrderResultBean(
            order("""{"calendarInfo":{"sceneType":1,"title":"Inn","startTime":"2026-12-20","endTime":"2026-12-22"}}"""),
            bitmap
        )!!
        assertEquals(millis("2026-12-20 09:00"), bean.startTime)
        assertEquals(millis("2026-12-22 10:00"), bean.endTime)
        assertFalse(helper().isNeedShowDateSelectDialog(bean))
    }

    @Test
    fun withoutAStartOneCandidateTimeIsTakenAndSeveralAskForTheDateDialog() {
        val one = builder().buildOrderResultBean(
            order("""{"calendarInfo":{"sceneType":4,"title":"Film"},"timeList":["2026-12-20 19:30"]}"""), bitmap
        )!!
        assertEquals(millis("2026-12-20 19:30"), one.startTime)
        assertFalse(helper().isNeedShowDateSelectDialog(one))

        val several = builder().buildOrderResultBean(
            order("""{"calendarInfo":{"sceneType":4,"title":"Film"},""" +
                    """"timeList":["2026-12-21 19:30","2026-12-20","2026-12-20 19:30","2026-12-21 19:30"]}"""),
            bitmap
        )!!
        assertEquals(0L, several.startTime)
        assertEquals(listOf("2026-12-20 19:30", "2026-12-21 19:30"), several.timeList)
        assertTrue(helper().isNeedShowDateSelectDialog(several))
    }

    private fun builder(): OrderResultBeanBuilder = GlobalContext.get().get()

    private fun helper(): OrderResultHandleHelper = GlobalContext.get().get()

    private fun order(json: String): OrderResult = Gson().fromJson(json, OrderResult::class.java)

    private fun millis(time: String): Long = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time)!!.time
}
