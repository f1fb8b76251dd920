// Stand-in for the NLP cloud's short text analysis (POST /nlu/shortAnalyze, a vendor server that
// can't be had here), served by HiVisionCloudServer. It finds the phone numbers, e-mail addresses
// and links in the text it is sent (the body itself, or the "text" of a JSON body) and answers
// with them as NLP entities: {"entityResult": {"ENTITY": {"EMAIL": [...], "URL": [...],
// "PHONE_NUMBER": [...]}, "wordSeg": {"words": [...]}}}, the words being the text cut into runs of
// letters and digits and single other characters.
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
    private static final java.util.regex.Pattern WORD = java.util.regex.Pattern.compile("(?s)[\\p{L}\\p{N}]+|.");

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
            body = new JSONObject().put("entityResult", new JSONObject().put("ENTITY", entities)
                .put("wordSeg", new JSONObject().put("words", words(text))))
                .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = "{\"entityResult\":null}".getBytes(StandardCharsets.UTF_8);
        }
        HiVisionCloudServer.send(exchange, 200, body);
    }

    /**
     * The text's words: runs of letters and digits, and each other character (spaces too), so
     * that the words joined give the text again.
     */
    private static JSONArray words(String text) {
        JSONArray words = new JSONArray();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            words.put(matcher.group());
        }
        return words;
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
