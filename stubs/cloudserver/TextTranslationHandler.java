/*
 * Stand-in for the HiVision cloud's text translation, POST /hivision/api/ability/text/translation
 * (CloudTranslateService): the text ("queryContent") is answered with its language, the one asked
 * for ("originLanguage") or, for "auto", the one its script shows (Han zh, kana ja, Hangul ko,
 * Cyrillic ru, else en), and the target language asked for ("targetLanguage"). This machine has no
 * translation engine, so the translation ("dst") is the text itself, untranslated; a text without
 * spaces or line breaks is a dictionary query (a word). An empty text is an error (errorCode "1").
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class TextTranslationHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject query = new JSONObject(request);
            String text = query.optString("queryContent").trim();
            if (text.isEmpty()) {
                answer.put("errorCode", "1").put("errorMsg", "empty query");
            } else {
                String origin = query.optString("originLanguage", "auto");
                String language = origin.isEmpty() || "auto".equals(origin) ? languageOf(text) : origin;
                answer.put("errorCode", "0").put("errorMsg", "success").put("result", new JSONObject()
                    .put("query", text)
                    .put("queryLanguage", language)
                    .put("dstLanguage", query.optString("targetLanguage"))
                    .put("dictQuery", !text.matches("(?s).*\\s.*"))
                    .put("dst", text));
            }
        } catch (JSONException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String languageOf(String text) {
        for (int i = 0; i < text.length(); ) {
            int point = text.codePointAt(i);
            Character.UnicodeScript script = Character.UnicodeScript.of(point);
            if (script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA) {
                return "ja";
            }
            if (script == Character.UnicodeScript.HANGUL) {
                return "ko";
            }
            if (script == Character.UnicodeScript.CYRILLIC) {
                return "ru";
            }
            if (script == Character.UnicodeScript.HAN) {
                return text.codePoints().anyMatch(p -> Character.UnicodeScript.of(p) == Character.UnicodeScript.HIRAGANA
                    || Character.UnicodeScript.of(p) == Character.UnicodeScript.KATAKANA) ? "ja" : "zh";
            }
            i += Character.charCount(point);
        }
        return "en";
    }
}
