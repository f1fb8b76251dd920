package com.huawei.scanner.translatepicmodule.util.network;

import app.log.Logger;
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
        Logger.debug(TAG, "translate keyUrl is:" + keyUrl);
        return keyUrl;
    }
}
