package com.huawei.scanner.basicmodule.permission

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import com.huawei.scanner.basicmodule.activity.ContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/**
 * A refused permission request, as PermissionAdapter.judgePermissionResult hears it, opens the
 * manifest's GrantPermissionDialogActivity with the permissions still missing; its confirm button
 * opens the app's settings page and answers RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
class GrantPermissionDialogActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun refusedPermissionLeadsToTheAppSettings() {
        val activity = Robolectric.buildActivity(ContainerActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        val asked = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS)

        PermissionAdapter.judgePermissionResult(
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED), asked, activity, 7)

        val guide = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, guide.requestCode)
        assertEquals(GrantPermissionDialogActivity::class.java.name, guide.intent.component!!.className)
        assertEquals(listOf(Manifest.permission.CAMERA), guide.intent.getStringArrayExtra("KEY_HW_PERMISSION_ARRAY")!!.toList())

        val dialogActivity = Robolectric.buildActivity(GrantPermissionDialogActivity::class.java, guide.intent).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val settings = shadowOf(dialogActivity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)
        assertEquals(Activity.RESULT_OK, shadowOf(dialogActivity).resultCode)
        assertTrue(dialogActivity.isFinishing)
    }
}
