/*
 * Stand-in for the HiVision cloud's product query, POST /hivision/api/productQuery, which answers
 * the share-code features by the body's "category": the share-code and hot-word rules
 * (taoKouLingAndProductRuleQuery), the products that a share code stands for (taoKouLingQuery) and
 * the products of a hot word (productQuery). Rules and products are the JSON file that the system
 * property "cloud.tkl.products" names ({"rules":{"tkl":[...],"hotWords":[...]}, "products":[{"id",
 * "title", "priceUnit", "shareCode", "hotWord", "appPackage", "deepLink", "webUrl"}]}, a setting of
 * this machine); a share code or hot word that no product has gives an empty list.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ProductQueryHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer;
        try {
            JSONObject body = new JSONObject(request);
            String content = HiVisionCloudServer.readFileSetting("cloud.tkl.products");
            JSONObject data = content == null ? new JSONObject() : new JSONObject(content);
            String category = body.getString("category");
            if ("taoKouLingAndProductRuleQuery".equals(category)) {
                answer = rules(data.optJSONObject("rules"));
            } else {
                JSONArray items = body.getJSONArray("taokoulingList");
                String asked = items.length() == 0 ? "" : items.getJSONObject(0).getString("content");
                boolean shareCode = "taoKouLingQuery".equals(category);
                JSONArray products = matching(data.optJSONArray("products"), shareCode ? "shareCode" : "hotWord", asked);
                answer = shareCode ? shareCodeAnswer(products) : hotWordAnswer(products);
            }
        } catch (JSONException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject rules(JSONObject rules) throws JSONException {
        JSONObject known = rules == null ? new JSONObject() : rules;
        return new JSONObject().put("code", 0)
            .put("tklSection", section(known.optJSONArray("tkl")))
            .put("hotWordsSection", section(known.optJSONArray("hotWords")));
    }

    private static JSONObject section(JSONArray rules) throws JSONException {
        return new JSONObject().put("content", new JSONObject().put("rules", rules == null ? new JSONArray() : rules));
    }

    private static JSONArray matching(JSONArray products, String key, String asked) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (asked.equals(product.optString(key))) {
                found.put(product);
            }
        }
        return found;
    }

    private static JSONObject shareCodeAnswer(JSONArray products) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            items.put(new JSONObject().put("id", product.optString("id")).put("title", product.optString("title"))
                .put("priceUnit", product.optString("priceUnit"))
                .put("links", new JSONObject().put("webUrl", product.optString("webUrl"))
                    .put("appLink", new JSONObject().put("deepLinkUrl", product.optString("deepLink"))
                        .put("appPackage", product.optString("appPackage")))));
        }
        return new JSONObject().put("code", 0)
            .put("itemInfo", new JSONObject().put("detail", new JSONObject().put("products", items)));
    }

    private static JSONObject hotWordAnswer(JSONArray products) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            items.put(new JSONObject().put("id", product.optString("id")).put("title", product.optString("title"))
                .put("priceUnit", product.optString("priceUnit"))
                .put("product", new JSONObject().put("webUrl", product.optString("webUrl"))
                    .put("app", new JSONObject().put("packageName", product.optString("appPackage"))
                        .put("deepLink", product.optString("deepLink")))));
        }
        return new JSONObject().put("code", 0)
            .put("result", new JSONObject().put("resultList", new JSONObject().put("hotWordItemList", items)));
    }
}
