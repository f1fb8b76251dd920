// Stand-in for the device's screen: the vendor ROM's hidden android.view.SurfaceControl capture
// method screenshot_ext_hw(Rect, int, int, int), which the framework of the host JVM lacks.
// ScreenCaptureUtil looks it up by reflection in the class that the system property
// ixbeto.surfacecontrol names (device.SurfaceControl here). The screen shows the picture file that
// the system property start.screen names, scaled to the requested width x height; with no picture
// set, there is no capture (null).
package device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SurfaceControl {
    public static Bitmap screenshot_ext_hw(Rect crop, int width, int height, int rotation) throws IOException {
        String file = System.getProperty("start.screen");
        if (file == null || file.isEmpty()) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(Paths.get(file));
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (picture == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(picture, width, height, true);
    }
}
