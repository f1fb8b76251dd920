package com.huawei.scanner.codescanmodule.utils

import com.google.zxing.BarcodeFormat
import com.huawei.hms.ml.scan.HmsScanBase

/**
 * Convert hms type to zxing type.
 */
class HmsTypeConvert {
    companion object {
        /**
         * code type of hms convert to zxing type.
         * @param integer code type of hms
         * @return zxing type, QR_CODE for unknown or null types
         */
        @JvmStatic
        fun getBarcodeFormat(integer: Int?): BarcodeFormat {
            // Null and every unlisted HMS type, including QR, fall through to QR_CODE, so an
            // unknown input reads as a QR code.
            return when {
                integer == HmsScanBase.CODE128_SCAN_TYPE -> BarcodeFormat.CODE_128
                integer == HmsScanBase.CODE39_SCAN_TYPE -> BarcodeFormat.CODE_39
                integer == HmsScanBase.CODE93_SCAN_TYPE -> BarcodeFormat.CODE_93
                integer == HmsScanBase.CODABAR_SCAN_TYPE -> BarcodeFormat.CODABAR
                integer == HmsScanBase.DATAMATRIX_SCAN_TYPE -> BarcodeFormat.DATA_MATRIX
                integer == HmsScanBase.EAN13_SCAN_TYPE -> BarcodeFormat.EAN_13
                integer == HmsScanBase.EAN8_SCAN_TYPE -> BarcodeFormat.EAN_8
                // ITF14 maps to the general ITF format.
                integer == HmsScanBase.ITF14_SCAN_TYPE -> BarcodeFormat.ITF
                integer == HmsScanBase.UPCCODE_A_SCAN_TYPE -> BarcodeFormat.UPC_A
                integer == HmsScanBase.UPCCODE_E_SCAN_TYPE -> BarcodeFormat.UPC_E
                integer == HmsScanBase.PDF417_SCAN_TYPE -> BarcodeFormat.PDF_417
                integer == HmsScanBase.AZTEC_SCAN_TYPE -> BarcodeFormat.AZTEC
                else -> {
                    BarcodeFormat.QR_CODE
                }
            }
        }
    }
}
