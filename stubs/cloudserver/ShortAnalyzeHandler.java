// Stand-in for the NLP cloud's short text analysis (POST /nlu/shortAnalyze, a vendor server that
// can't be had here), served by HiVisionCloudServer. It finds the phone numbers, e-mail addresses,
// links and clock times in the text it is sent (the body itself, or the "text" of a JSON body) and
// answers with them as NLP entities: {"entityResult": {"ENTITY": {"EMAIL": [...], "URL": [...],
// "PHONE_NUMBER": [...], "TIME": [...]}, "wordSeg": {"words": [...]}}}, the words being the text cut
// into runs of letters and digits and single other characters. A time ("10:00", "10:00-11:00", after
// a date "2026-12-20" or "2026/12/20") is normalised to epoch milliseconds on its date, or without
// one on the request's day ("time" and "timeZone", headers or JSON fields, as the app sends them);
// the digits of a time are no phone number.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

final class ShortAnalyzeHandler implements HttpHandler {
    private static final java.util.regex.Pattern WORD = java.util.regex.Pattern.compile("(?s)[\\p{L}\\p{N}]+|.");

    // An optional date (year, month, day), a clock time and an optional end time.
    private static final java.util.regex.Pattern TIME = java.util.regex.Pattern.compile(
        "(?<![\\d/:-])(?:(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})\\s*)?(\\d{1,2}):(\\d{2})(?:\\s*[-~]\\s*(\\d{1,2}):(\\d{2}))?(?![\\d:])");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] body;
        try {
            boolean isJson = request.trim().startsWith("{");
            JSONObject json = isJson ? new JSONObject(request) : new JSONObject();
            String text = isJson ? json.optString("text") : request;
            String zone = json.optString("timeZone", exchange.getRequestHeaders().getFirst("timeZone"));
            String now = json.optString("time", exchange.getRequestHeaders().getFirst("time"));
            List<int[]> timeSpans = new ArrayList<>();
            JSONArray times = times(text, today(now, zone), zoneOf(zone), timeSpans);
            JSONObject entities = new JSONObject();
            if (times.length() > 0) {
                entities.put("TIME", times);
            }
            for (Map.Entry<String, java.util.regex.Pattern> entry : HiVisionCloudServer.ENTITY_PATTERNS.entrySet()) {
                JSONArray found = new JSONArray();
                Matcher matcher = entry.getValue().matcher(text);
                while (matcher.find()) {
                    if (!entry.getKey().equals("PHONE_NUMBER") || !within(matcher, timeSpans)) {
                        found.put(entity(entry.getKey(), matcher.group()));
                    }
                }
                if (found.length() > 0) {
                    entities.put(entry.getKey(), found);
                }
            }
            body = new JSONObject().put("entityResult", new JSONObject().put("ENTITY", entities)
                .put("wordSeg", new JSONObject().put("words", words(text))))
                .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = "{\"entityResult\":null}".getBytes(StandardCharsets.UTF_8);
        }
        HiVisionCloudServer.send(exchange, 200, body);
    }

    /**
     * The text's clock times as TIME entities, their origin text and their start (and end) as epoch
     * milliseconds on their date or else on the given day; the spans found are added to spans.
     */
    private static JSONArray times(String text, LocalDate day, ZoneId zone, List<int[]> spans) throws JSONException {
        JSONArray times = new JSONArray();
        Matcher matcher = TIME.matcher(text);
        while (matcher.find()) {
            try {
                LocalDate date = matcher.group(1) == null ? day : LocalDate.of(Integer.parseInt(matcher.group(1)),
                    Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
                JSONObject normal = new JSONObject().put("start", timestamp(date, zone, matcher.group(4), matcher.group(5)));
                if (matcher.group(6) != null) {
                    normal.put("end", timestamp(date, zone, matcher.group(6), matcher.group(7)));
                }
                times.put(new JSONObject().put("oriText", matcher.group()).put("normalTime", normal));
                spans.add(new int[] {matcher.start(), matcher.end()});
            } catch (java.time.DateTimeException e) {
                // no such date or time of day: not a time
            }
        }
        return times;
    }

    private static JSONObject timestamp(LocalDate date, ZoneId zone, String hour, String minute) throws JSONException {
        LocalTime time = LocalTime.of(Integer.parseInt(hour), Integer.parseInt(minute));
        return new JSONObject().put("timestamp", date.atTime(time).atZone(zone).toInstant().toEpochMilli());
    }

    /** The request's day: its time (epoch milliseconds) in its time zone, or now. */
    private static LocalDate today(String time, String zone) {
        Instant instant;
        try {
            instant = time == null || time.isEmpty() ? Instant.now() : Instant.ofEpochMilli(Long.parseLong(time));
        } catch (NumberFormatException e) {
            instant = Instant.now();
        }
        return instant.atZone(zoneOf(zone)).toLocalDate();
    }

    private static ZoneId zoneOf(String zone) {
        try {
            return zone == null || zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone);
        } catch (java.time.DateTimeException e) {
            return ZoneId.systemDefault();
        }
    }

    private static boolean within(Matcher matcher, List<int[]> spans) {
        for (int[] span : spans) {
            if (matcher.start() < span[1] && span[0] < matcher.end()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text's words: runs of letters and digits, and each other character (spaces too), so
     * that the words joined give the text again.
     */
    private static JSONArray words(String text) {
        JSONArray words = new JSONArray();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            words.put(matcher.group());
        }
        return words;
    }

    private static JSONObject entity(String type, String text) throws JSONException {
        JSONObject entity = new JSONObject().put("origin", text);
        switch (type) {
            case "EMAIL":
                return entity.put("email", text);
            case "URL":
                return entity.put("url", text);
            default:
                return entity.put("oriText", text).put("number", text.replaceAll("[ -]", ""));
        }
    }
}
