package app.ixbeto.oversea.notice

import android.provider.Settings
import app.petal.PetalPrivacyUrlHelper
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PrivacyStatusTest {
    @Test
    fun agreeingAndWithdrawingWriteTheAreaSecureSetting() {
        val checker = PrivacyStatusChecker()
        val resolver = BaseAppUtil.getContext().contentResolver
        checker.setToken("EU")
        assertEquals(1, Settings.Secure.getInt(resolver, "ixbeto.privacy.status_EU"))
        checker.saveUser("EU")
        assertEquals(0, Settings.Secure.getInt(resolver, "ixbeto.privacy.status_EU"))
    }

    @Test
    fun petalPrivacyAddressFollowsListedLocalesOnly() {
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMANY)
            assertEquals("http://localhost/legal/privacy-statement.htm?language=de-DE",
                PetalPrivacyUrlHelper.getPrivacyUrl())
            Locale.setDefault(Locale("nl", "NL"))
            assertEquals("http://localhost/legal/privacy-statement.htm?language=en-US",
                PetalPrivacyUrlHelper.getPrivacyUrl())
        } finally {
            Locale.setDefault(saved)
        }
    }
}
