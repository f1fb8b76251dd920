/*
 * Controls the flashlight by posting flags to the activity-scoped FlashLightControlViewModel. It
 * also creates a new FlashLightFragment on each call and computes the height the flash view needs
 * from three dimension resources.
 */
package com.huawei.scanner.cameramodule.flashlight

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.ActivityLauncher
import com.huawei.scanner.cameramodule.R

/**
 * controller class for flashlightFragment
 * @param activity FragmentActivity
 */
class FlashLightController(private val activity: FragmentActivity) {
    /**
     * The view model is activity-scoped, so values posted here reach every observer of that
     * activity's model.
     */
    private fun getViewModel(): FlashLightControlViewModel {
        return activity.viewModels<FlashLightControlViewModel>().value
    }

    fun createFragment(): Fragment {
        return FlashLightFragment()
    }

    /**
     * postValue can be called off the main thread, but the value arrives later, so a read right
     * after may still return the old value.
     */
    fun setFlashLightStatus(isAllowed: Boolean) {
        getViewModel().isFlashLightAllowed().postValue(isAllowed)
    }

    /**
     * Clears only the selected flag and leaves the allowed flag unchanged.
     */
    fun closeFlashLight() {
        getViewModel().isFlashLightSelected().postValue(false)
    }

    /**
     * Adds the image size, the tips top margin and the text size, so 24, 8 and 12 give 44.
     */
    fun getFlashViewHeight(): Float {
        return ActivityLauncher.getDimensionOf(
            activity,
            R.dimen.flash_image_size
        ) + ActivityLauncher.getDimensionOf(activity, R.dimen.flash_tips_margin_top) +
            ActivityLauncher.getDimensionOf(activity, R.dimen.flash_text_size)
    }
}
