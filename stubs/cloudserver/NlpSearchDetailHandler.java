/*
 * Stand-in for the HiVision cloud's card detail, GET /hivision/api/nlpSearch/detail?responseId=<id>&type=<type>:
 * answers the card of that type whose data's id (or hotelId) is the one asked, from the same card table as the
 * card search (NlpSearchHandler: the JSON file that the system property "cloud.nlp.cards" names), as
 * {"ret", "msg", "total", "results": [{"type", "data"}]}; no such card, no results.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class NlpSearchDetailHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                query.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        String id = query.get("responseId");
        String type = query.get("type");
        JSONObject answer = new JSONObject();
        int code = 200;
        try {
            if (id == null || id.isEmpty() || type == null) {
                code = 400;
                answer = HiVisionCloudServer.badRequest();
            } else {
                JSONArray results = new JSONArray();
                String content = HiVisionCloudServer.readFileSetting("cloud.nlp.cards");
                JSONArray table = content == null ? new JSONArray() : new JSONArray(content);
                for (int i = 0; i < table.length(); i++) {
                    JSONObject card = table.getJSONObject(i);
                    JSONObject data = card.getJSONObject("data");
                    if (type.equals(String.valueOf(card.optInt("type", -1)))
                            && (id.equals(data.optString("id")) || id.equals(data.optString("hotelId")))) {
                        results.put(new JSONObject().put("type", type).put("data", data));
                        break;
                    }
                }
                answer.put("ret", "0").put("msg", "success").put("total", String.valueOf(results.length()))
                    .put("results", results);
            }
        } catch (JSONException e) {
            code = 500;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
