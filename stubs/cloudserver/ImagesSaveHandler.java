// Stand-in for the HuaShan data hub's picture store (POST /datahub/api/v2/images/save, a vendor server
// that can't be had here), served by HiVisionCloudServer at the HuaShan host (the app's asset
// ixbeto_huashan_host.json names localhost and the stand-in's port). It takes the OCR photo report
// (OcrPhotoRequestWrapper): a request with its requestId, business and domain whose image (Base64) is a
// picture is answered {"resultCode": "2000", "desc": "saved <width>x<height>"}; anything else
// is answered resultCode "4001" with what was wrong.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

public final class ImagesSaveHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String code = "4001";
        String desc;
        try {
            JSONObject report = new JSONObject(request);
            BufferedImage picture = null;
            if (!report.optString("image").isEmpty()) {
                picture = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(report.getString("image"))));
            }
            if (report.optString("requestId").isEmpty() || report.optString("business").isEmpty()
                    || report.optString("domain").isEmpty()) {
                desc = "requestId, business or domain missing!";
            } else if (picture == null) {
                desc = "image invalid!";
            } else {
                code = "2000";
                desc = "saved " + picture.getWidth() + "x" + picture.getHeight();
            }
        } catch (JSONException | IllegalArgumentException e) {
            desc = "bad request!";
        }
        HiVisionCloudServer.send(exchange, 200, ("{\"resultCode\":\"" + code + "\",\"desc\":\"" + desc + "\"}")
                .getBytes(StandardCharsets.UTF_8));
    }
}
