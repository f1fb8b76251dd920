/*
 * Stand-in for the HiVision cloud's photo translation, POST /hivision/api/ability/photo/translation:
 * the picture (base64 "photo", as the app's request handler names it) is read with Tesseract
 * through the OCR engine stand-in's TesseractOcr (in its languages: Chinese with English on a Chinese
 * device) and each line of text is one region.
 * This machine has no translation engine, so a region's "tranContent" is its recognised text,
 * untranslated.
 */
package cloudserver;

import com.huawei.hiai.vision.common.TesseractOcr;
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

public final class PhotoTranslationHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            byte[] picture = Base64.getMimeDecoder().decode(new JSONObject(request).getString("photo"));
            JSONArray regions = new JSONArray();
            for (String line : recognize(picture).split("\n")) {
                if (!line.isBlank()) {
                    regions.put(new JSONObject().put("content", line.trim()).put("tranContent", line.trim()));
                }
            }
            answer.put("code", "0000000000").put("desc", "success")
                .put("abilityResult", new JSONObject().put("resRegions", regions));
        } catch (JSONException | IllegalArgumentException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The picture's text, as the OCR engine stand-in reads it (shopping reads it too). */
    static String recognize(byte[] picture) throws IOException {
        File file = File.createTempFile("photo", ".img");
        try {
            Files.write(file.toPath(), picture);
            return TesseractOcr.recognize(file).getValue();
        } catch (IOException e) {
            throw new IllegalArgumentException("not a picture", e);
        } finally {
            file.delete();
        }
    }
}
