package host;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.awt.image.BufferedImage;

/**
 * The screen-off receiver that the scanner's base activity registers at run time, from the start
 * command: in the Chinese zone a screen that may show over the keyguard (the code result screen)
 * listens for the screen going off, and the system's SCREEN_OFF reaches it.
 */
public class StartScreenOffTest {
    @After
    public void tearDown() {
        System.clearProperty("ro.config.hw_optb");
    }

    @Test
    public void screenOffReachesTheCodeResultScreen() throws Exception {
        System.setProperty("ro.config.hw_optb", "156");
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity --es qrcodeMode url"
                        + " --es result_content https://example.com/a ; broadcast -a android.intent.action.SCREEN_OFF");
        int sent = printed.indexOf("broadcast sent: Intent { act=android.intent.action.SCREEN_OFF");
        assertTrue(printed, printed.contains("isSupportKeyguardLaunch true") && sent > 0);
        assertTrue(printed, printed.indexOf("ScreenOffReceiver: screen off", sent) > 0);
        // The screen's UE events (Chinese zone) reach the analytics manager through ReportScheduler.
        assertTrue(printed, printed.contains("BaseHiAnalyticsReporterManager: reportEventJsonObject"));
    }
}
