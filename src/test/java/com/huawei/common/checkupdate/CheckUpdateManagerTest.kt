package com.huawei.common.checkupdate

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.UpdateChecker
import com.huawei.hms.jos.JosApps
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Once the disclaimer is accepted, a newer version in the store (the stand-in) is offered in a
 * dialog; after "do not remind" the same update path is not offered again.
 */
@RunWith(RobolectricTestRunner::class)
class CheckUpdateManagerTest {
    @After
    fun tearDown() {
        JosApps.publishUpdate(null)
        System.clearProperty("ro.config.hw_optb")
        stopKoin()
    }

    @Test
    fun aNewerVersionIsOfferedUntilTheUserIgnoresIt() {
        System.setProperty("ro.config.hw_optb", "156")
        PreferenceUtil.agreeCopyRightDataSave()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val installed = activity.packageManager.getPackageInfo(activity.packageName, 0).longVersionCode.toInt()
        JosApps.publishUpdate(ApkUpgradeInfo(activity.packageName, "9.9.9", installed + 1, installed))
        val checker = GlobalContext.get().get<UpdateChecker> { parametersOf(activity) }
        checker.setReadyForUpdate(true)

        checker.checkUpdate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("9.9.9", shadowOf(dialog).message.toString())

        (checker as CheckUpdateCallBack).onUpdateInfo(Intent().putExtra("buttonstatus", 100))
        dialog.dismiss()
        ShadowAlertDialog.reset()
        checker.setUpdateDialogShown(false)
        checker.checkUpdate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        activity.finish()
    }
}
