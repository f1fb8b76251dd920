/*
 * Stand-in for the code value report service, POST /barcode/v2/result: keeps the reported code
 * value under the apkUuid header of the reporting install, for CodeValueDeleteHandler to delete.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CodeValueReportHandler implements HttpHandler {
    /** The reported code values by apkUuid, for the server's lifetime. */
    final Map<String, List<String>> reported = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String uuid = exchange.getRequestHeaders().getFirst("apkUuid");
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            String codeValue = new JSONObject(request).optString("codeValue");
            if (uuid == null || uuid.isEmpty() || codeValue.isEmpty()) {
                answer.put("resultCode", "00202001");
            } else {
                reported.computeIfAbsent(uuid, key -> new ArrayList<>()).add(codeValue);
                answer.put("resultCode", "0");
            }
        } catch (JSONException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
