/*
 * Shows a cross-border notice screen whose icon, title, description and extra view all come from a
 * PrivacyPageProvider resolved through Koin. onCreate picks a pad or phone layout, fills the views
 * and wires the two buttons. Agreeing calls bindActivity, while cancelling or pressing back calls
 * unbindActivity. onResume also calls bindActivity, but only once PrivacyController reports that
 * it is loaded.
 */
package com.huawei.ixbeto.privacymodule

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.privacy.area.PrivacyController
import app.privacy.ui.PrivacyPageProvider
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.uikit.phone.hwbutton.widget.HwButton
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CrossBorderNoticeActivity : Activity(), KoinComponent {

    /**
     * Resolved from Koin on first use with this activity as its parameter, so the provider gets
     * the same activity it later binds or unbinds.
     */
    private val adapter: PrivacyPageProvider by lazy {
        get<PrivacyPageProvider> { parametersOf(this) }
    }
    /**
     * These lazy lookups must first run after setContentView in onCreate; an earlier access finds
     * no view, and !! then throws.
     */
    private val businessIconView: ImageView by lazy { findViewById<ImageView>(R.id.image_view)!! }
    private val businessTitleTextView: HwTextView by lazy { findViewById<HwTextView>(R.id.about_privacy_notice_title)!! }
    private val businessDescriptionTextView: HwTextView by lazy { findViewById<HwTextView>(R.id.ixbeto_introduction_textview)!! }
    private val crossBorderContentView: LinearLayout by lazy { findViewById<LinearLayout>(R.id.privacy_notice_root_linear)!! }
    private val cancelButton: HwButton by lazy { findViewById<HwButton>(R.id.privacy_notice_cancel)!! }
    private val agreeButton: HwButton by lazy { findViewById<HwButton>(R.id.privacy_notice_next)!! }
    /**
     * Injected lazily from Koin, with no activity parameter, unlike the provider above.
     */
    private val stateHolder: PrivacyController by inject()

    private fun onCancelClicked(activity: CrossBorderNoticeActivity, v: View) {
        adapter.unbindActivity(activity)
    }

    private fun onAgreeClicked(activity: CrossBorderNoticeActivity, v: View) {
        adapter.bindActivity(activity)
    }

    /**
     * The default back handling runs first, and the provider is then unbound from this activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        adapter.unbindActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OrientationController.setRequestedOrientation(this)
        // Both layouts must define every view id used above, or the lazy lookups fail.
        if (ScreenUtil.isPad()) {
            setContentView(R.layout.pad_data_collection_activity_layout)
        } else {
            setContentView(R.layout.data_collection_activity_layout)
        }
        businessIconView.setImageDrawable(adapter.getBackground())
        businessTitleTextView.setText(adapter.getTitle())
        businessDescriptionTextView.setText(adapter.getContent())
        BaseAppUtil.setAgeLargeFontText(businessTitleTextView, 13)
        BaseAppUtil.setAgeLargeFontText(businessDescriptionTextView, 30)
        // The provider builds the cross-border content view, which is appended to the root linear
        // layout below the existing children.
        crossBorderContentView.addView(adapter.createView(this))
        cancelButton.setOnClickListener {
            onCancelClicked(this, it)
        }
        agreeButton.setOnClickListener {
            onAgreeClicked(this, it)
        }
        ActivityUtil.setWindowBackgroundTransparent(this)
    }

    /**
     * The notice is bound again here on every resume once the state holder is loaded, including
     * after the first onCreate.
     */
    override fun onResume() {
        super.onResume()
        if (stateHolder.isLoaded()) {
            adapter.bindActivity(this)
        }
    }
}
