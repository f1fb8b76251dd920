/*
 * Implements DoubleCheck as a stub that reports itself disabled and keeps a checked flag and a
 * step number in memory. On each state whose content type is not 3, it calls the empty change hook
 * with false.
 */
package com.huawei.ixbeto.doublecheck

import com.huawei.hag.abilitykit.proguard.ContentTypeProvider
import com.huawei.hag.abilitykit.proguard.DoubleCheck
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IxbeToDoubleCheckHelper : DoubleCheck, KoinComponent {

    private val helper by inject<ContentTypeProvider>()
    private var checkedFlag = false
    private var stepValue = 0

    override fun isEnabled() = false

    override fun isDoubleChecked() = checkedFlag

    override fun setStep(step: Int) {
        this.stepValue = step
    }

    override fun getStep() = stepValue

    override fun onState(state: Int) {
        // Only the empty hook runs here, so checkedFlag stays whatever setDoubleChecked last
        // stored.
        if (3 != helper.contentTypeOf(state)) {
            onDoubleCheckChanged(false)
        }
    }

    override fun onDoubleCheckChanged(isChecked: Boolean) {}

    override fun setDoubleChecked(doubleChecked: Boolean) {
        checkedFlag = doubleChecked
    }
}
