package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The lite detection screen from the start, with a screenshot's picture (consent given through the
 * OOBE switch, or in the consent dialog that the screen opens without it): the result sheet opens over that picture, not over the device's screen. And the
 * gallery's call of the lite detection service takes the feature flags from the cloud: with share codes
 * open there, their switch on the recommendation screen leads to the bubble of a copied share code.
 */
public class StartLiteDetectionTest {

    @Test
    public void theLiteDetectionScreenShowsTheResultSheetOverThePicture() throws Exception {
        BufferedImage picture = new BufferedImage(940, 470, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 940, 470);
        File file = File.createTempFile("screenshot", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.litedetection.LiteDetectionActivity --es image_uri " + file.getPath()
                + " --es source_key SCREENSHOT_TEXT");
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.litedetection.LiteDetectionActivity\n"));
        assertTrue(last, last.contains("LinearLayout #bottom_sheet"));
        assertTrue(printed, printed.contains("HiAiMaskViewImpl: setBackgroundBitmap bitmap: 320 * 160"));
    }

    /**
     * Without the consent the screen opens the consent dialog for a result: Cancel stores nothing and
     * the screen closes; Agree stores the consent and the screen goes on to its sheet.
     */
    @Test
    public void withoutTheConsentTheDialogAsksAndOnlyAgreeGoesOn() throws Exception {
        File file = File.createTempFile("screenshot", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(940, 470, BufferedImage.TYPE_INT_RGB), "png", file);
        String open = "start -n com.huawei.ixbeto/com.huawei.ixbeto.litedetection.LiteDetectionActivity --es image_uri " + file.getPath()
                + " --es source_key SCREENSHOT_TEXT ; broadcast -a com.example.NOTHING ; start";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                open + " ; input tap 233 243 ; " + open + " ; input tap 89 243");
        int agree = printed.lastIndexOf("screen: com.huawei.ixbeto.app.AgreementActivity\n");
        String cancelled = printed.substring(0, agree);
        assertTrue(printed, cancelled.contains("component=com.huawei.ixbeto/.app.AgreementActivity;B.start_from_lite_detection=true;"));
        assertTrue(printed, cancelled.contains("screen closed: com.huawei.ixbeto.litedetection.LiteDetectionActivity"));
        assertFalse(printed, cancelled.contains("User has agreed the privacy policy"));
        String agreed = printed.substring(agree);
        assertTrue(printed, agreed.contains("User has agreed the privacy policy"));
        assertTrue(printed, agreed.contains("LiteDetectionActivity: onActivityResult requestCode: 7000, resultCode: 101"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.litedetection.LiteDetectionActivity\n"));
        assertTrue(printed, agreed.contains("HiAiMaskViewImpl: setBackgroundBitmap bitmap: 320 * 160"));
    }

    @Test
    public void theGallerysCallOpensShareCodesWhoseSwitchBringsTheBubbleOfACopiedCode() throws Exception {
        File features = File.createTempFile("features", ".json");
        File products = File.createTempFile("tkl", ".json");
        File photo = File.createTempFile("photo", ".png");
        Files.write(features.toPath(), "[{\"name\":\"taokouling\",\"available\":\"true\",\"availablePkgList\":[\"com.tencent.mm\"]}]".getBytes("UTF-8"));
        Files.write(products.toPath(), ("{\"rules\":{\"tkl\":[\"￥[A-Za-z0-9]{11}￥\"],\"hotWords\":[\"#[A-Za-z]+#\"]},\"products\":[]}").getBytes("UTF-8"));
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("cloud.features", features.getPath());
        System.setProperty("cloud.tkl.products", products.getPath());
        String tapSwitch = " ; input tap 281 252 ; clip com.tencent.mm Look ￥AbCdEfGhIjK￥ here";
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                    + " ; bindservice -n com.huawei.ixbeto/.litedetection.service.LiteDetectionService -a com.huawei.ixbeto.BIND_LITEDETECTION"
                    + " --method detectImage --uri file:" + photo.getPath() + " --es packageName {com.huawei.photos/.Main}"
                    + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity" + tapSwitch + tapSwitch);
        } finally {
            System.clearProperty("cloud.features");
            System.clearProperty("cloud.tkl.products");
            features.delete();
            products.delete();
            photo.delete();
        }
        // the switch turned off: the copy starts nothing; turned on again: the copy's bubble shows
        int off = printed.indexOf("clip copied by");
        int on = printed.indexOf("clip copied by", off + 1);
        assertTrue(printed, printed.indexOf("TklSwitch: turnOffTklSwitchProcess") < off);
        assertFalse(printed, printed.substring(off, on).contains("service started:"));
        assertTrue(printed, printed.indexOf("TklSwitch: turnOnTklSwitchProcess") < on);
        assertTrue(printed, printed.substring(on).contains("window over the screen:\n  TextView \"Share codes\""));
    }

