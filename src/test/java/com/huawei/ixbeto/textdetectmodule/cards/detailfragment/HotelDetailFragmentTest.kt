package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelNativeCardData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The hotel detail page that the system recreates with its screen (a rotation, or the process brought back)
 * asks the cloud again for the card's hotel.
 */
@RunWith(RobolectricTestRunner::class)
class HotelDetailFragmentTest {
    @Test
    fun aRecreatedDetailPageLoadsTheCardsHotelAgain() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val card = HotelNativeCardData().apply {
            hotelId = "h-1"
            hotelName = "Ritz Hotel"
        }
        screen.get().supportFragmentManager.beginTransaction().add(HotelDetailFragment(card), "detail").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowLog.clear()

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("requestCloudCardDetail h-1, 11"),
            ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("requestCloudCardDetail ") })
    }
}
