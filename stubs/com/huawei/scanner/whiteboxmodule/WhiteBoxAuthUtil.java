// Stand-in for the white-box key signing of the vision server's requests (a sign-in service, not rebuilt). It signs
// nothing: the head map names the key asked for and, when asked, the device, so the requests can go out.
package com.huawei.scanner.whiteboxmodule;

import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil;

import java.util.HashMap;
import java.util.Map;

public final class WhiteBoxAuthUtil {
    private WhiteBoxAuthUtil() {
    }

    public static Map<String, String> getWhiteBoxAuthHeadMap(String keyName, boolean withDeviceId) {
        Map<String, String> head = new HashMap<>();
        head.put("keyName", keyName);
        if (withDeviceId) {
            head.put("deviceUdid", OsInfoUtil.getUdid());
        }
        return head;
    }
}
