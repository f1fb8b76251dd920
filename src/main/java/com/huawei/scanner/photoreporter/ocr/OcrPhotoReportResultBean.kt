/*
 * Holds the server's result code and description, and classifies a response as a token failure.
 */
package com.huawei.scanner.photoreporter.ocr

data class OcrPhotoReportResultBean(val resultCode: String, val desc: String) {

    /**
     * True only when resultCode is exactly 4000 and desc exactly matches one of the five token
     * messages; for example, 4000 with any other desc gives false, and 2000 with token invalid!
     * also gives false.
     */
    fun isTokenExpired(): Boolean {
        return ((resultCode == ERROR_CODE) &&
                (desc == DESC_TOKEN_NULL ||
                        desc == DESC_TOKEN_INVALID ||
                        desc == DESC_TOKEN_DATE_INVALID ||
                        desc == DESC_TOKEN_EXPIREDAYS_INVALID ||
                (desc == DESC_TOKEN_EXPIRED)))
    }

    companion object {
        private const val ERROR_CODE = "4000"
        private const val DESC_TOKEN_NULL = "token is null!"
        private const val DESC_TOKEN_INVALID = "token invalid!"
        private const val DESC_TOKEN_DATE_INVALID = "date invalid!"
        private const val DESC_TOKEN_EXPIREDAYS_INVALID = "expireDays invalid!"
        private const val DESC_TOKEN_EXPIRED = "token has expired!"
    }
}
