/*
 * Carries a recognition result code together with its result bundle.
 */
package codescan.view

import android.os.Bundle

data class CodeScanResultData(val resultCode: Int, val resultData: Bundle)
