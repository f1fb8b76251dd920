// Stand-in for the device's content manager service (the phone's system service that the action
// com.huawei.contentsensor.action.GET_COMPONENT_CONTENT binds): it answers the text of the top app's
// components between the two points asked, as a JSON list of {"content": <text>} items in the intent
// extra "content". The top app's screen is the picture file that the system property start.screen
// names, over the whole display; its components are the lines that Tesseract reads in it (the HiAI
// vision stand-in's TesseractOcr). With no picture, or one Tesseract can't read, the list is empty.
package device;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.RemoteException;

import com.huawei.contentsensor.IContentManager;
import com.huawei.contentsensor.IContentReceiver;
import com.huawei.hiai.vision.common.TesseractOcr;
import com.huawei.hiai.vision.visionkit.text.TextBlock;
import com.huawei.hiai.vision.visionkit.text.TextLine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class ContentManager extends IContentManager.Stub {
    @Override
    public void getComponentContent(Point[] points, IContentReceiver receiver) throws RemoteException {
        JSONArray items = new JSONArray();
        String file = System.getProperty("start.screen");
        if (file != null && !file.isEmpty() && points != null && points.length == 2) {
            try {
                BitmapFactory.Options size = new BitmapFactory.Options();
                size.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file, size);
                // The picture's pixels in the display's.
                float scaleX = Resources.getSystem().getDisplayMetrics().widthPixels / (float) size.outWidth;
                float scaleY = Resources.getSystem().getDisplayMetrics().heightPixels / (float) size.outHeight;
                for (TextBlock block : TesseractOcr.recognize(new File(file)).getBlocks()) {
                    for (TextLine line : block.getTextLines()) {
                        Point[] box = line.getCornerPoints();
                        if (box[0].x * scaleX >= points[0].x && box[0].y * scaleY >= points[0].y
                                && box[2].x * scaleX <= points[1].x && box[2].y * scaleY <= points[1].y) {
                            items.put(new JSONObject().put("content", line.getValue()));
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                items = new JSONArray();
            }
        }
        receiver.onReceive(new Intent().putExtra("content", items.toString()));
    }
}
