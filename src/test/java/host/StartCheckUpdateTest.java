package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The store update check from the start: on the lite detection screen, the result panel dragged up to expanded (a
 * swipe that starts on the sheet) asks the store for an update of the app a second later (CheckUpdateManager through
 * the panel's pull-up listener); the store stand-in has none to offer (status 3), unless the start publishes one.
 */
public class StartCheckUpdateTest {

    @Test
    public void thePanelPulledUpAsksTheStoreForAnUpdate() throws Exception {
        String printed = pullUp("");
        String after = printed.substring(printed.lastIndexOf("LiteDetectionActivity: onPanelPullUp"));
        assertTrue(after, after.contains("CheckUpdateManager: checkUpdate"));
        assertTrue(after, after.contains("CheckUpdateManager: onUpdateInfo status: 3,"));
    }

    /**
     * With -Dstart.update the store stand-in offers that update (status 7 with its ApkUpgradeInfo): the pulled-up
     * panel shows the store's update dialog with the offered version, and its OK closes it.
     */
    @Test
    public void aPublishedUpdateIsOfferedInTheStoresDialog() throws Exception {
        System.setProperty("start.update", "2:2.0");
        String printed;
        try {
            printed = pullUp(" ; input tap 244 92");
        } finally {
            System.clearProperty("start.update");
        }
        String after = printed.substring(printed.lastIndexOf("LiteDetectionActivity: onPanelPullUp"));
        assertTrue(after, after.contains("UpdateTracker: update dialog shown, version: 2.0"));
        int shown = after.indexOf("dialog:\n");
        assertTrue(after, shown > 0 && after.indexOf("TextView #message \"2.0\"", shown) > 0);
        assertTrue(after, after.indexOf("\nscreen: ", shown) > 0 && after.indexOf("dialog:\n", after.indexOf("\nscreen: ", shown)) < 0);
    }

    /** The start: the lite detection screen of a picture with text, its result panel dragged up, then the more commands. */
    private static String pullUp(String more) throws Exception {
        BufferedImage picture = new BufferedImage(320, 460, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 460);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString("RED SHOES", 10, 55);
        File file = File.createTempFile("screenshot", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        return StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example"
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.litedetection.LiteDetectionActivity --es image_uri " + file.getPath()
                + " --es source_key SCREENSHOT_TEXT ; broadcast -a com.example.NOTHING ; input tap 70 45 ; input swipe 160 330 160 200 300" + more);
    }

    /**
     * The update dialogs' container shows the dialog that its dialog_data Bundle names (the app market one) and closes
     * with it when its OK is pressed.
     */
    @Test
    public void theUpdateDialogContainerShowsTheDialogItsBundleNames() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.update.dialog.DialogActivity"
                + " --esb dialog_data dialog_type need_appmarket_dialog ; input tap 161 124");
        int shown = printed.indexOf("TextView #message \"To update, install an app market first.\"");
        assertTrue(printed, shown > printed.indexOf("screen: com.huawei.ixbeto.update.dialog.DialogActivity\n"));
        assertTrue(printed, printed.indexOf("screen: com.huawei.ixbeto.update.dialog.DialogActivity (finishing)", shown) > shown);
    }
}
