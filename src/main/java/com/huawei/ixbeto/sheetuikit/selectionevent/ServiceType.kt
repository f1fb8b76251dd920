package com.huawei.ixbeto.sheetuikit.selectionevent

/**
 * Each tag is identical to its constant's name.
 */
enum class ServiceType(val tag: String) {
    /** Summary */
    DIGEST("DIGEST"),

    /** TaoKouLing */
    TAOKOULING("TAOKOULING"),

    /** Recognition */
    RECOGNITION("RECOGNITION"),

    /** Full screen translation */
    FULL_SCREEN_TRANSLATION("FULL_SCREEN_TRANSLATION"),

    /** Selection translation */
    TEXT_SELECTION_TRANSLATION("TEXT_SELECTION_TRANSLATION"),

    /** Scan */
    CODE_SCAN("CODE_SCAN"),

    /** Content selection */
    CONTENT_SELECTION("CONTENT_SELECTION"),

    /** ShortCutService */
    SHORT_CUT_SERVICE("SHORT_CUT_SERVICE"),

    /** TEXT RECOGNITION */
    TEXT_RECOGNITION("TEXT_RECOGNITION"),

    /** IMAGE SEGMENTATION */
    IMAGE_SEGMENTATION("IMAGE_SEGMENTATION"),

    /** NEW USER GUIDE */
    DRAGGABLE_IMMERSIVE_NEW_USER_GUIDE("DRAGGABLE_IMMERSIVE_NEW_USER_GUIDE")
}
