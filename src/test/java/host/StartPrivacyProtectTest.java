package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The privacy protect screen from the start (PrivacyProtectTextDetectActivity with a screenshot's
 * path), its guide acknowledged: the screenshot's text is recognised, and the phone number and the
 * e-mail address are covered with the mosaic colour on the screen while the other line is not.
 */
public class StartPrivacyProtectTest {
    private static final int MOSAIC = 0x5F6368;

    @Test
    public void thePhoneNumberAndTheAddressAreCoveredFromTheStart() throws Exception {
        File file = screenshot();

        // the guide's OK, in its dialog
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.privacyprotect.PrivacyProtectTextDetectActivity"
                + " --es source_key SCREENSHOT_MOSAIC --es image_uri " + file.getPath() + " ; input tap 246 92");
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.privacyprotect.PrivacyProtectTextDetectActivity\n"));
        assertTrue(last, !last.contains("dialog:"));
        String written = last.substring(last.indexOf("screen written to ") + 18).trim();
        BufferedImage screen = ImageIO.read(new File(written));
        // the picture is shown at half size: the number at (107..369, 275..300), the address at (23..376, 474..507)
        assertEquals(MOSAIC, screen.getRGB(127, 144) & 0xFFFFFF);
        assertEquals(MOSAIC, screen.getRGB(100, 244) & 0xFFFFFF);
        for (int x = 10; x < 110; x++) {
            for (int y = 335; y < 352; y++) {
                assertNotEquals(x + "," + y, MOSAIC, screen.getRGB(x, y) & 0xFFFFFF);
            }
        }
    }

    @Test
    public void aStylePickedOnTheMosaicPageChangesTheCovers() throws Exception {
        File file = screenshot();
        // the guide's OK, the Mosaic button, then the second style's icon on the style page
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.privacyprotect.PrivacyProtectTextDetectActivity"
                + " --es source_key SCREENSHOT_MOSAIC --es image_uri " + file.getPath() + " ; input tap 246 92 ; input tap 160 390 ; input tap 160 333");
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.contains("#mosaicStyleList"));
        String written = last.substring(last.indexOf("screen written to ") + 18).trim();
        BufferedImage screen = ImageIO.read(new File(written));
        // the number's cover (54..185, 138..150) now has the fine mosaic's tiles instead of the colour
        int dark = 0;
        int light = 0;
        for (int x = 56; x < 184; x++) {
            for (int y = 139; y < 149; y++) {
                int rgb = screen.getRGB(x, y) & 0xFFFFFF;
                assertNotEquals(last, MOSAIC, rgb);
                dark += rgb == 0x444444 ? 1 : 0;
                light += rgb == 0x888888 ? 1 : 0;
            }
        }
        assertTrue(last, dark > 100 && light > 100);
    }

    @Test
    public void cancelOnTheMosaicPageBringsBackTheSavedStyle() throws Exception {
        File file = screenshot();
        // the second style previewed, then Cancel: back to the colour cover, the page closed and the menu back
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.privacyprotect.PrivacyProtectTextDetectActivity"
                + " --es source_key SCREENSHOT_MOSAIC --es image_uri " + file.getPath()
                + " ; input tap 246 92 ; input tap 160 390 ; input tap 160 333 ; input tap 80 386");
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, !last.contains("#mosaicStyleList") && last.contains("#menuItems"));
        String written = last.substring(last.indexOf("screen written to ") + 18).trim();
        BufferedImage screen = ImageIO.read(new File(written));
        for (int x = 56; x < 184; x++) {
            assertEquals(last, MOSAIC, screen.getRGB(x, 144) & 0xFFFFFF);
        }
    }

    @Test
    public void aStylePickedOverHighlyOverlappingAreasPaintsTheMosaic() throws Exception {
        // three numbers in one word: each area covers the whole word, so they overlap three times over
        File file = screenshot("5551234,5551235,5551236");
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.privacyprotect.PrivacyProtectTextDetectActivity"
                + " --es source_key SCREENSHOT_MOSAIC --es activity common --es image_uri " + file.getPath()
                + " ; input tap 246 92 ; input tap 160 390 ; input tap 160 333");
        assertTrue(printed, printed.contains("isHighOverlapRate:true"));
        // the second style is painted by the mosaic painter
        assertTrue(printed, printed.contains("PaintRenderImpl: paintMosaic alphaValue:255 index:1"));
        String styled = printed.substring(printed.lastIndexOf("PaintRenderImpl: paintMosaic alphaValue:255 index:1"));
        assertTrue(styled, styled.contains("PaintRenderImpl: paintMosaic alphaValue end:255"));
    }

    private static File screenshot() throws Exception {
        return screenshot("Call 555-123-4567", "bob@example.com", "Hello there");
    }

    /** A 640x940 white screenshot with the lines in black, 200 px apart from y 300. */
    private static File screenshot(String... lines) throws Exception {
        BufferedImage picture = new BufferedImage(640, 940, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 940);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 34));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 20, 300 + 200 * i);
        }
        File file = File.createTempFile("screenshot", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        return file;
    }
}
