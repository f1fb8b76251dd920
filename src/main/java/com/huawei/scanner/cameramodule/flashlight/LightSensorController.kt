/*
 * Listens to an ambient light sensor and passes lux readings to a single callback, skipping small
 * changes. register resets the jitter baseline, picks either the sensor of type LIGHT1_SENSOR or
 * the default light sensor, and stores the callback. unregister stops events. sensorManager is
 * lateinit, so calling unregister before any register throws UninitializedPropertyAccessException.
 */
package com.huawei.scanner.cameramodule.flashlight

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent

/**
 * 光照强度传感器监听控制类
 *
 */
class LightSensorController(private val context: Context) : KoinComponent {
    companion object {
        private const val TAG = "LightSensorController"
        /**
         * A sensor type number used both in getDefaultSensor and in the type check in
         * onSensorChanged, next to TYPE_LIGHT.
         */
        const val LIGHT1_SENSOR = 65568
        private const val JITTER_THRESHOLD = 5
    }

    private var previousLux: Float = Float.NaN
    private lateinit var sensorManager: SensorManager
    private var mainLightSensor: Sensor? = null
    private var light1Sensor: Sensor? = null
    private var listener: ((Float) -> Unit)? = null
    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            // Either type can arrive, depending on which sensor register chose; values[0] carries
            // the lux.
            if (event?.sensor?.type == Sensor.TYPE_LIGHT || event?.sensor?.type == LIGHT1_SENSOR) {
                val currentLux = event.values[0]
                if (!isInJitter(currentLux)) {
                    listener?.invoke(currentLux)
                    // The baseline moves only when a reading is delivered, so slow drift adds up.
                    // From 10, readings of 13 and 16 drop 13 and pass 16.
                    previousLux = currentLux
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    /**
     * Drops readings less than 5 lux away from the last delivered one in either direction. With
     * previousLux 10, 14.9 is dropped and 15 passes. previousLux starts as NaN, so the first
     * reading always passes.
     */
    private fun isInJitter(currentLux: Float): Boolean {
        return currentLux - previousLux < JITTER_THRESHOLD && currentLux - previousLux > -JITTER_THRESHOLD
    }

    /**
     * 仅在特定产品及屏幕状态下使用第二光照传感器
     */
    private fun isLight1Available(): Boolean {
        // Besides the sensor existing and isTahitiProduct being true, isAltaPhone and
        // isDxdPhoneMainScreen must agree, either both true or both false.
        return light1Sensor != null && BaseAppUtil.isTahitiProduct() && !(BaseAppUtil.isAltaPhone() xor BaseAppUtil.isDxdPhoneMainScreen(context))
    }

    fun register(listener: ((Float) -> Unit)) {
        Logger.i(TAG, "register light sensor")
        // With the baseline reset, the first reading after each registration passes, even if it is
        // close to the last one seen before unregister.
        previousLux = Float.NaN
        sensorManager = (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)

        mainLightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
        light1Sensor = sensorManager.getDefaultSensor(LIGHT1_SENSOR)
        if (isLight1Available()) {
            Logger.i(TAG, "register foldLightSensor")
            sensorManager.registerListener(sensorListener, light1Sensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else {
            Logger.i(TAG, "register mainLightSensor")
            sensorManager.registerListener(sensorListener, mainLightSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }

        // A reading delivered before this assignment is not forwarded, but it still becomes
        // previousLux.
        this.listener = listener
    }

    fun unregister() {
        Logger.i(TAG, "unregister light sensor")
        // Removes the listener from every sensor, so this works whichever sensor register chose.
        sensorManager.unregisterListener(sensorListener)
    }
}
