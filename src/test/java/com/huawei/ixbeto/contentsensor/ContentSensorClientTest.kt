package com.huawei.ixbeto.contentsensor

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.os.RemoteException
import androidx.test.core.app.ApplicationProvider
import app.init.InitializerRegistry
import com.huawei.contentsensor.EventListener
import com.huawei.contentsensor.IContentManager
import com.huawei.contentsensor.IContentReceiver
import com.huawei.contentsensor.IContentSensorService
import com.huawei.hag.abilitykit.proguard.ContentManagerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentSensorClientTest {
    private val action = "huawei.intent.action.CONTENT_SENSOR_SERVICE"
    private val sensorComponent = ComponentName("com.example.sensor", "com.example.sensor.SensorService")

    private val sensor = object : IContentSensorService.Stub() {
        override fun registerEventListener(listener: EventListener?) {}
        override fun unRegisterEventListener(listener: EventListener?) {}
        override fun setProperty(info: String?) {}
        override fun getDigestData(): String = "page digest"
        override fun getPointData(bitmap: Bitmap?, points: Array<out Point>?): String? = null
        override fun getRectData(bitmap: Bitmap?, rect: Rect?): String? = null
        override fun getCurrentComponentInfo(): ComponentName = ComponentName("com.example.reader", "com.example.reader.Main")
    }

    private fun installSensor(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addServiceIfNotPresent(sensorComponent)
        shadowOf(app.packageManager).addIntentFilterForService(sensorComponent, IntentFilter(action))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setComponent(sensorComponent), sensorComponent, sensor)
        return app
    }

    /** The start's initializers bind the sensor service where the device has one. */
    @Test
    fun theStartsInitializersBindTheSensorService() {
        val app = installSensor()
        InitializerRegistry().initialize(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(GlobalContext.get().get<ContentSensorClient>().isSensorServiceConnected())
    }

    @Test
    fun theClientReadsTheScreenFromTheSensorServiceWhileItIsBound() {
        val app = installSensor()
        val client = GlobalContext.get().get<ContentSensorClient>()
        assertFalse(client.isSensorServiceConnected())

        client.registerContentSensor()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(client.isSensorServiceConnected())
        assertEquals("page digest", client.getDigestData())
        assertEquals("com.example.reader.Main", client.getCurrentComponent()?.className)

        // The sensor going away leaves the client without it.
        shadowOf(app).boundServiceConnections.forEach { it.onServiceDisconnected(sensorComponent) }
        assertFalse(client.isSensorServiceConnected())
        assertNull(client.getDigestData())
    }

    /** A content manager whose call fails still answers the caller, with no content. */
    @Test
    fun aFailedContentManagerCallStillAnswersTheCaller() {
        GlobalContext.get().get<ContentManagerService>().setService(object : IContentManager.Stub() {
            override fun getComponentContent(intentPoints: Array<out Point>?, receiver: IContentReceiver?) {
                throw RemoteException("the manager died")
            }
        })
        var answered = false
        GlobalContext.get().get<ContentSensorClient>().getComponentContent(Point(0, 0), Point(1080, 2340)) {
            answered = true
            assertNull(it)
        }
        assertTrue(answered)
    }
}
