package com.huawei.hag.abilitykit;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the card host app (package com.huawei.ohos.famanager, outside code): the service
 * that the HAG card kit binds (KitServerRemoteAbility). It answers the kit's version query and
 * gives, for each intent of a card request, the service cards of this device that serve that
 * intent. The device's services are read from the JSON file that the system property
 * cardhost.services names ({"<intentName>": [<ability basic info>, ...]}); without it the device
 * has none.
 */
public class KitServerRemoteAbility extends Service {
    /**
     * The kit's version query.
     */
    private static final int QUERY_VERSION = 1004;

    /**
     * The cards that serve the request's intents.
     */
    private static final int CARDS_BY_INTENT = 1006;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            String request = data.readString();
            try {
                if (code == QUERY_VERSION) {
                    reply.writeString(new JSONObject()
                            .put("KitInfo", new JSONObject().put("supportMinVer", "2.0").put("kitAPILevel", "9.0"))
                            .put("apiSupportList", new JSONArray()).toString());
                    return true;
                }
                if (code == CARDS_BY_INTENT) {
                    reply.writeString(cardsByIntent(new JSONObject(request)).toString());
                    return true;
                }
            } catch (JSONException | IOException e) {
                reply.writeString(null);
                return true;
            }
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static JSONObject cardsByIntent(JSONObject request) throws JSONException, IOException {
        JSONObject services = services();
        JSONArray abilities = new JSONArray();
        JSONArray intents = request.optJSONArray("intents");
        for (int i = 0; intents != null && i < intents.length(); i++) {
            JSONArray served = services.optJSONArray(intents.getJSONObject(i).optString("intentName"));
            for (int j = 0; served != null && j < served.length(); j++) {
                abilities.put(served.getJSONObject(j));
            }
        }
        JSONObject result = new JSONObject().put("abilityBasicInfo", abilities);
        if (request.has("callerInfo")) {
            result.put("callerInfo", request.getJSONObject("callerInfo"));
        }
        return new JSONObject().put("code", 0).put("message", "success").put("data", result.toString());
    }

    private static JSONObject services() throws JSONException, IOException {
        String file = System.getProperty("cardhost.services");
        if (file == null) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }
}
