/*
 * Stand-in for the HiVision cloud's shopping search, POST /hivision/api/overseav1/service/query:
 * the shops and their commodities are the JSON file that the system property "cloud.shop.catalogue"
 * names ({"providers":[...], "commodities":[...]}, a setting of this machine). The photo's text is
 * read with Tesseract; the commodities whose every name word stands in that text are the answer,
 * with the shops they come from. The first of them is also the answer's search card (title and
 * detailUrl, its defaultUrl), which the object classify client (HwOverseaOldServerClient) reads,
 * and each of them, with its shop and defaultUrl, is a source of the Petal search result (shoppingSearchResult).
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class ShoppingQueryHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            byte[] photo = Base64.getMimeDecoder().decode(new JSONObject(request).getString("photo"));
            String text = PhotoTranslationHandler.recognize(photo).toLowerCase(Locale.ROOT);
            JSONArray commodities = new JSONArray();
            JSONArray providers = new JSONArray();
            String content = HiVisionCloudServer.readFileSetting("cloud.shop.catalogue");
            if (content != null) {
                JSONObject catalogue = new JSONObject(content);
                Set<String> shops = new HashSet<>();
                JSONArray all = catalogue.getJSONArray("commodities");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject commodity = all.getJSONObject(i);
                    if (seen(commodity.getString("name").toLowerCase(Locale.ROOT), text)) {
                        commodities.put(commodity);
                        shops.add(commodity.getString("provider"));
                    }
                }
                JSONArray allShops = catalogue.getJSONArray("providers");
                for (int i = 0; i < allShops.length(); i++) {
                    if (shops.contains(allShops.getJSONObject(i).getString("name"))) {
                        providers.put(allShops.getJSONObject(i));
                    }
                }
            }
            JSONObject result = new JSONObject().put("shoppingInfo", commodities).put("providersInfo", providers);
            if (commodities.length() > 0) {
                JSONObject first = commodities.getJSONObject(0);
                result.put("title", first.getString("name")).put("detailUrl", first.optString("defaultUrl"));
                JSONArray items = new JSONArray();
                for (int i = 0; i < commodities.length(); i++) {
                    JSONObject commodity = commodities.getJSONObject(i);
                    JSONObject source = new JSONObject().put("id", String.valueOf(i)).put("selected", "1")
                            .put("name", commodity.getString("provider")).put("weburl", commodity.optString("defaultUrl"));
                    items.put(new JSONObject().put("source", new JSONArray().put(source)));
                }
                result.put("shoppingSearchResult", new JSONObject().put("templateContent", new JSONObject()
                        .put("items", new JSONArray().put(new JSONObject().put("shoppingInfoItems", items)))));
            }
            answer.put("code", "0000000000").put("desc", "success").put("result", result);
        } catch (JSONException | IllegalArgumentException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean seen(String name, String text) {
        for (String word : name.split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