    /**
     * The system screenshot UI binds the screenshot detection service (its manifest entry) and hands it
     * the screenshot: the detector reads the screenshot's app from the bundle and picks its scenario,
     * and the binder answers with the image's id.
     */
    @Test
    public void theScreenshotUIsCallOfTheScreenshotDetectionServicePicksTheScreenshotsScenario() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(320, 470, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; bindservice -n com.huawei.ixbeto/.litedetection.service.ScreenShotDetectionService --method detectBitmap"
                + " --arg shot-1 --es packageName {com.tencent.mm/.ui.LauncherUI}");
        assertFalse(printed, printed.contains("bind refused"));
        assertTrue(printed, printed.contains("ScreenShotLiteDetectorImpl: doBitmapDetection packageAndActivityName is {{com.tencent.mm/.ui.LauncherUI}}"));
        assertTrue(printed, printed.contains("SceneFetcher: scene priority is: 3"));
        assertTrue(printed, printed.contains("bound call result: {text=shot-1, found=false,"));
    }

    /**
     * A screenshot with text of an app on the cloud's text extraction list (fetched by the first
     * call) shows the screenshot bubble over the screen; its tap hands the saved screenshot on to
     * the text detection (IxbeToService) and the bubble goes.
     */
    @Test
    public void aScreenshotWithTextShowsTheBubbleWhoseTapHandsTheScreenshotOn() throws Exception {
        BufferedImage picture = new BufferedImage(320, 470, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 470);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString("HELLO", 20, 55);
        File features = File.createTempFile("features", ".json");
        Files.write(features.toPath(), "[{\"name\":\"textExtractionFromScreenshot\",\"available\":\"true\",\"availablePkgList\":[\"com.example\"]}]".getBytes("UTF-8"));
        System.setProperty("cloud.features", features.getPath());
        String detect = " ; bindservice -n com.huawei.ixbeto/.litedetection.service.ScreenShotDetectionService --method detectBitmap"
                + " --es packageName {com.example/.Main} --arg ";
        String printed;
        try {
            printed = StartInputTest.start(picture,
                    "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                    + detect + "shot-0" + detect + "shot-1 ; input tap 24 120");
        } finally {
            System.clearProperty("cloud.features");
            features.delete();
        }
        String second = printed.substring(printed.indexOf("bound call result: {text=shot-1"));
        assertTrue(second, second.contains("window over the screen:\n  FloatLayout"));
        int asked = second.indexOf("service start asked: intent:#Intent;component=com.huawei.ixbeto/.IxbeToService;");
        assertTrue(second, asked > 0);
        String intent = second.substring(asked, second.indexOf('\n', asked));
        assertTrue(intent, intent.contains("S.source_key=SCREENSHOT_TEXT;") && intent.matches(".*S.image_uri=[^;]*tmpScreenshotImage%2F[^;]*\\.jpg;.*"));
        assertTrue(second, second.contains("BubbleWidgetView: BubbleView hide"));
    }

    /**
     * The gallery's own call: detectImage on a photo with text answers the text skill, with the photo as the text.
     */
    @Test
    public void theGallerysDetectImageFindsTheTextOfAPhoto() throws Exception {
        BufferedImage picture = new BufferedImage(640, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 160);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString("HELLO WORLD", 20, 100);
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        ImageIO.write(picture, "png", photo);
        String printed = StartInputTest.start(new BufferedImage(320, 470, BufferedImage.TYPE_INT_RGB),
                "bindservice -n com.huawei.ixbeto/.litedetection.service.LiteDetectionService -a com.huawei.ixbeto.BIND_LITEDETECTION"
                + " --method detectImage --uri file:" + photo.getPath() + " --es packageName {com.huawei.photos/.Main}");
        assertTrue(printed, printed.contains("bound call result: {text=file:" + photo.getPath() + ", found=true,"));
    }

    /** The gallery keeps its switches in the app's lite detection provider and reads them back; an unset one reads the given default. */
    @Test
    public void theGallerysSwitchesAreKeptInTheLiteDetectionProvider() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(320, 470, BufferedImage.TYPE_INT_RGB),
                "insert --uri content://com.huawei.ixbeto.LiteDetectContentProvider --bind gallery_switch:s:TRUE"
                + " ; query --uri content://com.huawei.ixbeto.LiteDetectContentProvider --projection gallery_switch:other_switch --where false");
        assertTrue(printed, printed.contains("query result: 1 rows\n  gallery_switch=true other_switch=false \n"));
    }

    /**
     * On a device whose awareness service starts no listener, the share-code fence is registered with its intent:
     * the copy's broadcast reaches the fence's receiver (CaTklBroadcastReceiver), which starts the bubble service.
     */
    @Test
    public void withoutTheAwarenessListenerTheFencesBroadcastReceiverBringsTheBubble() throws Exception {
        File features = File.createTempFile("features", ".json");
        File products = File.createTempFile("tkl", ".json");
        File photo = File.createTempFile("photo", ".png");
        Files.write(features.toPath(), "[{\"name\":\"taokouling\",\"available\":\"true\",\"availablePkgList\":[\"com.tencent.mm\"]}]".getBytes("UTF-8"));
        Files.write(products.toPath(), ("{\"rules\":{\"tkl\":[\"￥[A-Za-z0-9]{11}￥\"],\"hotWords\":[\"#[A-Za-z]+#\"]},\"products\":[]}").getBytes("UTF-8"));
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("cloud.features", features.getPath());
        System.setProperty("cloud.tkl.products", products.getPath());
        System.setProperty("start.awareness.listener", "false");
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                    + " ; bindservice -n com.huawei.ixbeto/.litedetection.service.LiteDetectionService -a com.huawei.ixbeto.BIND_LITEDETECTION"
                    + " --method detectImage --uri file:" + photo.getPath() + " --es packageName {com.huawei.photos/.Main}"
                    + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity"
                    + " ; clip com.tencent.mm Look ￥AbCdEfGhIjK￥ here");
        } finally {
            System.clearProperty("cloud.features");
            System.clearProperty("cloud.tkl.products");
            System.clearProperty("start.awareness.listener");
            features.delete();
            products.delete();
            photo.delete();
        }
        assertTrue(printed, printed.contains("registerCaFenceWithRules, result: true, isBindService: false"));
        String copied = printed.substring(printed.indexOf("clip copied by"));
        assertTrue(copied, copied.contains("CaTklBroadcastReceiver: CaTklBroadcastReceiver onReceive"));
        assertTrue(copied, copied.contains("service started: com.huawei.ixbeto.taokouling.bubble.TklBubbleService"));
        assertTrue(copied, copied.contains("window over the screen:\n  TextView \"Share codes\""));
    }

    /**
     * The bubble of a share code whose product the cloud knows: its tap starts the first-use dialog's screen, and the
     * dialog's Open shows the product's page in the browser, as no shop app is installed.
     */
    @Test
    public void theShareCodeBubblesTapLeadsThroughTheFirstUseDialogToTheProductPage() throws Exception {
        File features = File.createTempFile("features", ".json");
        File products = File.createTempFile("tkl", ".json");
        File photo = File.createTempFile("photo", ".png");
        Files.write(features.toPath(), "[{\"name\":\"taokouling\",\"available\":\"true\",\"availablePkgList\":[\"com.tencent.mm\"]}]".getBytes("UTF-8"));
        Files.write(products.toPath(), ("{\"rules\":{\"tkl\":[\"￥[A-Za-z0-9]{11}￥\"],\"hotWords\":[\"#[A-Za-z]+#\"]},\"products\":[{\"id\":\"p1\","
                + "\"title\":\"Red shoes\",\"shareCode\":\"￥AbCdEfGhIjK￥\",\"appPackage\":\"com.taobao.taobao\","
                + "\"deepLink\":\"shop://item?id=p1\",\"webUrl\":\"https://example.com/p1\"}]}").getBytes("UTF-8"));
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("cloud.features", features.getPath());
        System.setProperty("cloud.tkl.products", products.getPath());
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                    + " ; bindservice -n com.huawei.ixbeto/.litedetection.service.LiteDetectionService -a com.huawei.ixbeto.BIND_LITEDETECTION"
                    + " --method detectImage --uri file:" + photo.getPath() + " --es packageName {com.huawei.photos/.Main}"
                    + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity"
                    + " ; clip com.tencent.mm Look ￥AbCdEfGhIjK￥ here ; input tap 60 30 ; start ; input tap 260 158");
        } finally {
            System.clearProperty("cloud.features");
            System.clearProperty("cloud.tkl.products");
            features.delete();
            products.delete();
            photo.delete();
        }
        String tapped = printed.substring(printed.lastIndexOf("window over the screen:\n  TextView \"Share codes\""));
        assertTrue(tapped, tapped.contains("component=com.huawei.ixbeto/.taokouling.common.dialog.CaDialogActivity;"));
        assertTrue(tapped, tapped.contains("S.taokouling_web_url=https%3A%2F%2Fexample.com%2Fp1;"));
        String dialog = tapped.substring(tapped.indexOf("screen: com.huawei.ixbeto.taokouling.common.dialog.CaDialogActivity"));
        assertTrue(dialog, dialog.contains("dialog:"));
        assertTrue(dialog, dialog.contains("activity started: intent://example.com/p1#Intent;scheme=https;"));
        assertTrue(dialog, dialog.contains("screen closed: com.huawei.ixbeto.taokouling.common.dialog.CaDialogActivity"));
    }

    /**
     * The awareness service's reboot starts the app's reboot listener, which takes the rules from the cloud and
     * registers the share-code fence again; a share code then copied in WeChat fires it and starts the bubble
     * service, which shows no bubble without the consent and the feature flags.
     */
    @Test
    public void theAwarenessRebootRegistersTheFenceThatACopiedShareCodeFires() throws Exception {
        File products = File.createTempFile("tkl", ".json");
        Files.write(products.toPath(), ("{\"rules\":{\"tkl\":[\"￥[A-Za-z0-9]{11}￥\"],\"hotWords\":[\"#[A-Za-z]+#\"]},\"products\":[]}").getBytes("UTF-8"));
        System.setProperty("cloud.tkl.products", products.getPath());
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "startservice -n com.huawei.ixbeto/com.huawei.ixbeto.taokouling.AwarenessRebootService"
                    + " ; clip com.tencent.mm Look ￥AbCdEfGhIjK￥ here");
        } finally {
            System.clearProperty("cloud.tkl.products");
            products.delete();
        }
        int copy = printed.indexOf("clip copied by");
        assertTrue(printed, printed.substring(0, copy).contains("registerCaFenceWithRules, result: true, isBindService: true"));
        String copied = printed.substring(copy);
        assertTrue(copied, copied.contains("CaBubbleService: onFenceTrigger"));
        assertTrue(copied, copied.contains("service started: com.huawei.ixbeto.taokouling.bubble.TklBubbleService"));
        assertFalse(copied, copied.contains("window over the screen:"));
    }
}
