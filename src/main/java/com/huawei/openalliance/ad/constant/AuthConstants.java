/*
 * Holds five hexadecimal string constants, one per server name. Each is written as two literals
 * joined with +, which Java still treats as one compile-time constant. Any change means replacing
 * the whole value, both halves together, since neither half stands alone.
 */
package com.huawei.openalliance.ad.constant;

public interface AuthConstants {
    String ACD_SERVER_SIG = "74d84c11bafca321a5bc6a15452778f9b4712325b41f7f456f28211339d7d75b"
            + "737e010cf2dca434c37a305afc70b3554264b3e9172d0a89b4a727089f80d18cacf8947397ee71cd";

    String CONTENT_SERVER_SIG = "494dbb79ef79fb8ceb36ff90cdff5b24369a11d083a602db6c8a6e440de28977"
            + "d2a4ba29ff224a4a826a249165ecc5bf6c8c8f468a4c2f4d029ca4202a75175da4d9626f89420115";

    String PPS_KIT_CONFIG_SERVER_SIG = "afe1c6f7d304490ac7d4643c7ff4a3b65980fba47cef74fbe5df18ab"
            + "0cc6e2705a334870dab2fd67975e4d8ed3236c57f000af3b790254de956f8184beb3d66992b3924940009877";

    String SDK_SERVER_SIG = "5e96dcf855430cd7d21d619e2eb7fa28cb7a31b0f6ad29f807d63ba1af1047db"
            + "348577d299b0c95c75b0e02cf95ff870017f2d6754110ea7ab50b04a32b7c15273260a9635cbf682";

    String PPS_SDK_REPORT_DATA_SERVER_SIG = "d26583b316fa9b31331bbb771e605aba5e52a633c8057a4484c25b1cf"
            + "10511db7f957e40645c199465a1f2e88d02746677a39722db91f6f75fe57f43fbcf6efbf66dfaf679d1da03";

}
