package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * One update card of the text result: a new function of the scanner app, with the deep link that
 * opens it. The empty card (no arguments) is what a response without update cards gives.
 */
class UpdateCardData(
    private val title: String? = null,
    private val description: String? = null,
    private val actionText: String? = null,
    private val deepLink: String? = null
) : ServiceCardInput {
    fun title(): String? = title

    fun description(): String? = description

    fun actionText(): String? = actionText

    fun deepLink(): String? = deepLink

    /**
     * A card can be shown only with all four texts.
     */
    fun isDataValid(): Boolean =
        listOf(title, description, actionText, deepLink).none { it.isNullOrBlank() }

    /**
     * A valid card other than the one last shown: its action text and title differ from what the
     * holder stored under "is_update_card_base_info" when it last reset its state.
     */
    fun shouldUpdate(): Boolean =
        isDataValid() && PreferenceUtil.readString(KEY_BASE_INFO, "") != actionText + title

    companion object {
        private const val KEY_BASE_INFO = "is_update_card_base_info"
    }
}
