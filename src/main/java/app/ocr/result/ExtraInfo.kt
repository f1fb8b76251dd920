package app.ocr.result

/**
 * Extra information bound to an overlay view (OverlayCallback.bindExtraInfo); subclasses such as
 * ScanExtraInfo carry what a view needs.
 */
open class ExtraInfo
