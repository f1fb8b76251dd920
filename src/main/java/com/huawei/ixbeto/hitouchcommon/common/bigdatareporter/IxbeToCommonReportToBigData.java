/*
 * Keeps process-wide static reporting state: public int id constants, plus fields recording the
 * latest trigger kind, panel type, source package, cloud card url, shopping state and a count of
 * rect modifications. The five trigger flags stay mutually exclusive: setFirstTriggerIxbeTo and
 * each setTriggerBy method set their own flag and clear the other four, so at most one is true
 * after any of them runs, and getCurrentTriggerType reads them back in priority order as a code
 * from 0 to 3. getTextSettingType reads a stored preference to pick one of two labels. All state
 * is plain static fields, so every caller in the process shares it.
 */
package com.huawei.ixbeto.hitouchcommon.common.bigdatareporter;

import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;

public class IxbeToCommonReportToBigData {
    public static final int CARD_EXPOSURED_LOCAL_ID = 90000;
    /**
     * CLICK_RECOGNIZE_BY_RECT, CLICK_LABEL, SWITCH_TAB and IXBETO_FIRST_TRIGGER equal the literal
     * codes that getCurrentTriggerType returns.
     */
    private static final int CLICK_LABEL = 2;
    private static final int CLICK_RECOGNIZE_BY_RECT = 1;
    public static final int DIGEST_ANALYSIS_STATE_ID = 561;
    private static final String FULL_SCREEN_EXTRACTION_TEXT = "full-screen";
    private static final int FULL_SCREEN_SETTING = 0;
    public static final int HIAI_APPEAR_ACTION_BUTTON = 3020;
    public static final int HIAI_CHECKBOX_ADJUSTMENT = 3007;
    public static final int HIAI_CHIP_EVENT_ANIMATION_CLOSE = 3059;
    public static final int HIAI_CHIP_EVENT_ANIMATION_OPEN = 3058;
    public static final int HIAI_CLICK_ACTION_BUTTON = 3021;
    public static final int HIAI_CLICK_MOSAIC = 583;
    public static final int HIAI_CLICK_QRCODE_LABEL = 538;
    public static final int HIAI_CLOSE_PANEL = 3011;
    public static final int HIAI_GENERATE_CARD = 10;
    public static final int HIAI_IDENTIFY_RETURN_RESULTS = 3018;
    public static final int HIAI_INTERFACE_CLICK_CLOSE_BUTTON = 95;
    public static final int HIAI_MODIFY_RECT = 61;
    public static final int HIAI_MULTICLOTHES_RESULT = 557;
    public static final int HIAI_OCR_ANALYSIS_DETAIL = 3000;
    public static final int HIAI_OCR_ANALYSIS_FAIL = 3001;
    public static final int HIAI_OCR_CLICK_LABEL = 537;
    public static final int HIAI_OCR_CLICK_POINTS = 276;
    public static final int HIAI_OCR_CLICK_RECT_MODE = 535;
    public static final int HIAI_OCR_PANEAL_CHANGE = 60;
    public static final int HIAI_OCR_RESELECT_DONE = 3304;
    public static final int HIAI_OCR_SHOW_RESULT = 59;
    public static final int HIAI_PANEL_NO_RESULT = 3006;
    public static final int HIAI_PRIVACY_PROTECT = 568;
    public static final int HIAI_PULL_UP_PANEL = 3303;
    public static final int HIAI_SHOPPING_RESULT_APPEAR = 3017;
    public static final int HIAI_SLIDE_MASK_VIEW = 3008;
    public static final int HIAI_SLIDE_PANEL = 3009;
    public static final int HIAI_SWITCH_PANEL_TAB = 3005;
    public static final int HIAI_TEXT_COMPLETE = 3012;
    public static final int HIAI_TRANSFER_STATION_DRAGGED = 357;
    private static final int IXBETO_FIRST_TRIGGER = 0;
    public static final int IXBETO_OCR_ANALYSIS_LOCAL = 2900;
    private static final int JINGDONG_REPORT_ID = 3;
    public static final int LITE_DETECTION_DETECT = 566;
    public static final int LITE_DETECTION_PULL_UP = 567;
    public static final int MUSIC_RECOGNITION_CLICK_CLOSE = 817;
    public static final int MUSIC_RECOGNITION_FAILD = 820;
    public static final int MUSIC_RECOGNITION_FA_APPEAR = 811;
    public static final int MUSIC_RECOGNITION_FA_CLICK = 813;
    public static final int MUSIC_RECOGNITION_FA_SIMULATE_CLICK = 818;
    public static final int MUSIC_RECOGNITION_LEAVE_PANEL = 814;
    public static final int MUSIC_RECOGNITION_QUICK_SWITCH = 819;
    public static final int MUSIC_RECOGNITION_SLIDE_PANEL = 812;
    public static final int NOTICE_NEW_TEXT_CLICK = 514;
    public static final int NOTICE_NEW_TEXT_GO_TO_EXPRIENCE_CLICK = 625;
    public static final int NOTICE_NEW_TEXT_OPEN = 513;
    public static final int PRIVACY_BACK_CLICK = 3060;
    public static final int PRIVACY_DIALOG_INFO = 3047;
    public static final int PRIVACY_FULLSCREEN_ORNOT = 3048;
    public static final int PRIVACY_LONG_SCREENSHOT_NOT_SUPPORT = 3062;
    public static final int PRIVACY_MODEL_DOWNLOAD = 584;
    public static final int PRIVACY_MODEL_DOWNLOAD_FINISH = 3046;
    public static final int PRIVACY_MODEL_RUNTIME = 585;
    public static final int PRIVACY_MOSAIC_STYLE_OPERATION = 3063;
    public static final int PRIVACY_PROTECT_DATA = 586;
    public static final int PRIVACY_PROTECT_VIEW_APPEAR = 3061;
    private static final String REGIONAL_SELECTION_TEXT = "area";
    public static final int SEARCH_VIEW_CLICK_DATA_ID = 90001;
    private static final int SWITCH_TAB = 3;
    private static final String TAG = "ReportToBigData";
    public static final int TV_PROJECTION_DEVICE_LIST_CANCEL = 1314;
    public static final int TV_PROJECTION_DEVICE_QUANTITY = 1312;
    public static final int TV_PROJECTION_DEVICE_SEARCHING_TIMEOUT = 1317;
    public static final int TV_PROJECTION_DEVICE_SELECTION = 1313;
    public static final int TV_PROJECTION_HIAI_NOTIFICATION = 1319;
    public static final int TV_PROJECTION_HW_ACCOUNT_DIALOG_SHOW = 1320;
    public static final int TV_PROJECTION_NO_NETWORK = 1318;
    public static final int TV_PROJECTION_PLAY_FAIL = 1316;
    public static final int TV_PROJECTION_PLAY_SUCCESSFUL = 1315;
    private static final int VISENZE_REPORT_ID = 2;
    private static final int VMALL_REPORT_ID = 0;
    private static String sCloudCadrUrl = "";
    private static int sCurrentType = 0;
    private static int sDefaultLines = 0;
    private static boolean sIsCurrentPageCommodity = false;
    private static boolean sIsDoubleTab = false;
    /**
     * Starts true, so until a trigger setter runs getCurrentTriggerType returns 0.
     */
    private static boolean sIsFirstTrigger = true;
    private static boolean sIsRectMode = false;
    private static boolean sIsTriggerByClickLabel = false;
    private static boolean sIsTriggerByDragging = false;
    private static boolean sIsTriggerBySwitchingTabs = false;
    private static boolean sIsTriggeredByRect = false;
    /**
     * Raised by addModifyRectCount and set back to 0 only by resetModifyRectCount; the int wraps
     * to a negative value past Integer.MAX_VALUE.
     */
    private static int sModifyRectCount = 0;
    private static String sShoppingType = "";
    /**
     * Starts as the four-character string "null", not a null reference, so callers that read it
     * before setSourcePackage get a non-null value.
     */
    private static String sSourcePackage = "null";
    /**
     * Starts at 1 and changes only through setStateChangeToShopping.
     */
    private static int sStateChangeToShopping = 1;

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private IxbeToCommonReportToBigData() {
    }

