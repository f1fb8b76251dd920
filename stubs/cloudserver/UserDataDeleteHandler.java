// Stand-in for the HiVision user data store's delete (POST /hivision/api/domesticv1/userData/delete,
// a vendor server that can't be had here), served by HiVisionCloudServer. A JSON request with the
// category "userDataDelete" and a deviceUuid drops every report that UserDataAddHandler keeps for that
// device and answers {"code": "0000000000", "desc": "deleted <n>"}; anything else is refused with
// code "400" and deletes nothing.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class UserDataDeleteHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            JSONObject body = new JSONObject(request);
            String deviceUuid = body.optString("deviceUuid");
            answer.put("category", body.optString("category"));
            if ("userDataDelete".equals(body.optString("category")) && !deviceUuid.isEmpty()) {
                answer.put("code", "0000000000");
                answer.put("desc", "deleted " + UserDataAddHandler.removeDevice(deviceUuid));
            } else {
                answer.put("code", "400");
                answer.put("desc", "refused");
            }
            answer.put("ext", "");
        } catch (JSONException e) {
            answer = HiVisionCloudServer.badRequest();
            status = 400;
        }
        HiVisionCloudServer.send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
