/*
 * Stand-in for the HiAI cloud label detector, POST /hiai/api/cv/v1/labeldetect (the route
 * `aiengineLabeldetect` that the SDK's ObjectDetector asks for): the picture (base64 "image") is
 * read and its objects are the regions unlike its background (the commonest colour of its edge),
 * each with its box in the sent picture's pixels, largest first, in the generic object category 0
 * (no names: this stand-in knows no label ids), with the share of its box that it fills as its
 * probability. For "onlyLabelDetect" they come back as one label in a bracketed string (the largest
 * one's category and probability, all the boxes), for "saliencyDetectLabelDetect" as a label per
 * object, under the request's requestId.
 */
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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class LabelDetectHandler implements HttpHandler {
    private static final int CATEGORY_OBJECT = 0;

    // A pixel is the background's when its channels differ from it by this much at most in all (JPEG noise).
    private static final int BACKGROUND_DISTANCE = 60;

    // A region smaller than this share of the picture is noise.
    private static final int MIN_AREA_DIVISOR = 1000;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = new JSONObject(request);
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(body.getString("image"))));
            if (picture == null) {
                throw new IllegalArgumentException("not a picture");
            }
            List<int[]> objects = regions(picture);
            answer.put("requestId", body.getString("requestId")).put("statusCode", "0000000000")
                .put("description", "success");
            if ("saliencyDetectLabelDetect".equals(body.optString("procMode"))) {
                JSONArray labels = new JSONArray();
                for (int[] object : objects) {
                    labels.put(new JSONObject().put("category", CATEGORY_OBJECT).put("categoryProbability", solidity(object))
                        .put("objectRects", new JSONArray().put(box(object))));
                }
                answer.put("label", labels);
            } else {
                JSONArray labels = new JSONArray();
                if (!objects.isEmpty()) {
                    JSONArray boxes = new JSONArray();
                    for (int[] object : objects) {
                        boxes.put(box(object));
                    }
                    int[] main = objects.get(0);
                    labels.put(new JSONObject().put("category", CATEGORY_OBJECT)
                        .put("categoryProbability", solidity(main))
                        .put("objectRects", boxes).put("labelContent", new JSONArray()));
                }
                // the SDK drops the first and last character of "label" before it reads the label
                answer.put("label", labels.toString());
            }
        } catch (JSONException | IllegalArgumentException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The regions unlike the background, largest first: left, top, right, bottom (exclusive), pixels. */
    private static List<int[]> regions(BufferedImage picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int background = background(picture);
        boolean[] seen = new boolean[width * height];
        List<int[]> regions = new ArrayList<>();
        for (int start = 0; start < seen.length; start++) {
            if (seen[start] || near(picture.getRGB(start % width, start / width), background)) {
                continue;
            }
            int[] region = {width, height, 0, 0, 0};
            ArrayDeque<Integer> open = new ArrayDeque<>();
            seen[start] = true;
            open.push(start);
            while (!open.isEmpty()) {
                int at = open.pop();
                int x = at % width;
                int y = at / width;
                region[0] = Math.min(region[0], x);
                region[1] = Math.min(region[1], y);
                region[2] = Math.max(region[2], x + 1);
                region[3] = Math.max(region[3], y + 1);
                region[4]++;
                int[][] neighbours = {{x - 1, y}, {x + 1, y}, {x, y - 1}, {x, y + 1}};
                for (int[] next : neighbours) {
                    int index = next[1] * width + next[0];
                    if (next[0] >= 0 && next[0] < width && next[1] >= 0 && next[1] < height && !seen[index]
                        && !near(picture.getRGB(next[0], next[1]), background)) {
                        seen[index] = true;
                        open.push(index);
                    }
                }
            }
            if (region[4] * MIN_AREA_DIVISOR >= seen.length) {
                regions.add(region);
            }
        }
        regions.sort((a, b) -> b[4] - a[4]);
        return regions;
    }

    /** The commonest colour of the picture's edge (in steps of 16 a channel). */
    private static int background(BufferedImage picture) {
        Map<Integer, Integer> counts = new HashMap<>();
        int width = picture.getWidth();
        int height = picture.getHeight();
        for (int x = 0; x < width; x++) {
            counts.merge(picture.getRGB(x, 0) & 0xf0f0f0, 1, Integer::sum);
            counts.merge(picture.getRGB(x, height - 1) & 0xf0f0f0, 1, Integer::sum);
        }
        for (int y = 0; y < height; y++) {
            counts.merge(picture.getRGB(0, y) & 0xf0f0f0, 1, Integer::sum);
            counts.merge(picture.getRGB(width - 1, y) & 0xf0f0f0, 1, Integer::sum);
        }
        return counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey() | 0x080808;
    }

    private static boolean near(int rgb, int background) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((rgb >> shift & 0xff) - (background >> shift & 0xff)) > BACKGROUND_DISTANCE) {
                return false;
            }
        }
        return true;
    }

    /** The share of its box that the region fills. */
    private static double solidity(int[] region) {
        return (double) region[4] / ((region[2] - region[0]) * (region[3] - region[1]));
    }

    private static JSONObject box(int[] region) throws JSONException {
        return new JSONObject().put("left", region[0]).put("top", region[1]).put("right", region[2])
            .put("bottom", region[3]);
    }
}
