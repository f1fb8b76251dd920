// Stand-in for the device's content sensor service (the phone's system service that the action
// huawei.intent.action.CONTENT_SENSOR_SERVICE binds), which the host's device has with
// -Dstart.contentsensor=true. Its digest of the top page is computed from what the device shows: the
// top app (the package of the system property start.top) and the screen, the picture file that
// start.screen names, whose lines Tesseract reads (the HiAI vision stand-in's TesseractOcr): the
// first line is the title, the others the description, the app the source; a JSON object as the
// text page's digest card reads it. With no readable line there is no digest (null). The top
// component is start.top's; events, properties and the bitmap reads are not served.
package device;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.contentsensor.EventListener;
import com.huawei.contentsensor.IContentSensorService;
import com.huawei.hiai.vision.common.TesseractOcr;
import com.huawei.hiai.vision.visionkit.text.TextBlock;
import com.huawei.hiai.vision.visionkit.text.TextLine;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentSensor extends IContentSensorService.Stub {
    @Override
    public void registerEventListener(EventListener eventListener) {
    }

    @Override
    public void unRegisterEventListener(EventListener eventListener) {
    }

    @Override
    public void setProperty(String info) {
    }

    @Override
    public String getDigestData() {
        String file = System.getProperty("start.screen");
        if (file == null || file.isEmpty()) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        try {
            for (TextBlock block : TesseractOcr.recognize(new File(file)).getBlocks()) {
                for (TextLine line : block.getTextLines()) {
                    if (!line.getValue().isBlank()) {
                        lines.add(line.getValue().trim());
                    }
                }
            }
            if (lines.isEmpty()) {
                return null;
            }
            ComponentName top = getCurrentComponentInfo();
            return new JSONObject().put("url", "").put("title", lines.get(0))
                .put("description", String.join(" ", lines.subList(1, lines.size())))
                .put("source", top == null ? "" : top.getPackageName()).toString();
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    @Override
    public String getPointData(Bitmap bitmap, Point[] points) {
        return null;
    }

    @Override
    public String getRectData(Bitmap bitmap, Rect rect) {
        return null;
    }

    @Override
    public ComponentName getCurrentComponentInfo() {
        String top = System.getProperty("start.top");
        return top == null ? null : ComponentName.unflattenFromString(top);
    }
}
