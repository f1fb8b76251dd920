/*
 * Stand-in for the HAG marketing page service, POST /user-ability-gallery/v1/pages/query: the page
 * table is the JSON array in the file that the system property "cloud.hag.pages" names (a setting
 * of this machine; no file, no pages). The answer carries the pages whose pageType is the one the
 * request asks for.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class HagPagesHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            String pageType = new JSONObject(request).optString("pageType");
            JSONArray pages = new JSONArray();
            String content = HiVisionCloudServer.readFileSetting("cloud.hag.pages");
            if (content != null) {
                JSONArray table = new JSONArray(content);
                for (int i = 0; i < table.length(); i++) {
                    JSONObject page = table.getJSONObject(i);
                    if (pageType.equals(page.optString("pageType"))) {
                        pages.put(page);
                    }
                }
            }
            answer.put("pages", pages);
        } catch (JSONException e) {
            code = 400;
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
