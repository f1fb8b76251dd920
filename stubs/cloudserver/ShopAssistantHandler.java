// Stand-in for the HiVision shopping assistant query (POST /hivision/api/shopAssistant/query, a vendor
// server that can't be had here), served by HiVisionCloudServer. It reads the JSON query, decodes its
// Base64 "photo" as a picture and answers in the assistant's result shape: code "0" with the
// picture's size in "desc", the query's traceId as "transactionId", and one item whose pagination
// total is 0 (this stand-in holds no goods). A query without a readable photo is answered with
// code "400".
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

final class ShopAssistantHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject();
        try {
            JSONObject query = new JSONObject(request);
            answer.put("category", query.optString("category")).put("transactionId", query.optString("traceId"));
            BufferedImage picture = null;
            String photo = query.optString("photo");
            if (!photo.isEmpty()) {
                picture = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(photo)));
            }
            if (picture == null) {
                answer.put("code", "400").put("desc", "no picture in the query");
            } else {
                JSONObject item = new JSONObject().put("pagination", new JSONObject().put("total", 0))
                    .put("shoppingInfoItems", new JSONArray());
                answer.put("code", "0").put("desc", picture.getWidth() + "x" + picture.getHeight())
                    .put("result", new JSONObject().put("items", new JSONArray().put(item)));
            }
        } catch (JSONException | IllegalArgumentException e) {
            try {
                answer.put("code", "400").put("desc", "query is not JSON");
            } catch (JSONException ignored) {
                // the answer keeps what it has
            }
        }
        HiVisionCloudServer.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
