/*
 * Stand-in for the HAG activity report services (vendor servers that can't be had here), served by
 * HiVisionCloudServer on the HAG route: POST /activities-operation/v1/activities/receipt keeps the
 * receipts of the JSON report it is sent ("receiptList"), POST
 * /promotion-dispatcher-client/v1/promotion/statistics keeps its statistics ("statistics"). A report
 * with the device's endpoint and at least one entry is kept and answered 200; anything else is
 * refused with 400 and not kept. received(path) lists the entries kept for a path, clear() empties
 * them.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HagReportHandler implements HttpHandler {
    public static final String RECEIPT_PATH = "/activities-operation/v1/activities/receipt";

    public static final String STATISTICS_PATH = "/promotion-dispatcher-client/v1/promotion/statistics";

    private static final Map<String, List<JSONObject>> KEPT = new HashMap<>();

    private final String listName;

    public HagReportHandler(String listName) {
        this.listName = listName;
    }

    public static synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(KEPT.getOrDefault(path, new ArrayList<>()));
    }

    public static synchronized void clear() {
        KEPT.clear();
    }

    private static synchronized void keep(String path, JSONArray entries) throws JSONException {
        List<JSONObject> list = KEPT.computeIfAbsent(path, k -> new ArrayList<>());
        for (int i = 0; i < entries.length(); i++) {
            list.add(entries.getJSONObject(i));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 400;
        try {
            JSONObject report = new JSONObject(request);
            JSONArray entries = report.optJSONArray(listName);
            JSONObject device = report.optJSONObject("endpoint") == null ? null
                    : report.getJSONObject("endpoint").optJSONObject("device");
            if (device != null && !device.optString("deviceId").isEmpty() && entries != null && entries.length() > 0) {
                keep(exchange.getRequestURI().getPath(), entries);
                code = 200;
            }
        } catch (JSONException e) {
            // not JSON: refused
        }
        HiVisionCloudServer.send(exchange, code, "{}".getBytes(StandardCharsets.UTF_8));
    }
}
