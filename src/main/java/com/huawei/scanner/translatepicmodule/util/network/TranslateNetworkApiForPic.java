package com.huawei.scanner.translatepicmodule.util.network;

import com.huawei.hag.abilitykit.proguard.m20;
import com.huawei.scanner.networkmodule.grs.GrsProcess;

/**
 * support for translate network function
 *
 */
public class TranslateNetworkApiForPic {
    /**
     * Server key for translate GRS route url.
     */
    private static final String SERVICE_KEY = "TRANSLATE";

    private static final String TAG = "TranslateNetworkApi";

    public static String getTranslateUrl() {
        // The route is looked up under the TRANSLATE service key and returned unchanged.
        String keyUrl = GrsProcess.getInstance().getSynGrsUrlRouteByIp(SERVICE_KEY);
        m20.c(TAG, "translate keyUrl is:" + keyUrl);
        return keyUrl;
    }
}