    public static void addModifyRectCount() {
        sModifyRectCount++;
    }

    public static String getCloudCardUrl() {
        return sCloudCadrUrl;
    }

    public static int getCurrentPanelType() {
        return sCurrentType;
    }

    /**
     * Checks flags in a fixed order: first trigger gives 0, rect gives 1 and tab switching gives 3
     * only while the current page is a commodity page, click label gives 2 on any page, and
     * everything else, including dragging, falls through to 0. Example: after
     * setTriggerByRect(true) with setCurrentPageCommodity(true) the result is 1, but with a
     * non-commodity page the rect check fails, the click-label and tab flags are false, and the
     * result is 0.
     */
    public static int getCurrentTriggerType() {
        if (sIsFirstTrigger) {
            return 0;
        }
        if (sIsTriggeredByRect && isCurrentPageCommodity()) {
            return 1;
        }
        if (sIsTriggerByClickLabel) {
            return 2;
        }
        if (sIsTriggerBySwitchingTabs && isCurrentPageCommodity()) {
            return 3;
        }
        return 0;
    }

    public static int getDefaultSelectLines() {
        return sDefaultLines;
    }

    public static int getModifyRectCount() {
        return sModifyRectCount;
    }

    public static String getSourcePackage() {
        return sSourcePackage;
    }

    public static int getStateChangeToShopping() {
        return sStateChangeToShopping;
    }

