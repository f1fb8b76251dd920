package com.huawei.scanner.basicmodule.util.basic

/**
 * The basic module Shared preferences key.
 */
public class SharedPreferencesKey {
    /**
     * The string values are the stored preference keys. Renaming a constant is harmless, but
     * changing a value loses anything saved under the old key. The value of
     * HAS_SHOWN_MULTI_SCREEN_TRANSLATION_TIP says "translate" and has to stay so to read saved
     * data.
     */
    companion object {
        /**
         * Key of Boolean type, to save AI caption clicked action
         */
        public const val IS_AI_CAPTION_ACTION_CLICKED: String = "is_ai_caption_action_clicked"

        /**
         * Key of Boolean type, to save hot news clicked action
         */
        public const val IS_HOT_NEWS_ACTION_CLICKED: String = "is_hot_news_action_clicked"

        /**
         * Key of Boolean type, to save pictures extraction clicked action
         */
        public const val IS_PICTURES_EXTRACTION_ACTION_CLICKED: String = "is_pictures_extraction_action_clicked"

        /**
         * Key of Boolean type, to save schedule creation clicked action
         */
        public const val IS_SCHEDULE_CREATION_ACTION_CLICKED: String = "is_schedule_creation_action_clicked"

        /**
         * Key of Boolean type, to save music recognition clicked action
         */
        public const val IS_MUSIC_RECOGNITION_ACTION_CLICKED: String = "is_music_recognition_action_clicked"

        /**
         * Key of Boolean type, to save privacy protect clicked action
         */
        public const val IS_PRIVACY_PROTECT_ACTION_CLICKED: String = "is_privacy_protect_action_clicked"

        /**
         * Key to check info of AccessibilityPermissionGuideActivity which is shown or not.
         */
        public const val HAS_SHOW_PERMISSION_GUIDE_ACTIVITY: String = "has_show_permission_guide_activity"

        /**
         * Key of Boolean type, to save result scan normal share permission tip which is shown or not.
         */
        public const val SHOWED_NORMAL_TIP: String = "showed_normal_tip"

        /**
         * Key of Boolean type, to save result scan translation share permission tip which is shown or not.
         */
        public const val SHOWED_TRANSLATE_TIP: String = "showed_translate_tip"

        /**
         * Key of Boolean type, to save text tab scan share permission tip which is shown or not.
         */
        public const val SHOWED_TEXT_TIP: String = "showed_text_tip"

        /**
         * Key of Boolean type, to save shopping scan share permission tip which is shown or not.
         */
        public const val SHOWED_SHOPPING_TIP: String = "showed_shopping_tip"

        /**
         * Key of Boolean type, to save ar normal scan save button share permission tip which is shown or not.
         */
        public const val SHOWED_AR_NORMAL_SHARE_SAVE_TIP: String = "showed_ar_normal_share_save_tip"

        /**
         * Key of Boolean type, to save ar translate scan save button share permission tip which is shown or not.
         */
        public const val SHOWED_AR_TRANSLATE_SHARE_SAVE_TIP: String = "showed_ar_translate_share_save_tip"

        /**
         * Key of Boolean type, to save result save button share permission tip which is shown or not.
         */
        public const val SHOWED_RESULT_SHARE_SAVE_TIP: String = "showed_result_share_save_tip"

        /**
         * Key of Boolean type, to save calorie save button share permission tip which is shown or not.
         */
        public const val SHOWED_CALORIE_SHARE_SAVE_TIP: String = "showed_calorie_share_save_tip"

        /**
         * Key of Boolean type, to save the tab item which is clicked or not.
         */
        public const val IS_TAB_ITEM_CLICKED: String = "is_tab_item_clicked"

        /**
         * Key of Boolean type, to save whether multi screen translation tip which is shown or not.
         */
        public const val HAS_SHOWN_MULTI_SCREEN_TRANSLATION_TIP: String = "has_shown_multi_screen_translate_tip"
    }
}
