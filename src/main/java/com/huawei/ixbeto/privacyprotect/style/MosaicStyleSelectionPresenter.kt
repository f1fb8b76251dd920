/*
 * Loads the mosaic style list from the injected provider on the UI coroutine scope, wraps each
 * style in icon data, shows the icons and resets the selection to the first style. Later picks go
 * through refreshPreview, which checks the index against the provider's list, records it as the
 * reporter's style and forwards it to the callback set by setCallback. savedIndex holds the last
 * committed choice, and a cancel restores it.
 */
package com.huawei.ixbeto.privacyprotect.style

import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.IMosaicStyleSelectionPresenter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MosaicStyleIconData
import com.huawei.hag.abilitykit.proguard.MosaicStyleProvider
import com.huawei.hag.abilitykit.proguard.MosaicStyleSelectionView
import com.huawei.hag.abilitykit.proguard.SelectionCallbackOwner
import com.huawei.hag.abilitykit.proguard.StyleSelectionCallback
import com.huawei.hag.abilitykit.proguard.SubPage
import com.huawei.ixbeto.privacyprotect.PrivacyProtectReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Select mosaic style in view.
 *
 * @property mosaicStyleSelectionView: controls view change
 * @property activity: activity
 * @property controller: controller to handle the request
 */
class MosaicStyleSelectionPresenter(
    private val mosaicStyleSelectionView: MosaicStyleSelectionView,
    private val activity: FragmentActivity
) : IMosaicStyleSelectionPresenter, SelectionCallbackOwner, KoinComponent {
    /**
     * selectedIndex is the style being previewed; savedIndex below only changes through
     * saveSelectedIndex.
     */
    private var selectedIndex = 0
    private var savedIndex = 0

    private var controller: StyleSelectionCallback? = null
    /**
     * Assigned only inside the coroutine launched by loadStyles.
     */
    private lateinit var mosaicStyleIconDataList: List<MosaicStyleIconData>
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val styleProvider: MosaicStyleProvider by inject()

    override fun getSelectionView(): SubPage? {
        return mosaicStyleSelectionView as? SubPage
    }

    override fun setCallback(controller: StyleSelectionCallback) {
        this.controller = controller
    }

    override fun loadStyles() {
        uiScope.launch {
            mosaicStyleIconDataList = toIconData(styleProvider.getMosaicStyleList(true))
            mosaicStyleSelectionView.showMosaicStyleIcons(mosaicStyleIconDataList, activity)
            // Runs after the icons are shown, so both indices become 0 and the reporter's style
            // becomes "0".
            resetSelection()
        }
    }

    override fun saveSelectedIndex() {
        savedIndex = selectedIndex
    }

    override fun resetSelection() {
        selectedIndex = 0
        get<PrivacyProtectReporter>().style = "$selectedIndex"
        // Makes savedIndex 0 too, so a cancel right after loading returns to the first style.
        saveSelectedIndex()
        mosaicStyleSelectionView.setSelectedStyle(0)
    }

    override fun refreshPreview(selectedStyleIndex: Int, isNeedReset: Boolean) {
        uiScope.launch {
            var index = selectedStyleIndex
            // On cancel, fall back to the last saved style
            if (isNeedReset) {
                Logger.info("MosaicStyleSelectionPresenter", "reset preview")
                index = savedIndex
                mosaicStyleSelectionView.setSelectedStyle(index)
                get<PrivacyProtectReporter>().reportMotionType("cancel")
            }
            // With 5 styles, index -1 or 5 leaves selectedIndex, the reporter and the preview
            // unchanged, though on cancel the view's selection was already set above.
            if (index < 0 || index >= styleProvider.getMosaicStyleList().size) {
                return@launch
            }
            selectedIndex = index
            get<PrivacyProtectReporter>().style = "$selectedIndex"
            // If setCallback has not run yet, controller is null and no preview update happens.
            controller?.updatePreview(index)
        }
    }

    private fun toIconData(styles: List<Int>): List<MosaicStyleIconData> {
        return styles.map { MosaicStyleIconData(it) }
    }
}
