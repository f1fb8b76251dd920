package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The lite detection screen from the start, with a screenshot's picture (consent given through the
 * OOBE switch): the result sheet opens over that picture, not over the device's screen.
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
}
