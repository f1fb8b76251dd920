package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Text in the picture reaches the result sheet's mask from the start: the lite detection screen's
 * recognition (the cloud OCR, served by the stand-in) posts its lines, and the sheet puts them on
 * the mask's text selection.
 */
public class StartTextMaskTest {

    @Test
    public void theRecognisedLinesOfAPictureGoOntoTheMask() throws Exception {
        BufferedImage picture = new BufferedImage(940, 470, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 940, 470);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 110));
        g.drawString("HELLO", 60, 180);
        g.drawString("WORLD", 60, 360);
        File file = File.createTempFile("screenshot", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.litedetection.LiteDetectionActivity --es image_uri " + file.getPath()
                + " --es source_key SCREENSHOT_TEXT"
                // the recognition goes on in the background: a broadcast that nothing receives
                // lets the clocks run five seconds more
                + " ; broadcast -a com.example.NOTHING");
        Matcher lines = Pattern.compile("TextSelectPresenter: setTextResult start, size: (\\d+)").matcher(printed);
        int last = 0;
        while (lines.find()) {
            last = Integer.parseInt(lines.group(1));
        }
        assertTrue(printed, last > 0);
    }
}
