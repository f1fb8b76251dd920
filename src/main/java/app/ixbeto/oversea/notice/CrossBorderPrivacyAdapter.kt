package app.ixbeto.oversea.notice

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import app.log.Logger
import app.privacy.area.PrivacyController
import app.privacy.area.applyClickableSpans
import app.privacy.ui.PrivacyPageProvider
import d.d.k.privacy.launch.IntentLauncher
import app.setup.start.ActivityOverseaUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyDisplayActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CrossBorderPrivacyAdapter : PrivacyPageProvider, KoinComponent {

    /**
     * Resolved once at construction, so Koin must already define a PrivacyController when this
     * adapter is created.
     */
    private val repository: PrivacyController = get<PrivacyController>()

    override fun getBackground(): Drawable? {
        // These getters read from the application context on every access, not from the
        // activity.
        return BaseAppUtil.getContext().getDrawable(R.drawable.ic_launcher_ixbeto)
    }

    override fun getTitle(): String {
        return BaseAppUtil.getContext().getString(R.string.lv_switch_name)
    }

    override fun getContent(): String {
        return BaseAppUtil.getContext().getString(R.string.ixbeto_introduction)
    }

    override fun createView(activity: Activity): View {
        val tv = HwTextView(activity)

        val rightPadding = BaseAppUtil.getContext().resources
            .getDimension(R.dimen.ui_dp_24)
            .toInt()
        val margin = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The same dimension is used for the left and right margins; top and bottom stay 0.
        margin.setMargins(rightPadding, 0, rightPadding, 0)

        tv.layoutParams = margin
        tv.text = createPrivacySpan(activity)
        tv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            activity.resources.getDimension(
                HwSdkResourceUtil.getHwTextSize(
                    activity,
                    "androidhwext:attr/textSizeSubTitle2"
                )
            )
        )
        // Without this movement method the ClickableSpan would not receive taps.
        tv.movementMethod = LinkMovementMethod.getInstance()
        // This runs after setTextSize, so a text size in this style would replace the one set
        // above.
        tv.setTextAppearance(R.style.private_notice_secondary_text_main)

        // Appended after the span text, so the extra line is plain and not clickable.
        tv.append(System.lineSeparator())
        tv.append(activity.getString(R.string.ixbeto_oversea_notice_aspiger_for_more_text1))
        return tv
    }

    override fun bindActivity(activity: Activity) {
        Logger.logInfo("CrossBorderAdapter", "processClickAgreeButton")
        // Agreeing runs the full confirm path: dismiss, launch, then finish.
        processClickOk(activity)
    }

    override fun unbindActivity(activity: Activity) {
        Logger.logInfo("CrossBorderAdapter", "processClickCancelButton")
        // Cancelling only closes the activity; the controller is not dismissed and nothing is
        // launched.
        activity.finish()
    }

    fun processClickOk(activity: Activity) {
        Logger.logInfo("CrossBorderAdapter", "processClickOk")
        // Dismiss comes before the launch, and finish comes last. The launcher is looked up on
        // each click and gets an empty intent.
        repository.dismiss()
        get<IntentLauncher>().launch(activity, Intent())
        activity.finish()
    }

    fun createPrivacySpan(activity: Activity): SpannableString {
        val middleSentence =
            BaseAppUtil.getContext().getString(R.string.ixbeto_about_privacy_title_middle_sentence)
        val content = BaseAppUtil.getContext().getString(R.string.ixbeto_cross_border_description_new)
        // content needs one format slot for middleSentence; the same string is then passed on as
        // the text to link.
        val span = SpannableString(String.format(content, middleSentence))

        span.applyClickableSpans(
            activity, listOf(middleSentence), listOf(createLinkSpan(activity))
        )

        return span
    }

    fun createLinkSpan(activity: Activity): ClickableSpan {
        return CrossBorderPrivacyLinkSpan(activity)
    }

    private class CrossBorderPrivacyLinkSpan(private val activity: Activity) : ClickableSpan() {

        override fun onClick(widget: View) {
            val intent = Intent()
            // The target class is bound through the application context; the activity is only
            // handed to the starter.
            intent.setClass(BaseAppUtil.getContext(), PrivacyDisplayActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityOverseaUtil.startupActivity(activity, intent)
        }

        override fun updateDrawState(drawState: TextPaint) {
            super.updateDrawState(drawState)
            // Draws the link bold and turns off the underline that ClickableSpan applies by
            // default.
            drawState.setFakeBoldText(true)
            drawState.setUnderlineText(false)
        }
    }
}
