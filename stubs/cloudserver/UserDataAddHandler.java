// Stand-in for the HiVision user data store (POST /hivision/api/domesticv1/userData/add, a vendor
// server that can't be had here), served by HiVisionCloudServer. It keeps each JSON report it is sent
// that names a category and carries a photo, and answers {"code": "0", "desc": "kept"}; anything else
// is refused with code "400" and not kept. received() lists the kept reports, clear() empties them.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class UserDataAddHandler implements HttpHandler {
    private static final List<JSONObject> REPORTS = new ArrayList<>();

    public static synchronized List<JSONObject> received() {
        return new ArrayList<>(REPORTS);
    }

    public static synchronized void clear() {
        REPORTS.clear();
    }

    /**
     * Drops every kept report of the device; answers how many went.
     */
    static synchronized int removeDevice(String deviceUuid) {
        int before = REPORTS.size();
        REPORTS.removeIf(report -> deviceUuid.equals(report.optString("deviceUuid")));
        return before - REPORTS.size();
    }

    private static synchronized void keep(JSONObject report) {
        REPORTS.add(report);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String code = "400";
        try {
            JSONObject report = new JSONObject(request);
            if (!report.optString("category").isEmpty() && !report.optString("photo").isEmpty()) {
                keep(report);
                code = "0";
            }
        } catch (JSONException e) {
            // not JSON: refused
        }
        byte[] body = ("{\"code\":\"" + code + "\",\"desc\":\"" + ("0".equals(code) ? "kept" : "refused") + "\"}").getBytes(StandardCharsets.UTF_8);
        HiVisionCloudServer.send(exchange, 200, body);
    }
}
