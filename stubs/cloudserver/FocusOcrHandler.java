/*
 * Stand-in for the HiAI cloud OCR, POST /hiai/api/cv/v1/focusocr (the route `aiengineOcrService`
 * that the vision kit's FocusOCRCloudEngine asks for): the picture (base64 "image") is read with
 * Tesseract through the OCR engine stand-in's TesseractOcr; its lines, with their words
 * and corner points in the sent picture's pixels, come back as one text block under the request's
 * requestId.
 */
package cloudserver;

import android.graphics.Point;

import com.huawei.hiai.vision.common.TesseractOcr;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.TextBlock;
import com.huawei.hiai.vision.visionkit.text.TextElement;
import com.huawei.hiai.vision.visionkit.text.TextLine;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public final class FocusOcrHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = new JSONObject(request);
            JSONObject text = recognize(Base64.getMimeDecoder().decode(body.getString("image")));
            // the engine drops the first and last character of "text" before it reads the result
            answer.put("requestId", body.getString("requestId")).put("statusCode", "0")
                .put("description", "success").put("text", "[" + text + "]");
        } catch (JSONException | IllegalArgumentException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject recognize(byte[] picture) throws IOException, JSONException {
        File file = File.createTempFile("focusocr", ".img");
        try {
            Files.write(file.toPath(), picture);
            Text text;
            try {
                text = TesseractOcr.recognize(file);
            } catch (IOException e) {
                throw new IllegalArgumentException("not a picture", e);
            }
            return toJson(text);
        } finally {
            file.delete();
        }
    }

    /** The recognised lines, with their words, as one block of the answer. */
    private static JSONObject toJson(Text text) throws JSONException {
        JSONArray textLines = new JSONArray();
        for (TextBlock block : text.getBlocks()) {
            for (TextLine line : block.getTextLines()) {
                JSONArray elements = new JSONArray();
                for (TextElement element : line.getElements()) {
                    elements.put(new JSONObject().put("value", element.getValue())
                        .put("cornerPoints", corners(element.getCornerPoints())));
                }
                textLines.put(new JSONObject().put("value", line.getValue())
                    .put("cornerPoints", corners(line.getCornerPoints())).put("elements", elements));
            }
        }
        JSONObject block = new JSONObject().put("value", text.getValue()).put("textLines", textLines);
        return new JSONObject().put("value", text.getValue()).put("blocks", new JSONArray().put(block));
    }

    private static JSONArray corners(Point[] points) throws JSONException {
        JSONArray corners = new JSONArray();
        for (Point point : points) {
            corners.put(new JSONObject().put("x", point.x).put("y", point.y));
        }
        return corners;
    }
}
