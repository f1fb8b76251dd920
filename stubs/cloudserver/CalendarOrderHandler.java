/*
 * Stand-in for the HiAI calendar cloud, POST /hiai/api/cv/v1/calendar (the route `aiengineOcrService` that the
 * calendar bubble SDK's CalendarKeyInfoCloudEngine asks for): it reads an order's calendar event from the order's
 * text, either the recognised text lines it is sent ("ocr_only") or the text that Tesseract reads from the sent
 * picture ("image_only"). The scene comes from the words of the text (plane, train, hotel, movie, beauty, food,
 * sights), the times from its dates ("2026-12-20 19:30", "2026/12/20", "12-20 19:30", "2026年12月20日"), the title
 * from its first line that is no time, and the place from a line labelled "Address", "Location" or "地址".
 */
package cloudserver;

import com.huawei.hiai.vision.common.TesseractOcr;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.TextBlock;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CalendarOrderHandler implements HttpHandler {
    /** Scene codes with their words, in the order the SDK's own scene check tries them. */
    private static final Object[][] SCENES = {
        {2, Pattern.compile("(flight|boarding|airport|airlines|航班|机场|登机)")},
        {3, Pattern.compile("(train|railway|station|车次|列车|火车|高铁|检票口)")},
        {1, Pattern.compile("(hotel|check-in|check in|酒店|宾馆|入住)")},
        {4, Pattern.compile("(cinema|movie|film|影院|影城|电影)")},
        {6, Pattern.compile("(salon|beauty|spa|美容|美甲|美发)")},
        {5, Pattern.compile("(restaurant|dinner|lunch|table for|餐厅|订座|用餐)")},
        {7, Pattern.compile("(ticket|museum|park|门票|景区|乐园)")},
    };

    private static final Pattern DATE = Pattern.compile(
        "(?:(\\d{4})\\s*[-/.年]\\s*)?(\\d{1,2})\\s*[-/.月]\\s*(\\d{1,2})\\s*[日号]?(?:\\s*(\\d{1,2})\\s*[:：]\\s*(\\d{2}))?");

    private static final Pattern PLACE = Pattern.compile("(?i)^\\s*(?:address|location|venue|地址|地点)\\s*[:：]?\\s*(.+)$");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        JSONObject answer;
        try {
            JSONObject body = new JSONObject(request);
            List<String> lines = "image_only".equals(body.optString("procType"))
                ? recognize(Base64.getMimeDecoder().decode(body.getString("image")))
                : sentLines(body.getJSONObject("ocrResult"));
            answer = new JSONObject().put("statusCode", "0000000000").put("description", "success")
                .put("orderResult", order(lines));
        } catch (JSONException | IllegalArgumentException e) {
            code = 400;
            answer = HiVisionCloudServer.badRequest();
        }
        HiVisionCloudServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The calendar event of the order whose text these lines are. */
    static JSONObject order(List<String> lines) throws JSONException {
        String all = String.join("\n", lines).toLowerCase(Locale.ROOT);
        int scene = 0;
        for (Object[] candidate : SCENES) {
            if (((Pattern) candidate[1]).matcher(all).find()) {
                scene = (Integer) candidate[0];
                break;
            }
        }
        List<String> times = new ArrayList<>();
        String title = "";
        String location = "";
        for (String line : lines) {
            Matcher date = DATE.matcher(line);
            boolean hasTime = false;
            while (date.find()) {
                String time = time(date);
                if (time != null) {
                    hasTime = true;
                    if (!times.contains(time)) {
                        times.add(time);
                    }
                }
            }
            Matcher place = PLACE.matcher(line);
            if (location.isEmpty() && place.find()) {
                location = place.group(1).trim();
            } else if (title.isEmpty() && !hasTime && !line.trim().isEmpty()) {
                title = line.trim();
            }
        }
        JSONObject calendarInfo = new JSONObject().put("sceneType", scene).put("title", title)
            .put("startTime", times.isEmpty() ? "" : times.get(0))
            .put("endTime", times.size() > 1 ? times.get(1) : "")
            .put("location", location);
        return new JSONObject().put("calendarInfo", calendarInfo).put("timeList", new JSONArray(times));
    }

    /** A found date as the calendar reads it ("yyyy-MM-dd HH:mm", "MM-dd" ...); null when it is no date. */
    private static String time(Matcher date) {
        int month = Integer.parseInt(date.group(2));
        int day = Integer.parseInt(date.group(3));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return null;
        }
        String result = String.format(Locale.ROOT, "%02d-%02d", month, day);
        if (date.group(1) != null) {
            result = date.group(1) + "-" + result;
        }
        if (date.group(4) != null) {
            int hour = Integer.parseInt(date.group(4));
            if (hour > 23) {
                return null;
            }
            result += String.format(Locale.ROOT, " %02d:%s", hour, date.group(5));
        }
        return result;
    }

    private static List<String> sentLines(JSONObject ocrResult) throws JSONException {
        List<String> lines = new ArrayList<>();
        JSONArray textLines = ocrResult.getJSONArray("textLines");
        for (int i = 0; i < textLines.length(); i++) {
            lines.add(textLines.getJSONObject(i).optString("value"));
        }
        return lines;
    }

    private static List<String> recognize(byte[] picture) throws IOException {
        File file = File.createTempFile("calendar", ".img");
        try {
            Files.write(file.toPath(), picture);
            Text text;
            try {
                text = TesseractOcr.recognize(file);
            } catch (IOException e) {
                throw new IllegalArgumentException("not a picture", e);
            }
            List<String> lines = new ArrayList<>();
            for (TextBlock block : text.getBlocks()) {
                for (TextLine line : block.getTextLines()) {
                    lines.add(line.getValue());
                }
            }
            return lines;
        } finally {
            file.delete();
        }
    }
}
