package com.huawei.scanner.qrcodemodule.presenter.factories;

import android.graphics.Rect;
import android.text.TextUtils;

import com.huawei.scanner.codescanmodule.entities.UriInfo;
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.handler.BaseInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.CloudInfoHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.EsimCardHandler;
import com.huawei.scanner.qrcodemodule.presenter.handler.GeoInfoHandler;
import com.huawei.scanner.qrcodemodule.util.EsimCardUtil;

import app.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Judgment processing module, mapping of URL information according to basic factory.
 */
public class UriInfoHandlerFactory implements IInfoHandlerFactory<UriInfo> {
    /**
     * geo URI pattern
     */
    private static final Pattern GEO_URL_PATTERN = Pattern.compile("geo:([\\-0-9.]+),([\\-0-9.]+)(?:,([\\-0-9.]+))?"
            + "(?:\\?(.*))?.*", Pattern.CASE_INSENSITIVE);

    /**
     * the length of the "geo:" prefix
     */
    private static final int GEO_LONGITUDE_LATITUDE_LENGTH = 4;

    private static final String TAG = "UriInfoHandlerFactory";

    @Override
    public BaseInfoHandler createInfoHandler(UriInfo qrCodeInfo, Rect originalBound, String resultString,
                                             CodeScanStatus scanStatus) {
        BaseInfoHandler codeHandler;
        // A missing info or URI still yields a cloud handler with empty text rather than null.
        if (qrCodeInfo == null || qrCodeInfo.getUri() == null) {
            Logger.e(TAG, "uriInfo is null");
            codeHandler = new CloudInfoHandler(false, "", originalBound, scanStatus);
        } else {
            String uri = qrCodeInfo.getUri();
            // matches() requires the whole URI to fit the pattern, and CASE_INSENSITIVE also
            // accepts "GEO:".
            Matcher matcher = GEO_URL_PATTERN.matcher(uri);
            if (matcher.matches()) {
                // Parameters after ';' and any query after '?' are dropped, for example
                // "geo:37.78,-122.4;u=35" keeps "geo:37.78,-122.4".
                String[] geoParts = uri.split("[;?]");
                String geoTemp = geoParts.length >= 1 ? geoParts[0] : uri;
                // Removing the 4-character "geo:" prefix leaves "37.78,-122.4", which splits into
                // two numbers; an optional third value is ignored.
                String orderedGeoTemp = geoTemp.substring(GEO_LONGITUDE_LATITUDE_LENGTH);
                String[] locations = orderedGeoTemp.split(",");
                if (locations.length <= 1) {
                    Logger.e(TAG, "geo parse error,locations split out index, change to cloudInfoHandler");
                    codeHandler = new CloudInfoHandler(false, geoTemp, originalBound, scanStatus);
                } else {
                    try {
                        // The first number is read as latitude and the second as longitude, and
                        // longitude is passed first, as GeoInfoHandlerFactory does. The pattern
                        // admits strings such as "1.2.3" that fail to parse, and those go to the
                        // cloud handler.
                        double latitude = Double.parseDouble(locations[0]);
                        double longitude = Double.parseDouble(locations[1].replace(";", ""));
                        codeHandler = new GeoInfoHandler(longitude, latitude, originalBound, scanStatus);
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, "geo parse error, change to cloudInfoHandler");
                        codeHandler = new CloudInfoHandler(false, geoTemp, originalBound, scanStatus);
                    }
                }
            } else if (!TextUtils.isEmpty(uri) && EsimCardUtil.INSTANCE.isNeedConfigureEsimCard(uri)) {
                codeHandler = new EsimCardHandler(uri, originalBound);
            } else {
                // Only ordinary URIs pass true as the first flag; every other cloud fallback here
                // passes false.
                codeHandler = new CloudInfoHandler(true, uri, originalBound, scanStatus);
            }
        }
        return codeHandler;
    }
}
