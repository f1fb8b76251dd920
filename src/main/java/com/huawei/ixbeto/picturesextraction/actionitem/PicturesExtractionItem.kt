/*
 * Supplies one action entry for a sheet: it inflates a title view with an optional icon, and on a
 * tap hands off to b32's createJumpIntent and launch. Whether the entry is valid comes from e(),
 * which requires the intent's source_key extra to be NORMAL plus two injected checks. The icon
 * stays until a click writes a preference flag; after that it is hidden in every later instance.
 * x() reports with the tab index it is given, while click reports use the index stored by g().
 */
package com.huawei.ixbeto.picturesextraction.actionitem

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.a91
import com.huawei.hag.abilitykit.proguard.af1
import com.huawei.hag.abilitykit.proguard.b32
import com.huawei.hag.abilitykit.proguard.ef1
import com.huawei.hag.abilitykit.proguard.lh1
import com.huawei.hag.abilitykit.proguard.x81
import com.huawei.hag.abilitykit.proguard.z81
import com.huawei.ixbeto.picturesextraction.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * A negative maxWidth selects the dimension resource; zero or more is used as pixels after
 * truncation, so 180.9 gives 180.
 */
class PicturesExtractionItem(val activity: Activity, val maxWidth: Float) :
    af1(), KoinComponent {

    private val sheetActionBigDataReporter by lazy { get<ef1>() }

    private val countReporter: a91 by inject()

    /**
     * Inflated once, without a parent, and cached, so every getView call reconfigures and returns
     * the same view.
     */
    private val rootView by lazy {
        LayoutInflater.from(activity).inflate(R.layout.pictures_extraction_action_layout, null)
    }

    private val resultProvider by inject<x81>()

    private val packageValidator by inject<z81>()

    var index = 0

    private var iconView: ImageView? = null

    // whether the icon has already been added to the root view
    private var iconAttached = false

    /**
     * A null tabIndex is only logged and nothing is reported; a missing source_key extra is
     * treated as NORMAL.
     */
    override fun x(maskStatus: lh1, tabIndex: Int?) {
        val sourceType = IntentExtraUtil.getStringExtra(
            activity.intent, "source_key", "NORMAL"
        )
        if (tabIndex != null) {
            sheetActionBigDataReporter.a(
                "extract",
                tabIndex,
                SourceTypeUtils.j(sourceType)
            )
        } else {
            Logger.error("PicturesExtractionItem", "tab index is null")
        }
    }

    /**
     * Returns a lambda that does nothing, not null.
     */
    override fun n(): (() -> Unit)? = {

    }

    override fun getView(): View {
        Logger.info("PicturesExtractionItem", "getView")
        val textView = rootView.findViewById<HwTextView>(R.id.pictures_extraction_action_title)
        if (maxWidth >= 0) {
            textView.maxWidth = maxWidth.toInt()
        } else {
            textView.maxWidth = activity.resources.getDimensionPixelSize(
                R.dimen.pictures_extraction_action_item_max_width
            )
        }
        attachIcon(rootView)
        ScreenUtil.setTextViewSize(
            textView,
            14.0f,
            2.0f
        )
        textView?.apply {
            isSelected = true
        }
        rootView.setOnClickListener { onActionClicked() }
        return rootView
    }

    /**
     * An unset flag with no icon yet adds the icon once, and iconAttached stops repeated getView
     * calls from adding duplicates. A set flag hides any existing icon.
     */
    private fun attachIcon(view: View) {
        val iconClicked = PreferenceUtil.readBoolean(
            "is_pictures_extraction_action_clicked", false
        )
        if (!iconClicked && !iconAttached) {
            iconView = z(activity)
            (view as? ViewGroup)?.addView(iconView)
            iconAttached = true
        } else if (iconClicked) {
            iconView?.visibility = View.GONE
        }
    }

    private fun onActionClicked() {
        Logger.info("PicturesExtractionItem", "click pictures extraction action")
        markClickedAndLaunch()
        countReporter.a(resultProvider.c().size)
        val sourceType = IntentExtraUtil.getStringExtra(
            activity.intent, "source_key", "NORMAL"
        )
        sheetActionBigDataReporter.d("extract", index, SourceTypeUtils.j(sourceType))
    }

    /**
     * The flag is written only inside the apply block, so if iconView is null the click leaves it
     * false; the launch runs either way.
     */
    private fun markClickedAndLaunch() {
        iconView?.apply {
            visibility = View.GONE
            PreferenceUtil.writeBoolean(
                "is_pictures_extraction_action_clicked", true
            )
        }
        with(b32()) {
            createJumpIntent(activity)
            launch(activity)
        }
    }

    override fun getTag(): String {
        return "/PicturesExtraction/ActionItem/Tag"
    }

    override fun s(closeFunction: (String) -> Unit) {
    }

    override fun t(): Boolean {
        return true
    }

    override fun g(index: Int) {
        this.index = index
    }

    override fun e(): Boolean {
        return isActionValid()
    }

    /**
     * All three checks run and are logged even if an earlier one fails. The source comparison
     * ignores case, so "normal" also passes.
     */
    private fun isActionValid(): Boolean {
        val sourceType =
            IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        val isSourceValid = sourceType.equals("NORMAL", true)
        val isSourcePackageValid = packageValidator.a(activity)
        val isResultValid = get<x81>().d()
        Logger.info(
            "PicturesExtractionItem", "isValid: " +
                    "isSourceValid: $isSourceValid, " +
                    "isSourcePackageValid: $isSourcePackageValid, " +
                    "isResultValid: $isResultValid"
        )
        return isResultValid && isSourceValid && isSourcePackageValid
    }
}
