/*
 * Stand-in for the HiVision cloud's feature flag service, POST /hivision/api/ability/query: the
 * feature table is the JSON array in the file that the system property "cloud.features" names (a
 * setting of this machine; no file, no features). A feature that lists device names or ROM
 * versions is sent only to a device whose request matches one of them; the answer carries the
 * time it was made.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class FeatureConfigHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject device = new JSONObject(request);
            JSONArray features = new JSONArray();
            String content = HiVisionCloudServer.readFileSetting("cloud.features");
            if (content != null) {
                JSONArray table = new JSONArray(content);
                for (int i = 0; i < table.length(); i++) {
                    JSONObject feature = table.getJSONObject(i);
                    if (matches(feature.optJSONArray("availableDeviceNameList"), device.optString("deviceName"))
                            && matches(feature.optJSONArray("availableRomVerList"), device.optString("romVer"))) {
                        features.put(feature);
                    }
                }
            }
            answer.put("code", "0000000000").put("desc", "success")
                .put("result", new JSONObject().put("featureList", features).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(JSONArray allowed, String value) throws JSONException {
        if (allowed == null || allowed.length() == 0) {
            return true;
        }
        for (int i = 0; i < allowed.length(); i++) {
            if (value.contains(allowed.getString(i))) {
                return true;
            }
        }
        return false;
    }
}
