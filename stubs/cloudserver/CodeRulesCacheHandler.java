/*
 * Stand-in for the code rule service, POST /barcode/v1/rules/cache: the rule table is the JSON
 * object in the file that the system property "cloud.code.rules" names ({"cacheVersion": n,
 * "cachePeriod": h, "rules": [...]}; no file, no rules at version 0). A table no newer than the
 * request's cacheVersion answers "not updated" (00203001); otherwise the rules from the request's
 * startIdx, a page at a time, with nextIdx while more remain.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class CodeRulesCacheHandler implements HttpHandler {
    private static final int PAGE_SIZE = 2;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject query = new JSONObject(request);
            int startIdx = query.optInt("startIdx", 0);
            String content = HiVisionCloudServer.readFileSetting("cloud.code.rules");
            JSONObject table = content == null ? new JSONObject() : new JSONObject(content);
            int cacheVersion = table.optInt("cacheVersion", 0);
            if (cacheVersion <= query.optInt("cacheVersion", 0)) {
                answer.put("resultCode", "00203001");
            } else {
                JSONArray rules = table.optJSONArray("rules");
                int size = rules == null ? 0 : rules.length();
                JSONArray page = new JSONArray();
                for (int i = Math.max(startIdx, 0); i < Math.min(startIdx + PAGE_SIZE, size); i++) {
                    page.put(rules.get(i));
                }
                answer.put("resultCode", "0").put("cacheVersion", cacheVersion)
                        .put("cachePeriod", table.optLong("cachePeriod", 0)).put("ruleList", page);
                if (startIdx + PAGE_SIZE < size) {
                    answer.put("nextIdx", startIdx + PAGE_SIZE);
                }
            }
        } catch (JSONException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
