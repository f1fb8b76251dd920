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
 * recognition (the cloud OCR, served by the stand-in) posts its lines, the sheet puts them on the
 * mask's text selection, a tap on a line selects it (the selection's edge points are the line's
 * corners), and a drag of the selection's start handle up to the line above takes that line in.
 * With text selected, the sheet's arrow moves the sheet, which then blurs the picture under it.
 */
public class StartTextMaskTest {

    @Test
    public void theRecognisedLinesGoOntoTheMaskWhereATapSelectsOneAndAHandleDragMore() throws Exception {
        // the picture fits the host's 320x470 screen, so the mask shows it unscaled
        BufferedImage picture = new BufferedImage(320, 460, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 460);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString("HELLO", 20, 55);
        g.drawString("WORLD", 20, 120);
        File file = File.createTempFile("screenshot", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.litedetection.LiteDetectionActivity --es image_uri " + file.getPath()
                + " --es source_key SCREENSHOT_TEXT"
                // the recognition goes on in the background: a broadcast that nothing receives
                // lets the clocks run five seconds more
                + " ; broadcast -a com.example.NOTHING"
                + " ; input tap 70 105"
                // from the start handle, above the second line's left-top corner, to the first line
                + " ; input swipe 21 72 40 30"
                // the sheet's arrow
                + " ; input tap 160 193");
        Matcher lines = Pattern.compile("TextSelectPresenter: setTextResult start, size: (\\d+)").matcher(printed);
        int last = 0;
        while (lines.find()) {
            last = Integer.parseInt(lines.group(1));
        }
        assertTrue(printed, last > 1);
        assertTrue(printed, printed.contains("TextSelectPresenter: handleOcrViewWithTouchPoint: touchIndex=1"));
        Matcher selected = Pattern.compile("refreshOcr Point\\((\\d+), (\\d+)\\), Point\\((\\d+), (\\d+)\\)").matcher(printed);
        assertTrue(printed, selected.find());
        // from the second line's top to its bottom: below the first line, within the picture
        int top = Integer.parseInt(selected.group(2));
        int bottom = Integer.parseInt(selected.group(4));
        assertTrue(printed, top > 55 && top < 120 && bottom > 100 && bottom <= 140);
        assertTrue(printed, selected.find());
        // now from the first line's top to the second line's bottom
        assertTrue(printed, Integer.parseInt(selected.group(2)) < 55 && Integer.parseInt(selected.group(4)) == bottom);
        // the sheet's background is the lower half of the picture, blurred
        String moved = printed.substring(printed.indexOf("CoordinatorView: onClickArrow"));
        assertTrue(moved, moved.contains("BlurVieManager: getBlurBitmap success"));
    }
}
