// Stand-in for the NLP cloud's short text analysis (POST /nlu/shortAnalyze, a vendor server that
// can't be had here), served by HiVisionCloudServer. It finds the phone numbers, e-mail addresses
// and links in the text it is sent (the body itself, or the "text" of a JSON body) and answers
// with them as NLP entities: {"entityResult": {"ENTITY": {"EMAIL": [...], "URL": [...],
// "PHONE_NUMBER": [...]}}}.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;

final class ShortAnalyzeHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] body;
        try {
            String text = request.trim().startsWith("{") ? new JSONObject(request).optString("text") : request;
            JSONObject entities = new JSONObject();
            for (Map.Entry<String, java.util.regex.Pattern> entry : HiVisionCloudServer.ENTITY_PATTERNS.entrySet()) {
                JSONArray found = new JSONArray();
                Matcher matcher = entry.getValue().matcher(text);
                while (matcher.find()) {
                    found.put(entity(entry.getKey(), matcher.group()));
                }
                if (found.length() > 0) {
                    entities.put(entry.getKey(), found);
                }
            }
            body = new JSONObject().put("entityResult", new JSONObject().put("ENTITY", entities))
                .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = "{\"entityResult\":null}".getBytes(StandardCharsets.UTF_8);
        }
        HiVisionCloudServer.send(exchange, 200, body);
    }

    private static JSONObject entity(String type, String text) throws JSONException {
        JSONObject entity = new JSONObject().put("origin", text);
        switch (type) {
            case "EMAIL":
                return entity.put("email", text);
            case "URL":
                return entity.put("url", text);
            default:
                return entity.put("oriText", text).put("number", text.replaceAll("[ -]", ""));
        }
    }
}
