package codescan.view.loading

import app.ocr.result.Singleton2

/**
 * Has no state of its own. LoadingViewProvider ignores any extra info bound to it.
 */
class ScanExtraInfo : Singleton2()
