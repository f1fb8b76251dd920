/*
 * Turns an incoming deep-link intent into a request for another part of the app. onCreate hands
 * the launching intent to handleUri and then finishes, so all the work happens in one pass.
 * handleUri accepts only two scheme and host pairs and maps the URI path to an action name. It
 * builds that action's payload from the query parameters, as an entry-info object, a string map, a
 * plain string or null. The action name selects a ServerRequest from ServerDispatcher, which
 * receives the payload and is then started; parseMultiPhoneQuery serves only the multi-number
 * paths.
 */
package com.huawei.hitouch.suppliedservice.schema;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hitouch.capacitycamp.capacity.ExpressEntryInfo;
import com.huawei.hitouch.capacitycamp.capacity.MultiPhoneEntryInfo;
import com.huawei.hitouch.capacitycamp.capacity.PhoneCallEntryInfo;
import com.huawei.hitouch.capacitycamp.capacity.map.MapEntryInfo;
import com.huawei.hitouch.capacitycamp.capacity.taxi.TaxiEntryInfo;
import com.huawei.hitouch.constants.PlaceInfo;
import com.huawei.hitouch.controll.server.ServerRequest;
import com.huawei.hitouch.controll.server.ServerDispatcher;
import app.log.Logger;
import app.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets no content view of its own; all of its work happens inside onCreate.
 */
public class IxbeToSchemaActivity extends Activity {

    private static final String TAG = IxbeToSchemaActivity.class.getSimpleName();

