/*
 * Stand-in for the analytics collect server (a vendor server that can't be had here), served by
 * HiVisionCloudServer at the root of the route: the app's HiAnalyticsReporter POSTs its events, a
 * JSON array of {eventId, time, values[, channel]}, to the collect address that the route service
 * gives for OPERATION. A non-empty array of events that each name their eventId is kept and
 * answered 200; anything else is refused with 400 and not kept, and any other path is not found.
 * received() lists the events kept, clear() empties them.
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AnalyticsCollectHandler implements HttpHandler {
    private static final List<JSONObject> KEPT = new ArrayList<>();

    public static synchronized List<JSONObject> received() {
        return new ArrayList<>(KEPT);
    }

    public static synchronized void clear() {
        KEPT.clear();
    }

    private static synchronized void keep(JSONArray events) throws JSONException {
        for (int i = 0; i < events.length(); i++) {
            KEPT.add(events.getJSONObject(i));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // This context is the root, so it also meets the paths that no other handler serves.
        if (!exchange.getRequestURI().getPath().equals("/")) {
            HiVisionCloudServer.send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 400;
        try {
            JSONArray events = new JSONArray(request);
            boolean named = events.length() > 0;
            for (int i = 0; i < events.length(); i++) {
                named &= !events.getJSONObject(i).optString("eventId").isEmpty();
            }
            if (named) {
                keep(events);
                code = 200;
            }
        } catch (JSONException e) {
            // not a JSON array of events: refused
        }
        HiVisionCloudServer.send(exchange, code, "{}".getBytes(StandardCharsets.UTF_8));
    }
}
