/*
 * Builds the string map of device and app parameters for database authorisation. It holds one
 * device identifier, an encrypted code from DeviceInfoGenerator, the origin code from AuthProcess,
 * a fixed encryption type, the package name, and the manufacturer and brand from ProductUtils.
 */
package com.huawei.scanner.whiteboxmodule;

import android.text.TextUtils;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.whiteboxmodule.auth.DeviceInfoGenerator;

import java.util.HashMap;

public class DatabaseAuthUtil {
    private static final int DEFAULT_LENGTH = 16;
    private static final String EN_TYPE = "TEE";
    private static final String TAG = "DatabaseAuthUtil";

    public static HashMap<String, String> getDatabaseAuthPara() {
        String encryptedCodeParam;
        HashMap<String, String> requestParam = new HashMap<>(16);
        // The UDID is preferred. The serial number goes under "SN" only when the UDID is empty, so
        // the map holds exactly one of the two keys.
        if (!TextUtils.isEmpty(OsInfoUtil.getUdid())) {
            requestParam.put("deviceUdid", OsInfoUtil.getUdid());
        } else {
            requestParam.put("SN", OsInfoUtil.getSN());
        }
        String chinaOriginCode = AuthProcess.getChinaOriginCode();
        String packageName = OsInfoUtil.getAppPackageName(BaseAppUtil.getContext());
        String encryptedCode = DeviceInfoGenerator.getEncryptedCode(packageName, AuthProcess.getOrigin());
        // An empty code is replaced by a fixed non-empty placeholder, so EncryptedCode is never
        // empty.
        if (TextUtils.isEmpty(encryptedCode)) {
            encryptedCodeParam = "no empty string";
        } else {
            encryptedCodeParam = encryptedCode;
        }
        requestParam.put("EncryptedCode", encryptedCodeParam);
        requestParam.put("OriginCode", chinaOriginCode);
        requestParam.put("EncrypType", EN_TYPE);
        requestParam.put("packageName", packageName);
        requestParam.put("manufacturer", ProductUtils.getProductManufacturer());
        requestParam.put("brand", ProductUtils.getProductBrand());
        return requestParam;
    }
}