    /**
     * Reads text_advance_setting from the default preferences with 0 as default, so a missing key
     * or a stored 0 gives "full-screen" and any other value gives "area".
     */
    public static String getTextSettingType() {
        if (DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext()).getPrefInt("text_advance_setting", 0) == 0) {
            return FULL_SCREEN_EXTRACTION_TEXT;
        }
        return REGIONAL_SELECTION_TEXT;
    }

    public static boolean isCurrentPageCommodity() {
        return sIsCurrentPageCommodity;
    }

    public static boolean isDoubleTab() {
        return sIsDoubleTab;
    }

    public static boolean isFirstTriggerIxbeTo() {
        return sIsFirstTrigger;
    }

    public static boolean isRectMode() {
        return sIsRectMode;
    }

    public static boolean isTriggerByClickLabel() {
        return sIsTriggerByClickLabel;
    }

    public static boolean isTriggerByDragging() {
        return sIsTriggerByDragging;
    }

    public static boolean isTriggerByRect() {
        return sIsTriggeredByRect;
    }

    public static boolean isTriggerBySwitchingTabs() {
        return sIsTriggerBySwitchingTabs;
    }

    public static void resetModifyRectCount() {
        sModifyRectCount = 0;
    }

    /**
     * Name is spelled setCloudCadrUrl, but the value is the one getCloudCardUrl returns.
     */
    public static void setCloudCadrUrl(String cloudCardUrl) {
        sCloudCadrUrl = cloudCardUrl;
    }

    /**
     * Read by getCurrentTriggerType for the rect and tab-switching cases, so it must be set before
     * the trigger type is read for codes 1 or 3 to appear.
     */
    public static void setCurrentPageCommodity(boolean isCurrentPageCommodity) {
        sIsCurrentPageCommodity = isCurrentPageCommodity;
    }

    public static void setCurrentPanelType(int currentType) {
        sCurrentType = currentType;
    }

    public static void setDefaultSelectLines(int defaultLines) {
        sDefaultLines = defaultLines;
    }

    public static void setDoubleTab(boolean isDoubleTab) {
        sIsDoubleTab = isDoubleTab;
    }

    /**
     * Clears the four other trigger flags whatever the argument; passing false leaves all five
     * false, and getCurrentTriggerType then returns 0.
     */
    public static void setFirstTriggerIxbeTo(boolean isFirstTrigger) {
        sIsFirstTrigger = isFirstTrigger;
        sIsTriggerByDragging = false;
        sIsTriggeredByRect = false;
        sIsTriggerByClickLabel = false;
        sIsTriggerBySwitchingTabs = false;
    }

    public static void setRectMode(boolean isRectMode) {
        sIsRectMode = isRectMode;
    }

    public static void setShoppingProvider(String shoppingType) {
        sShoppingType = shoppingType;
    }

    public static void setSourcePackage(String sourcePackage) {
        sSourcePackage = sourcePackage;
    }

    public static void setStateChangeToShopping(int stateChangeToShopping) {
        sStateChangeToShopping = stateChangeToShopping;
    }

    /**
     * Also clears the first-trigger flag, so getCurrentTriggerType returns 2 after this is called
     * with true, regardless of the commodity page flag.
     */
    public static void setTriggerByClickLabel(boolean isTriggerByClickLabel) {
        sIsTriggerByClickLabel = isTriggerByClickLabel;
        sIsTriggeredByRect = false;
        sIsFirstTrigger = false;
        sIsTriggerByDragging = false;
        sIsTriggerBySwitchingTabs = false;
    }

    /**
     * Clears the first-trigger, rect, click-label and tab-switch flags.
     */
    public static void setTriggerByDragging(boolean isTriggerByDragging) {
        // Dragging has no branch in getCurrentTriggerType, so once this runs the trigger type is 0
        // whichever value is passed.
        sIsTriggerByDragging = isTriggerByDragging;
        sIsFirstTrigger = false;
        sIsTriggerByClickLabel = false;
        sIsTriggeredByRect = false;
        sIsTriggerBySwitchingTabs = false;
    }

    /**
     * Called with false, this clears all five trigger flags and the trigger type becomes 0; with
     * true the type is 1 only while the page is a commodity page.
     */
    public static void setTriggerByRect(boolean isTriggeredByRect) {
        sIsTriggeredByRect = isTriggeredByRect;
        sIsFirstTrigger = false;
        sIsTriggerByDragging = false;
        sIsTriggerBySwitchingTabs = false;
        sIsTriggerByClickLabel = false;
    }

    /**
     * With true the type reported is 3 only on a commodity page; otherwise the trigger type falls
     * back to 0.
     */
    public static void setTriggerBySwitchingTabs(boolean isTriggerBySwitchingTabs) {
        sIsTriggerBySwitchingTabs = isTriggerBySwitchingTabs;
        sIsTriggerByClickLabel = false;
        sIsTriggerByDragging = false;
        sIsTriggeredByRect = false;
        sIsFirstTrigger = false;
    }
}
