/*
 * Shows the flash button, turns the camera flash on or off through CameraApi, and shows or hides
 * the button from light-sensor readings. A click calls switchFlashLightMode, and the
 * isFlashLightSelected observer then updates the button, the tip text and the camera flash. Lux
 * values from the sensor go to onLuxChanged, and the isFlashLightVisible observer then sets the
 * click area's visibility. The activity-scoped controlViewModel controls isAbleToChange and can
 * force the flash off. onResume registers the sensor and onPause closes the flash and unregisters
 * it, so the two calls must stay paired.
 */
package com.huawei.scanner.cameramodule.flashlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.log.Logger
import app.util.GlobalSettingsUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.cameramodule.CameraController
import com.huawei.scanner.cameramodule.R
import com.huawei.scanner.cameramodule.databinding.FragmentFlashLightBinding
import com.huawei.scanner.hivisioncommon.camera.CameraApi
import com.huawei.scanner.hivisioncommon.camera.CameraKey
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The Fragment of Flash Light Button
 *
 */
class FlashLightFragment : Fragment(), KoinComponent {

    companion object {
        private const val TAG = "FlashLightFragment"

        private const val SETTINGS_FLASH_STATE = "flashlight_current_state"
    }

    /**
     * Activity-scoped, so its allowed and selected state is shared through the host activity's
     * ViewModel store, unlike the fragment-scoped flashLightViewModel below.
     */
    private val controlViewModel: FlashLightControlViewModel by activityViewModels()

    private val flashLightViewModel: FlashLightViewModel by viewModels()

    private lateinit var binding: FragmentFlashLightBinding

    /**
     * Set in onViewCreated and left null if the controller returns none; every use goes through ?.
     * so the camera calls are skipped while the UI still updates.
     */
    private var cameraApi: CameraApi? = null

    /**
     * Koin resolves this lazily with the host activity as its parameter, so the first access must
     * happen while the fragment is attached, or requireActivity throws.
     */
    private val cameraController: CameraController by inject {
        parametersOf(requireActivity())
    }

    // lightSensor
    private val lightSensorController: LightSensorController by inject {
        parametersOf(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFlashLightBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        BaseAppUtil.setTextViewFontScale(1.0f, binding.flashStateTip)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // cameraApi is fetched before the observers are attached, so setFlashLightStatus has it
        // when the observers first deliver a value.
        initFlashLight()
        initClickListener()
        initObserver()
    }

    override fun onPause() {
        Logger.logInfo(TAG, "onPause")
        super.onPause()
        // Writes 0 back to the global key that onResume set to -1, then closes the flash;
        // unregistering stops lux updates while paused.
        enableSettingFlashLight()
        flashLightViewModel.closeFlashLight()
        lightSensorController.unregister()
    }

    override fun onResume() {
        Logger.logInfo(TAG, "onResume")
        super.onResume()
        forbiddenSettingFlashLight()
        lightSensorController.register { lux: Float ->
            flashLightViewModel.onLuxChanged(lux)
        }
    }

    private fun enableSettingFlashLight() {
        GlobalSettingsUtil.putInt(requireActivity(), SETTINGS_FLASH_STATE, 0)
    }

    private fun forbiddenSettingFlashLight() {
        GlobalSettingsUtil.putInt(requireActivity(), SETTINGS_FLASH_STATE, -1)
    }

    private fun initFlashLight() {
        cameraApi = cameraController.getCameraApi()
        Logger.logInfo(TAG, "cameraApi is null: ${cameraApi == null}")
    }

    private fun initClickListener() {
        binding.flashLayoutClick.setOnClickListener {
            flashLightViewModel.switchFlashLightMode()
        }
    }

    private fun initObserver() {
        // While isAbleToChange is false, selection changes are dropped here, so the button and the
        // camera keep their previous state.
        flashLightViewModel.isFlashLightSelected.observe(viewLifecycleOwner) {
            if (flashLightViewModel.isAbleToChange) {
                Logger.logInfo(TAG, "set flash light status: $it")
                setFlashLightStatus(it)
            }
        }
        flashLightViewModel.isFlashLightVisible.observe(viewLifecycleOwner) {
            if (flashLightViewModel.isAbleToChange) {
                // A visibility change is applied only while the flash is off, so a lit button is
                // never hidden; a null selection also skips it, because null == false is false.
                if (flashLightViewModel.isFlashLightSelected.value == false) {
                    setFlashLightVisibility(it)
                }
            }
        }
        controlViewModel.isFlashLightAllowed().observe(viewLifecycleOwner) {
            // closeFlashLight runs before isAbleToChange is cleared. Allowing the flash again only
            // reopens the gate and does not turn the flash back on.
            if (!it) {
                flashLightViewModel.closeFlashLight()
            }
            flashLightViewModel.isAbleToChange = it
        }
        controlViewModel.isFlashLightSelected().observe(viewLifecycleOwner) {
            // Only false is forwarded, so this can force the flash off but never on.
            if (!it) {
                flashLightViewModel.isFlashLightSelected.value = false
            }
        }
    }

    private fun setFlashLightStatus(isSelected: Boolean) {
        binding.flashButton.isSelected = isSelected
        Logger.logInfo(TAG, "isSupportFlash: ${cameraApi?.isSupportFlash()}")

        // The tip text and the CAMERA_FLASH value (2 if selected, 0 if not) both follow the same
        // flag as the button's selected state.
        if (isSelected) {
            binding.flashStateTip.setText(R.string.flash_switch_on)
            cameraApi?.setCameraParameterValue(CameraKey.CAMERA_FLASH, 2, null)
        } else {
            binding.flashStateTip.setText(R.string.flash_switch_off)
            cameraApi?.setCameraParameterValue(CameraKey.CAMERA_FLASH, 0, null)
        }
    }

    private fun setFlashLightVisibility(isVisible: Boolean) {
        Logger.logInfo(TAG, "setFlashLightVisibility: $isVisible")
        if (isVisible) {
            binding.flashLayoutClick.visibility = View.VISIBLE
        } else {
            // GONE also takes the click area out of the layout, so a hidden button cannot be
            // tapped to toggle the flash.
            binding.flashLayoutClick.visibility = View.GONE
        }
    }
}
