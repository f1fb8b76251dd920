/*
 * Stand-in for the code value delete service, POST /barcode/v2/result/del: deletes the code values
 * that CodeValueReportHandler keeps for the apkUuid header; without one, a parameter error
 * (00202001).
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class CodeValueDeleteHandler implements HttpHandler {
    private final CodeValueReportHandler reports;

    CodeValueDeleteHandler(CodeValueReportHandler reports) {
        this.reports = reports;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String uuid = exchange.getRequestHeaders().getFirst("apkUuid");
        JSONObject answer = new JSONObject();
        try {
            if (uuid == null || uuid.isEmpty()) {
                answer.put("resultCode", "00202001");
            } else {
                reports.reported.remove(uuid);
                answer.put("resultCode", "0");
            }
        } catch (JSONException e) {
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
