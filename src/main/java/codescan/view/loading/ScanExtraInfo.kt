/*
 * An ExtraInfo subclass that adds nothing to its base.
 */
package codescan.view.loading

import app.ocr.result.ExtraInfo

class ScanExtraInfo : ExtraInfo()
