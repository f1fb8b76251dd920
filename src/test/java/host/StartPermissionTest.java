package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;

/**
 * The permission screen from the start (IxbeToPermissionActivity): it asks for the phone state
 * permission (request 100); the home key ends the recognition and lets the screen picture go;
 * allowed, the screen closes and the trigger service is started; denied, the screen closes and the
 * user is guided to the settings by a dialog that names the permissions to grant there.
 */
public class StartPermissionTest {
    private static final String START = "start -n com.huawei.ixbeto/com.huawei.ixbeto.IxbeToPermissionActivity";

    @Test
    public void asksThePermissionAndActsOnTheAnswer() throws Exception {
        BufferedImage screen = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);
        String allowed = StartInputTest.start(screen, START
                + " ; broadcast -a android.intent.action.CLOSE_SYSTEM_DIALOGS --es reason homekey ; permission allow");
        assertTrue(allowed, allowed.contains("permission dialog: [android.permission.READ_PHONE_STATE] (request 100)"));
        assertTrue(allowed, allowed.contains("close system dialogs, reason: homekey"));
        assertTrue(allowed, allowed.contains("ScreenshotRecognize: image has been deleted."));
        assertTrue(allowed, allowed.contains("service start asked: intent:#Intent;component=com.huawei.ixbeto/.IxbeToService"));
        assertTrue(allowed, allowed.contains("screen closed: com.huawei.ixbeto.IxbeToPermissionActivity"));

        String denied = StartInputTest.start(screen, START + " ; permission deny ; start");
        assertTrue(denied, denied.contains("reject the permission"));
        assertTrue(denied, denied.contains("activity started: intent:#Intent;component=com.huawei.ixbeto/com.huawei.scanner.basicmodule.permission.GrantPermissionDialogActivity"));
        assertTrue(denied, denied.contains("screen closed: com.huawei.ixbeto.IxbeToPermissionActivity"));
        // The guide's dialog asks for the camera with media and files (Android 11 and later).
        assertTrue(denied, denied.contains("\"Allow access to the camera, photos and videos to recognize pictures.\""));
    }
}
