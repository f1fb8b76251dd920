/*
 * Stand-in for the HiAI cloud OCR, POST /hiai/api/cv/v1/focusocr (the route `aiengineOcrService`
 * that the vision kit's FocusOCRCloudEngine asks for): the picture (base64 "image") is read with
 * Tesseract (Debian's tesseract-ocr, as the OCR engine stand-in does); its lines, with their words
 * and corner points in the sent picture's pixels, come back as one text block under the request's
 * requestId.
 */
package cloudserver;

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
import java.util.LinkedHashMap;
import java.util.Map;

public final class FocusOcrHandler implements HttpHandler {
    private static final int TSV_COLUMNS = 12;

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
        } catch (JSONException | IllegalArgumentException | InterruptedException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject recognize(byte[] picture) throws IOException, InterruptedException, JSONException {
        File file = File.createTempFile("focusocr", ".img");
        try {
            Files.write(file.toPath(), picture);
            ProcessBuilder builder = new ProcessBuilder("tesseract", file.getPath(), "stdout", "tsv");
            // one thread: tesseract's OpenMP threads crawl on a busy machine
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.getErrorStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IllegalArgumentException("not a picture");
            }
            return toText(tsv);
        } finally {
            file.delete();
        }
    }

    /** Tesseract's word rows (level 5) grouped into lines of one block. */
    private static JSONObject toText(String tsv) throws JSONException {
        Map<String, JSONObject> lines = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] cells = row.split("\t", -1);
            if (cells.length != TSV_COLUMNS || !"5".equals(cells[0]) || cells[11].trim().isEmpty()) {
                continue;
            }
            int left = Integer.parseInt(cells[6]);
            int top = Integer.parseInt(cells[7]);
            int right = left + Integer.parseInt(cells[8]);
            int bottom = top + Integer.parseInt(cells[9]);
            String word = cells[11].trim();
            JSONObject element = new JSONObject().put("value", word)
                .put("cornerPoints", corners(left, top, right, bottom));
            String key = cells[2] + "/" + cells[3] + "/" + cells[4];
            JSONObject line = lines.get(key);
            if (line == null) {
                line = new JSONObject().put("value", word).put("cornerPoints", corners(left, top, right, bottom))
                    .put("elements", new JSONArray());
                lines.put(key, line);
            } else {
                JSONArray box = line.getJSONArray("cornerPoints");
                line.put("value", line.getString("value") + " " + word).put("cornerPoints", corners(
                    Math.min(box.getJSONObject(0).getInt("x"), left), Math.min(box.getJSONObject(0).getInt("y"), top),
                    Math.max(box.getJSONObject(2).getInt("x"), right), Math.max(box.getJSONObject(2).getInt("y"), bottom)));
            }
            line.getJSONArray("elements").put(element);
        }
        JSONArray textLines = new JSONArray();
        StringBuilder value = new StringBuilder();
        for (JSONObject line : lines.values()) {
            textLines.put(line);
            value.append(value.length() == 0 ? "" : "\n").append(line.getString("value"));
        }
        JSONObject block = new JSONObject().put("value", value.toString()).put("textLines", textLines);
        return new JSONObject().put("value", value.toString()).put("blocks", new JSONArray().put(block));
    }

    private static JSONArray corners(int left, int top, int right, int bottom) throws JSONException {
        return new JSONArray().put(point(left, top)).put(point(right, top)).put(point(right, bottom))
            .put(point(left, bottom));
    }

    private static JSONObject point(int x, int y) throws JSONException {
        return new JSONObject().put("x", x).put("y", y);
    }
}
