/*
 * Builds a notice card inviting the user to try text selection in the com.huawei.scanner app, with
 * an experience button and a known button. shouldShow decides whether the card appears, and
 * prepareContent reports an appear event and adds one to a stored show count. The card's texts
 * come straight from the UpdateCardData. Shared preferences carry state between runs: the show
 * count, and a flag set when either button is tapped; both are cleared when the data asks for an
 * update. A tap hides the card and reports it, and the experience button then opens the data's
 * deep link or offers an install or update dialog.
 */
package com.huawei.ixbeto.textdetectmodule.cards.noticenew

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.hag.abilitykit.proguard.CardDismissHandler
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import app.util.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.UpdateCardData
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.ixbeto.sheetuikit.updatenotice.NoticeNewCardBaseViewHolder
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.hivisioncommon.factorys.AlertDialogFactory
import org.json.JSONObject
import org.koin.core.component.inject

/**
 * context is both the Activity checked for reporting and the source of preferences and strings;
 * textDetectUpdateCardData supplies the texts, the deep link and the validity and update flags.
 */
class TextDetectSelectionStyleUpdateCardViewHolder(
    private val context: Context,
    private val textDetectUpdateCardData: UpdateCardData
) : NoticeNewCardBaseViewHolder(context) {

    /**
     * Returns how many times the card has been recorded as shown, stored under
     * SHOW_TEXT_NEW_CARD_MAX_ATTEMPTS; it is 0 before the first show and after a reset.
     */
    private fun getMaxAttempts(): Int {
        val sharedPreferencesManager = DefaultSharedPreferencesManager.getInstance(context)
        return sharedPreferencesManager.getPrefInt(
            SHOW_TEXT_NEW_CARD_MAX_ATTEMPTS,
            DEFAULT_MAX_ATTEMPTS
        )
    }

    override fun getCardType(): String = "text"

    override fun shouldLimitTitle(): Boolean = true

    override fun getButtons(): List<View> {
        return listOf(buildExperienceButton(), buildKnownButton())
    }

    /**
     * orEmpty turns a null title into an empty string, and the content and subtitle getters below
     * do the same.
     */
    override fun getTitleText() = textDetectUpdateCardData.title().orEmpty()

    override fun getContentText() = textDetectUpdateCardData.description().orEmpty()

    override fun getSubtitleText() = textDetectUpdateCardData.actionText().orEmpty()

    /**
     * Shown only if the buttons were not tapped (or the data asks for an update), the data is
     * valid, fewer than three shows were recorded, the text advance setting is 0, the zone is
     * Chinese, and com.huawei.ixbeto is installed.
     */
    override fun shouldShow(): Boolean {
        val isDataValid = textDetectUpdateCardData.isDataValid()
        // Read before any reset, so a stale true is overridden by the shouldReset term in the
        // return expression rather than re-read.
        val isButtonClicked = PreferenceUtil
            .readBoolean(IS_CLICKED_KNOWN_OR_EXPERIENCE_BUTTON, false)
        val shouldReset = textDetectUpdateCardData.shouldUpdate()
        // The reset sets the show count back to 0 before isOverMaxAttempts runs, so a card already
        // shown 3 times becomes eligible again when the data asks for an update.
        if (shouldReset) resetCardState()
        Logger.info(TAG, "isButtonClicked:$isButtonClicked " +
                "shouldUpdate:$shouldReset" +
                "isDataValid:$isDataValid " +
                "isOverMaxAttempts:${isOverMaxAttempts()}")
        // A missing key counts as 0, and any other stored value hides the card.
        val textAdvanceSetting = DefaultSharedPreferencesManager
            .getInstance(BaseAppUtil.getContext()).getPrefInt(TEXT_ADVANCE_SETTING, 0)
        return (!isButtonClicked || shouldReset) && isDataValid &&
                !isOverMaxAttempts() &&
                textAdvanceSetting == 0 &&
                CustomConfigurationUtil.isChineseZone() &&
                PackageInstallChecker.isPackageInstalled(
                    BaseAppUtil.getContext(),
                    "com.huawei.ixbeto"
                )
    }

    /**
     * Each call counts as one show: at stored counts 0, 1 and 2 the card is eligible, and after
     * the third call the count is 3, so shouldShow returns false.
     */
    override fun prepareContent() {
        reportCardEvent("appear", "text")
        recordAttempt()
    }

    /**
     * Koin resolves both lazily on first use, which happens inside the dialog's positive callback
     * and inside reportCardEvent.
     */
    private val hiVisionLauncher: CardDismissHandler by inject()
    private val sourceInfoProvider: IxbeToStartupInfo by inject()

    private fun recordAttempt() {
        // Reads the count and writes it back plus one, so 2 becomes 3; the second read only feeds
        // the log.
        val currentAttempts = getMaxAttempts()
        saveMaxAttempts(currentAttempts + 1)
        Logger.info(TAG, "This is ${getMaxAttempts()} attempts update")
    }

    private fun isOverMaxAttempts(): Boolean {
        // The limit is inclusive: a count of 3 or more returns true.
        val isOverAttempts = getMaxAttempts() >= MAX_ATTEMPTS
        Logger.info(TAG, "isOverMaxAttempts: $isOverAttempts")
        return isOverAttempts
    }

    /**
     * Only the positive action is set here, and it launches com.huawei.scanner through
     * hiVisionLauncher; the message and the positive button label come from the caller.
     */
    private fun showTwoButtonDialog(messageRes: Int, buttonTextRes: Int) {
        AlertDialogFactory.createTwoButton(
            context, messageRes,
            { _: DialogInterface?, _: Int ->
                hiVisionLauncher.launchApp(context, HIVISION_PACKAGE_NAME)
            }, positiveId = buttonTextRes
        ).show()
    }

    private fun reportCardEvent(motion: String, scanMode: String) {
        // Nothing is reported when the context is not an Activity, because the source is read from
        // the Activity's launching intent, with NORMAL used when source_key is absent.
        if (context is Activity) {
            val source = IntentExtraUtil.getStringExtra(
                context.intent,
                "source_key",
                "NORMAL"
            )
            val cardExtra = JSONObject()
            cardExtra.put("source_package", sourceInfoProvider.triggerPackageName)
            cardExtra.put("source", SourceTypeUtils.getSourceType(source))
            cardExtra.put("scanMode", scanMode)
            cardExtra.put("vision_tab", textDetectUpdateCardData.actionText())
            cardExtra.put("motion", motion)
            cardExtra.put("sessionID", TraceManager.getSessionId())
            // Every card event uses event id 625 and differs only by its motion field: appear,
            // experience or know.
            BasicReporterUtil.report(context, 625, cardExtra)
        }
    }

    private fun saveMaxAttempts(maxAttempts: Int) {
        val sharedPreferencesManager = DefaultSharedPreferencesManager.getInstance(context)
        sharedPreferencesManager.storePrefInt(
            SHOW_TEXT_NEW_CARD_MAX_ATTEMPTS,
            maxAttempts
        )
    }

    private fun buildExperienceButton() = createButtonView().apply {
        // The holder's context is meant here, not the view's own context
        val holderContext = this@TextDetectSelectionStyleUpdateCardViewHolder.context
        if (this is TextView) {
            text = holderContext.getString(R.string.notice_new_jump_to_experience_text)
            BaseAppUtil.setAgeLargeFontText(
                this, 14
            )
            contentDescription =
                holderContext.getString(com.huawei.base.R.string.notice_new_jump_to_experience_text)
        }
        setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                // The card is dismissed and the tap reported before any check, so the card stays
                // hidden even when a dialog follows.
                dismissCard()
                reportCardEvent("experience", "text")
                // When the app is not installed, the install dialog is shown; when it is installed
                // but no activity there handles the deep link, the update dialog is shown.
                if (!PackageManagerUtil.isAppAvailable(holderContext, HIVISION_PACKAGE_NAME)) {
                    Logger.info(TAG, "not install hivision")
                    showTwoButtonDialog(
                        R.string.notice_new_dialog_install_text,
                        R.string.notice_new_jump_to_install_text
                    )
                    return
                }
                if (isDeepLinkSupported()) {
                    openHiVisionDeepLink()
                } else {
                    showTwoButtonDialog(
                        R.string.notice_new_dialog_to_update_text,
                        R.string.notice_new_jump_to_update_text
                    )
                    Logger.info(TAG, "deeplink is not valid")
                }
            }
        })
    }

    /**
     * The known button only dismisses the card and reports the tap; unlike the experience button,
     * it launches nothing.
     */
    private fun buildKnownButton() = createButtonView().apply {
        val holderContext = this@TextDetectSelectionStyleUpdateCardViewHolder.context
        setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                dismissCard()
                reportCardEvent("know", "text")
            }
        })
        if (this is TextView) {
            text = holderContext.getString(R.string.notice_new_known_text)
            contentDescription = holderContext.getString(R.string.notice_new_known_text)
            BaseAppUtil.setAgeLargeFontText(
                this, 14
            )
        }
    }

    /**
     * Builds an intent limited to com.huawei.scanner, with the deep link as its data, and asks the
     * package manager helper whether any activity in that package can take it.
     */
    private fun isDeepLinkSupported(): Boolean {
        val intent = Intent().also {
            it.setPackage(HIVISION_PACKAGE_NAME)
            it.data = Uri.parse(textDetectUpdateCardData.deepLink())
        }
        return PackageManagerUtil.hasActivitySupportForIntent(context, intent)
    }


    /**
     * Targets the same package that isDeepLinkSupported checked and tags the launch with
     * packageName ixbeto_card; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and
     * FLAG_ACTIVITY_CLEAR_TASK clears that task first.
     */
    private fun openHiVisionDeepLink() {
        Logger.info(TAG, "startHiVisionForDeepLink")
        val intent = Intent()
        intent.setPackage("com.huawei.scanner")
        intent.putExtra("packageName", DIRECT_FROM_CARD)
        intent.data = Uri.parse(textDetectUpdateCardData.deepLink())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ActivityLauncher.startActivitySafely(context, intent)
    }

    private fun resetCardState() {
        // Stores actionText followed by title, so "Try" and "Text" give "TryText"; Kotlin's
        // nullable string plus writes a null part as "null".
        val combinedKey = textDetectUpdateCardData.actionText() + textDetectUpdateCardData.title()
        PreferenceUtil.writeString(IS_UPDATE_CARD_BASE_INFO, combinedKey)
        // Clearing the tapped flag and zeroing the count make the card eligible again, subject to
        // the other shouldShow checks.
        PreferenceUtil.writeBoolean(IS_CLICKED_KNOWN_OR_EXPERIENCE_BUTTON, false)
        val sharedPreferencesManager = DefaultSharedPreferencesManager.getInstance(context)
        sharedPreferencesManager.storePrefInt(
            SHOW_TEXT_NEW_CARD_MAX_ATTEMPTS,
            DEFAULT_MAX_ATTEMPTS
        )
    }

    private fun dismissCard() {
        // Hides the card at once and sets the flag that keeps shouldShow false until the data next
        // asks for an update.
        getCardRootView().visibility = View.GONE
        PreferenceUtil.writeBoolean(IS_CLICKED_KNOWN_OR_EXPERIENCE_BUTTON, true)
    }

    companion object {
        private const val TAG = "TextDetectSelectionStyleUpdateCardViewHolder"

        private const val SHOW_TEXT_NEW_CARD_MAX_ATTEMPTS = "show_text_new_card_max_attempts"
        private const val IS_UPDATE_CARD_BASE_INFO = "is_update_card_base_info"
        private const val IS_CLICKED_KNOWN_OR_EXPERIENCE_BUTTON =
            "is_clicked_known_or_experience_button"
        private const val TEXT_ADVANCE_SETTING = "text_advance_setting"
        /**
         * This is the same package that openHiVisionDeepLink writes as a literal.
         */
        private const val HIVISION_PACKAGE_NAME = "com.huawei.scanner"
        /**
         * The starting show count, also used as the default when the count is read.
         */
        private const val DEFAULT_MAX_ATTEMPTS = 0
        private const val MAX_ATTEMPTS = 3
        private const val DIRECT_FROM_CARD = "ixbeto_card"
    }
}
