// Stand-in for the HiVision skill dispatch data delete (POST /hivision/api/ixbeToDataDelete, a vendor
// server that can't be had here), served by HiVisionCloudServer. A JSON request whose
// skillDispatchDeleteUserInfo names a uuid and a switch is kept as a delete order and answered
// {"ret": "0", "msg": "deleted"}; anything else is answered {"ret": "400", "msg": "refused"}.
// received() lists the kept orders, clear() empties them.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SkillDataDeleteHandler implements HttpHandler {
    private static final List<JSONObject> ORDERS = new ArrayList<>();

    public static synchronized List<JSONObject> received() {
        return new ArrayList<>(ORDERS);
    }

    public static synchronized void clear() {
        ORDERS.clear();
    }

    private static synchronized void keep(JSONObject order) {
        ORDERS.add(order);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        int status = 200;
        try {
            JSONObject order = new JSONObject(request).optJSONObject("skillDispatchDeleteUserInfo");
            boolean valid = order != null && !order.optString("uuid").isEmpty()
                && !order.optString("switch").isEmpty();
            if (valid) {
                keep(order);
            }
            answer = new JSONObject().put("ret", valid ? "0" : "400").put("msg", valid ? "deleted" : "refused");
        } catch (JSONException e) {
            answer = HiVisionCloudServer.badRequest();
            status = 400;
        }
        HiVisionCloudServer.send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
