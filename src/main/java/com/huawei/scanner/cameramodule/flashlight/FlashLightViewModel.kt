/*
 * Holds the flash state as two LiveData flags: whether the user has turned the flash on, and
 * whether its icon should be shown. onLuxChanged shows the icon only in dim light, closeFlashLight
 * clears both flags, and switchFlashLightMode toggles the selection and reports the new state
 * together with the current mode. Every write goes through LiveData.value, so these methods must
 * be called on the main thread.
 */
package com.huawei.scanner.cameramodule.flashlight

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.log.Logger
import com.huawei.scanner.cameramodule.report.FlashLightReporter
import com.huawei.scanner.hivisioncommon.mode.ModeStatusProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 变量类，存储闪关灯相关的信息，是可变isFlashLightSelected的最终处理方
 *
 */
class FlashLightViewModel : ViewModel(), KoinComponent {

    // 记录闪关灯状态（true：打开）
    val isFlashLightSelected = MutableLiveData<Boolean>(false)

    // 闪光灯图标显示或隐藏标志（true：需要显示）
    val isFlashLightVisible = MutableLiveData<Boolean>(false)
    var isAbleToChange = true

    companion object {
        private const val TAG = "FlashLightViewModel"
        /**
         * Lux at or below this shows the icon: 20.0 shows it and 20.1 hides it.
         */
        private const val FLASH_CLOSE_NUM = 20.0f
    }

    private val flashLightReporter: FlashLightReporter by inject()

    fun closeFlashLight() {
        isFlashLightSelected.value = false
        isFlashLightVisible.value = false
    }

    /**
     * 光照强度监听
     */
    fun onLuxChanged(lux: Float) {
        Logger.i(TAG, "onLuxChanged lux: $lux")
        isFlashLightVisible.value = lux <= FLASH_CLOSE_NUM
    }

    fun switchFlashLightMode() {
        val currentFlashStatus = isFlashLightSelected.value
        Logger.i(TAG, "currentFlashStatus: $currentFlashStatus")
        // A missing value counts as off and stays off instead of being toggled on.
        if (currentFlashStatus == null) {
            isFlashLightSelected.value = false
        } else {
            isFlashLightSelected.value = !currentFlashStatus
        }
        // 上报的闪光灯状态：2 打开，0 关闭
        val flashStatus = if (isFlashLightSelected.value == true) {
            2
        } else {
            0
        }
        flashLightReporter.reportFlashStatus(flashStatus, ModeStatusProvider.getCurrentMode())
        Logger.i(TAG, "isFlashLightSelected: ${isFlashLightSelected.value}")
    }
}
