package app.common.hitouch.sheet.fragment.api

/**
 * The mask that a content page hands to the sheet's coordinator with its overlay; a fresh one is
 * made for every content update.
 */
class MaskWrapper private constructor() {
    companion object {
        fun create(): MaskWrapper = MaskWrapper()
    }
}
