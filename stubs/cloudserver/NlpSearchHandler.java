/*
 * Stand-in for the HiVision cloud's card search, POST /hivision/api/nlpSearch: it finds in the text
 * it is sent (nlpInfo.ENTITY.FULLTEXT) the phone numbers, e-mail addresses and links, and answers
 * how many of each ("nlpresult"), and the cards whose name the text holds ("results": {"type",
 * "data"}), from the card table in the JSON file that the system property "cloud.nlp.cards" names
 * ([{"name", "type", "data"}], a setting of this machine; no file, no cards).
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NlpSearchHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject();
        int code = 200;
        try {
            String text = fullText(new JSONObject(request));
            JSONArray found = new JSONArray();
            for (Map.Entry<String, Pattern> entry : HiVisionCloudServer.ENTITY_PATTERNS.entrySet()) {
                int count = 0;
                Matcher matcher = entry.getValue().matcher(text);
                while (matcher.find()) {
                    count++;
                }
                if (count > 0) {
                    found.put(new JSONObject().put("type", entry.getKey()).put("count", count));
                }
            }
            JSONArray results = cards(text);
            answer.put("ret", 0).put("msg", "success").put("total", results.length()).put("results", results)
                .put("nlpresult", found).put("resCode", 0)
                .put("url", "https://localhost:" + exchange.getLocalAddress().getPort() + "/hivision/card");
        } catch (JSONException e) {
            code = 400;
            try {
                answer.put("ret", 400).put("msg", "body is not JSON").put("resCode", 400);
            } catch (JSONException ignored) {
                // the answer keeps what it has
            }
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The cards of the table whose name the text holds (letter case aside), in the table's order.
     */
    private static JSONArray cards(String text) throws IOException, JSONException {
        JSONArray results = new JSONArray();
        String content = HiVisionCloudServer.readFileSetting("cloud.nlp.cards");
        if (content == null) {
            return results;
        }
        JSONArray table = new JSONArray(content);
        String lower = text.toLowerCase(Locale.ROOT);
        for (int i = 0; i < table.length(); i++) {
            JSONObject card = table.getJSONObject(i);
            String name = card.optString("name").toLowerCase(Locale.ROOT);
            if (!name.isEmpty() && lower.contains(name)) {
                results.put(new JSONObject().put("type", card.getInt("type")).put("data", card.getJSONObject("data")));
            }
        }
        return results;
    }

    private static String fullText(JSONObject request) throws JSONException {
        JSONObject entity = request.getJSONObject("nlpInfo").getJSONObject("ENTITY");
        JSONArray texts = entity.optJSONArray("FULLTEXT");
        StringBuilder text = new StringBuilder();
        for (int i = 0; texts != null && i < texts.length(); i++) {
            text.append(texts.getJSONObject(i).optString("text")).append('\n');
        }
        return text.toString();
    }
}
