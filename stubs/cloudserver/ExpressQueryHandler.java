/*
 * Stand-in for the parcel query, POST /hivision/api/expressQuery ({"expressNumber": n}): the parcels are
 * the JSON object in the file that the system property "cloud.express.parcels" names, each number's
 * parcel package ({"item": [{"cloudLogistics": [{"estimateInfo": [{"expresses": [...]}]}]}]}). Answers
 * {"resultCode": "0", "expressPackage": ...}; a number that no parcel has gets a package without items.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class ExpressQueryHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer;
        try {
            String number = new JSONObject(request).optString("expressNumber");
            if (number.isEmpty()) {
                code = 400;
                answer = HiVisionCloudServer.badRequest();
            } else {
                String content = HiVisionCloudServer.readFileSetting("cloud.express.parcels");
                JSONObject parcels = content == null ? new JSONObject() : new JSONObject(content);
                JSONObject parcel = parcels.optJSONObject(number);
                answer = new JSONObject().put("resultCode", "0")
                        .put("expressPackage", parcel == null ? new JSONObject().put("item", new JSONArray()) : parcel);
            }
        } catch (JSONException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
