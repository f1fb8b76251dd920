package adaptive.trigger

import android.provider.Settings
import app.ixbeto.launch.IxbeToSceneChecker
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TriggerAndSwitchTest {
    private val resolver get() = BaseAppUtil.getContext().contentResolver

    @Test
    fun twoQuickExitsLengthenTheTriggerTime() {
        Settings.Global.putLong(resolver, "ixbeto_triggerTime", 600L)
        val manager = AdaptiveTriggerManager.getInstance()
        manager.start(System.currentTimeMillis())
        manager.onTrigger()
        assertEquals(600L, Settings.Global.getLong(resolver, "ixbeto_triggerTime"))
        manager.onTrigger()
        assertEquals(650L, Settings.Global.getLong(resolver, "ixbeto_triggerTime"))
    }

    @Test
    fun sceneCheckerGatesOnSwitchAndOneHandMode() {
        val context = BaseAppUtil.getContext()
        Settings.Secure.putString(resolver, "ixbeto_enabled", "1")
        assertFalse(IxbeToSceneChecker.isIxbeToUnavailable(context))
        Settings.Global.putString(resolver, "single_hand_mode", "left")
        assertTrue(IxbeToSceneChecker.isIxbeToUnavailable(context))
        Settings.Global.putString(resolver, "single_hand_mode", "")
        Settings.Secure.putString(resolver, "ixbeto_enabled", "0")
        assertTrue(IxbeToSceneChecker.isIxbeToUnavailable(context))
    }
}
