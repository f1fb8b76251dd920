package host;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The OCR photo report from the start: in the Chinese zone, with the improvement plan on (taken over from the voice
 * assistant by the switches' screen), the text page that takes a line hands the screen picture to OcrPhotoReporter,
 * which posts it to the HuaShan host (the asset ixbeto_huashan_host.json: the cloud stand-in) and the stand-in decodes
 * the picture.
 */
public class StartOcrPhotoReportTest {
    @After
    public void tearDown() {
        System.clearProperty("ro.config.hw_optb");
        System.clearProperty("start.assistant");
    }

    @Test
    public void theTextPageReportsTheScreenPictureToTheHuaShanHost() throws Exception {
        System.setProperty("ro.config.hw_optb", "156");
        System.setProperty("start.assistant", "true");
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
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; settings put secure fusion_assistant_user_experience_plan_on true"
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example"
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.litedetection.LiteDetectionActivity --es image_uri " + file.getPath()
                + " --es source_key SCREENSHOT_TEXT ; broadcast -a com.example.NOTHING"
                + " ; input tap 70 45 ; input tap 20 158 ; input tap 116 158 ; broadcast -a com.example.NOTHING");
        assertTrue(printed, printed.contains("OcrPhotoReporter: ocrPhotoReport start"));
        assertTrue(printed, printed.contains("OcrPhotoReporter: ocrPhotoReport resultCode 2000: true"));
    }
}
