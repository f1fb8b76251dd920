// Stand-in for the NLU service of the device's HiAI engine app (com.huawei.hiai, the action
// com.huawei.hiai.nlu.service.INLUService), which the start host's device has when the app is
// installed (-Dstart.apps=com.huawei.hiai). getKeywords answers the keywords of the request's "body":
// its words of letters, longest first (in the text's order among equals), as many as "number" asks,
// as {"code": 0, "message": "success", "keywords": [...]}; a request it can't read gets code 1 and none.
package device;

import com.huawei.hiai.nlu.service.INLUService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HiAiNluService extends INLUService.Stub {
    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    @Override
    public String getKeywords(String requestJson, String extra) {
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(requestJson);
            List<String> words = new ArrayList<>();
            Matcher matcher = WORD.matcher(request.optString("body"));
            while (matcher.find()) {
                if (!words.contains(matcher.group())) {
                    words.add(matcher.group());
                }
            }
            words.sort((a, b) -> b.length() - a.length());
            JSONArray keywords = new JSONArray();
            for (String word : words.subList(0, Math.min(words.size(), Math.max(request.optInt("number", 1), 0)))) {
                keywords.put(word);
            }
            answer.put("code", 0).put("message", "success").put("keywords", keywords);
        } catch (JSONException | NullPointerException e) {
            try {
                answer.put("code", 1).put("message", "bad request");
            } catch (JSONException ignored) {
                // (a fixed key and value)
            }
        }
        return answer.toString();
    }
}