    /**
     * finish runs after handleUri returns on every path, including its early returns, so the
     * activity closes whether or not a request was dispatched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(TAG, "onCreate");

        Intent intent = getIntent();
        handleUri(intent);
        finish();
    }

    /**
     * Nothing is sent when any of these hold: the intent is null, the data URI is null, the scheme
     * and host fall outside the accepted pairs, the path is empty, or the path is not recognised.
     */
    protected void handleUri(Intent intent) {
        if (Logger.isNull(TAG, intent)) {
            return;
        }

        String linkUriScheme;
        String linkUriHost;
        Uri uri = intent.getData();
        if (Logger.isNull(TAG, uri)) {
            return;
        }

        Logger.logInfo(TAG, "onCreate uri = " + uri.toString());

        linkUriScheme = uri.getScheme();
        linkUriHost = uri.getHost();
        // Scheme and host must match as a pair, so the scheme of one accepted pair combined with
        // the host of the other is rejected.
        if (!("ixbeto".equals(linkUriScheme) && "com.huawei.ixbeto".equals(linkUriHost)) && !(("hiaction".equals(linkUriScheme) && "com.huawei.hiaction".equals(linkUriHost)))) {
            return;
        }

        // The action name stays empty for unknown paths, and that is what stops the dispatch at
        // the end. The payload stays null for paths that take no parameters or that arrive without
        // a query.
        String ixbetoEntryActionStr = "";
        Object ixbetoEntryActionData = null;

        // Only the path selects the action; each branch below reads its own query keys.
        String path = uri.getPath();
        if (!StringUtil.isNullOrEmpty(path)) {
            Logger.logInfo(TAG, "handleServerPath host " + path);
            // Each optional key is copied only when its name appears in the raw query. A gototaxi
            // link with no query still dispatches gototaxi, but with null data.
            if ("/gototaxi".equals(path)) {
                ixbetoEntryActionStr = "gototaxi";
                String query = uri.getQuery();
                if (!StringUtil.isNullOrEmpty(query)) {
                    TaxiEntryInfo entryInfo = new TaxiEntryInfo();
                    PlaceInfo source = new PlaceInfo();
                    if (query.contains("source_name")) {
                        source.mName = uri.getQueryParameter("source_name");
                    }
                    if (query.contains("source_address")) {
                        source.mAddress = uri.getQueryParameter("source_address");
                    }
                    if (query.contains("source_city")) {
                        source.mCity = uri.getQueryParameter("source_city");
                    }
                    if (query.contains("source_lat")) {
                        source.setLatitude(uri.getQueryParameter("source_lat"));
                    }
                    if (query.contains("source_lng")) {
                        source.setLongitude(uri.getQueryParameter("source_lng"));
                    }

                    PlaceInfo destination = new PlaceInfo();
                    if (query.contains("destination_name")) {
                        destination.mName = uri.getQueryParameter("destination_name");
                    }
                    if (query.contains("destination_address")) {
                        destination.mAddress = uri.getQueryParameter("destination_address");
                    }
                    if (query.contains("destination_city")) {
                        destination.mCity = uri.getQueryParameter("destination_city");
                    }
                    if (query.contains("destination_lat")) {
                        destination.setLatitude(uri.getQueryParameter("destination_lat"));
                    }
                    if (query.contains("destination_lng")) {
                        destination.setLongitude(uri.getQueryParameter("destination_lng"));
                    }
                    // A single maptype value is written to both places, so source and destination
                    // always carry the same map type.
                    if (query.contains("maptype")) {
                        String mapType = uri.getQueryParameter("maptype");
                        source.setMapType(mapType);
                        destination.setMapType(mapType);
                    }
                    entryInfo.mSource = source;
                    entryInfo.mDestination = destination;
                    if (query.contains("biz")) {
                        entryInfo.setBiz(uri.getQueryParameter("biz"));
                    }
                    ixbetoEntryActionData = entryInfo;
                }
            } else if ("/gotomap".equals(path)) {
                // Builds source and destination exactly as the gototaxi branch does, then adds
                // route and action types where gototaxi adds biz.
                ixbetoEntryActionStr = "gotomap";
                String query = uri.getQuery();
                if (!StringUtil.isNullOrEmpty(query)) {
                    MapEntryInfo entryInfo = new MapEntryInfo();
                    PlaceInfo source = new PlaceInfo();
                    if (query.contains("source_name")) {
                        source.mName = uri.getQueryParameter("source_name");
                    }
                    if (query.contains("source_address")) {
                        source.mAddress = uri.getQueryParameter("source_address");
                    }
                    if (query.contains("source_city")) {
                        source.mCity = uri.getQueryParameter("source_city");
                    }
                    if (query.contains("source_lat")) {
                        source.setLatitude(uri.getQueryParameter("source_lat"));
                    }
                    if (query.contains("source_lng")) {
                        source.setLongitude(uri.getQueryParameter("source_lng"));
                    }

                    PlaceInfo destination = new PlaceInfo();
                    if (query.contains("destination_name")) {
                        destination.mName = uri.getQueryParameter("destination_name");
                    }
                    if (query.contains("destination_address")) {
                        destination.mAddress = uri.getQueryParameter("destination_address");
                    }
                    if (query.contains("destination_city")) {
                        destination.mCity = uri.getQueryParameter("destination_city");
                    }
                    if (query.contains("destination_lat")) {
                        destination.setLatitude(uri.getQueryParameter("destination_lat"));
                    }
                    if (query.contains("destination_lng")) {
                        destination.setLongitude(uri.getQueryParameter("destination_lng"));
                    }
                    if (query.contains("maptype")) {
                        String mapType = uri.getQueryParameter("maptype");
                        source.setMapType(mapType);
                        destination.setMapType(mapType);
                    }
                    entryInfo.mSource = source;
                    entryInfo.mDestination = destination;
                    if (query.contains("route_type")) {
                        entryInfo.setRouteType(uri.getQueryParameter("route_type"));
                    }
                    if (query.contains("action_type")) {
                        entryInfo.setActionType(uri.getQueryParameter("action_type"));
                    }
                    ixbetoEntryActionData = entryInfo;
                }
            } else if ("/tel".equals(path)) {
                // Unlike most branches, the action name is set after parsing, but it is set
                // whether or not a query exists.
                String query = uri.getQuery();
                if (!StringUtil.isNullOrEmpty(query)) {
                    PhoneCallEntryInfo phoneCallObj = new PhoneCallEntryInfo();

                    if (query.contains("numbers")) {
                        // numbers may repeat in the query, and only the first occurrence is kept:
                        // numbers=123&numbers=456 yields 123.
                        List<String> phoneNumbers = uri.getQueryParameters("numbers");
                        if (!Logger.isNull(TAG, phoneNumbers) && phoneNumbers.size() > 0) {
                            phoneCallObj.setPhoneNumber(phoneNumbers.get(0));
                        }
                    }
                    if (query.contains("type")) {
                        phoneCallObj.setType(uri.getQueryParameter("type"));
                    }
                    ixbetoEntryActionData = phoneCallObj;
                }
                ixbetoEntryActionStr = "tel";
            } else if ("/multi-tel".equals(path) || "/multi-sms".equals(path)) {
                Logger.logInfo(TAG, "handleServerPath path=" + path + " uri=" + uri);
                String query = uri.getQuery();
                // An empty query gives null data. Otherwise the helper returns an object even when
                // it parsed no numbers.
                MultiPhoneEntryInfo info = StringUtil.isNullOrEmpty(query) ? null : parseMultiPhoneQuery(query, uri);
                if(info != null) {
                    // Both paths share the multiphone action and differ only in this field:
                    // /multi-sms gives sms, and /multi-tel gives call.
                    info.mAction = "/multi-sms".equals(path) ? "sms" : "call";
                }
                ixbetoEntryActionData = info;
                ixbetoEntryActionStr = "multiphone";
            } else if ("/sendmail".equals(path)) {
                ixbetoEntryActionStr = "sendmail";
                String query = uri.getQuery();
                // The payload here is the bare email string, or null when the query lacks the key.
                if (!StringUtil.isNullOrEmpty(query) && query.contains("email")) {
                    ixbetoEntryActionData = uri.getQueryParameter("email");
                }
            } else if ("/contacts-lookup".equals(path)) {
                // The three contact paths all dispatch the same contacts action. The receiver can
                // tell them apart only by the keys in the map: lookupKey and contactId, name and
                // number, or id. For example, /contacts-add?name=Ann yields a map holding only
                // name=Ann.
                ixbetoEntryActionStr = "contacts";
                String query = uri.getQuery();
                if (StringUtil.isNullOrEmpty(query)) {
                    ixbetoEntryActionData = null;
                } else {
                    Map<String, String> sends = new HashMap<>();
                    if (query.contains("lookupKey")) {
                        sends.put("lookupKey", uri.getQueryParameter("lookupKey"));
                    }
                    if (query.contains("contactId")) {
                        sends.put("contactId", uri.getQueryParameter("contactId"));
                    }
                    ixbetoEntryActionData = sends;
                }
            } else if ("/contacts-add".equals(path)) {
                ixbetoEntryActionStr = "contacts";
                String query = uri.getQuery();
                if (StringUtil.isNullOrEmpty(query)) {
                    ixbetoEntryActionData = null;
                } else {
                    Map<String, String> sends = new HashMap<>();
                    if (query.contains("name")) {
                        sends.put("name", uri.getQueryParameter("name"));
                    }
                    if (query.contains("number")) {
                        sends.put("number", uri.getQueryParameter("number"));
                    }
                    ixbetoEntryActionData = sends;
                }
            } else if ("/yellow-page".equals(path)) {
                ixbetoEntryActionStr = "contacts";
                String query = uri.getQuery();
                if (StringUtil.isNullOrEmpty(query)) {
                    ixbetoEntryActionData = null;
                } else {
                    Map<String, String> sends = new HashMap<>();
                    if (query.contains("id")) {
                        sends.put("id", uri.getQueryParameter("id"));
                    }
                    ixbetoEntryActionData = sends;
                }
            } else if ("/settings".equals(path)) {
                // Settings, abstract and arTranslation dispatch with null data because they read
                // no parameters.
                ixbetoEntryActionStr = "settings";
            } else if ("/express".equals(path)) {
                ixbetoEntryActionStr = "express";
                String query = uri.getQuery();
                if (StringUtil.isNullOrEmpty(query)) {
                    // An empty query is logged and sent on as null data rather than stopping the
                    // dispatch.
                    Logger.logWarn(TAG, query);
                    ixbetoEntryActionData = null;
                } else {
                    ExpressEntryInfo expressEntryInfo = new ExpressEntryInfo();
                    if (query.contains("expressNumber")) {
                        expressEntryInfo.mExpressNumber = uri.getQueryParameter("expressNumber");
                    }
                    if (query.contains("expressCompany")) {
                        expressEntryInfo.mExpressCompany = uri.getQueryParameter("expressCompany");
                    }
                    ixbetoEntryActionData = expressEntryInfo;
                }
            } else if ("/abstract".equals(path)) {
                ixbetoEntryActionStr = "abstract";
            } else if ("/launchapp".equals(path)) {
                ixbetoEntryActionStr = "launchapp";
                // Read without checking the query; Uri.getQueryParameter returns null when url is
                // absent, and that null becomes the payload.
                ixbetoEntryActionData = uri.getQueryParameter("url");
            } else if ("/arTranslation".equals(path)) {
                ixbetoEntryActionStr = "artranslation";
            } else {
                // The action name stays empty here, so the check below sends nothing.
                Logger.logInfo(TAG, "not support host ");
            }
            // Every recognised path sets a non-empty name, so this check filters out only the
            // unknown-path case.
            if (!StringUtil.isNullOrEmpty(ixbetoEntryActionStr)) {
                ServerRequest request = ServerDispatcher.getRequest(getBaseContext(), ixbetoEntryActionStr);
                if (!Logger.isNull(TAG, request)) {
                    // The payload is handed over before start is called, and -1 is passed as the
                    // first argument on every path. A null request from the dispatcher skips both
                    // calls.
                    request.deliver(-1, ixbetoEntryActionData);
                    request.start(null);
                }
            }
        }
    }

