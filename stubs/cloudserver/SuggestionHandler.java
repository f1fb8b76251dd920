// Stand-in for the HiVision feedback store (POST /hivision/api/suggestion, a vendor server that can't
// be had here), served by HiVisionCloudServer. It keeps each feedback report it is sent that names
// its category and whose serviceData (the report as JSON) carries a description, and
// answers {"ret": "200"}; anything else is refused with ret "400" and not kept. received() lists the
// kept reports, clear() empties them.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SuggestionHandler implements HttpHandler {
    private static final List<JSONObject> REPORTS = new ArrayList<>();

    public static synchronized List<JSONObject> received() {
        return new ArrayList<>(REPORTS);
    }

    public static synchronized void clear() {
        REPORTS.clear();
    }

    private static synchronized void keep(JSONObject report) {
        REPORTS.add(report);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String ret = "400";
        try {
            JSONObject report = new JSONObject(request);
            JSONObject content = new JSONObject(report.optString("serviceData", "{}"));
            if (!report.optString("category").isEmpty() && !content.optString("description").isEmpty()) {
                keep(report);
                ret = "200";
            }
        } catch (JSONException e) {
            // not JSON: refused
        }
        HiVisionCloudServer.send(exchange, 200, ("{\"ret\":\"" + ret + "\"}").getBytes(StandardCharsets.UTF_8));
    }
}
