// Stand-in for the HMS scan kit class com.huawei.hms.ml.scan.HmsScanBase (vendor SDK, not served by
// any registry): the code type flags. Decoding hands on to ZXing (see ScanUtil).
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int AZTEC_SCAN_TYPE = 1 << 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 2;
    public static final int PDF417_SCAN_TYPE = 1 << 3;
    public static final int CODE39_SCAN_TYPE = 1 << 4;
    public static final int CODE93_SCAN_TYPE = 1 << 5;
    public static final int CODE128_SCAN_TYPE = 1 << 6;
    public static final int EAN13_SCAN_TYPE = 1 << 7;
    public static final int EAN8_SCAN_TYPE = 1 << 8;
    public static final int ITF14_SCAN_TYPE = 1 << 9;
    public static final int UPCCODE_A_SCAN_TYPE = 1 << 10;
    public static final int UPCCODE_E_SCAN_TYPE = 1 << 11;
    public static final int CODABAR_SCAN_TYPE = 1 << 12;
    /** The vendor's applet code, which ZXing cannot read. */
    public static final int WX_SCAN_TYPE = 1 << 13;
    /** The vendor's multi-functional (Harmony) code, which ZXing cannot read. */
    public static final int MULTI_FUNCTIONAL_SCAN_TYPE = 1 << 14;
    public static final int ALL_SCAN_TYPE = 0x1fff;
}