    /**
     * Reads the paired number and numberType lists from the URI. Numbers are set only when both
     * keys appear in the query and both lists are non-empty; otherwise the returned object holds
     * no numbers but is still non-null. queryString is used only for the substring checks and
     * logging, while the values come from uri.
     */
    protected MultiPhoneEntryInfo parseMultiPhoneQuery(String queryString, Uri uri) {
        Logger.logInfo(TAG, "parseMultiPhoneQuery query=" + queryString);
        boolean b1 = queryString.contains("number");
        boolean b2 = queryString.contains("number");
        Logger.logInfo(TAG,"parseMultiPhoneQuery " + b1 + "   " + b2);
        MultiPhoneEntryInfo info = new MultiPhoneEntryInfo();
        if (queryString.contains("number") && queryString.contains("numberType")) {
            List<String> phoneNumbers = uri.getQueryParameters("number");
            List<String> phoneNumberTypes = uri.getQueryParameters("numberType");
            Logger.logInfo(TAG, "parseMultiPhoneQuery phoneNumbers=" + phoneNumbers + " numberTypes" + phoneNumberTypes);
            if (!Logger.isNull(TAG, phoneNumbers) && phoneNumbers.size() > 0 &&
                    !Logger.isNull(TAG, phoneNumberTypes) && phoneNumberTypes.size() > 0) {
                info.setNumbers(phoneNumbers, phoneNumberTypes);
            }
        }
        return info;
    }
}
