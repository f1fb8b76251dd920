package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The TV partner app's picture from the start (TvDetectionService, action START_TV_DETECT, its
 * `image_uri`), consent given: the main screen's result sheet opens over that picture, not over the
 * device's screen; another caller's request starts nothing.
 */
public class StartTvDetectionTest {
    private static final String CONSENT = "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true";
    private static final String TV = " ; startservice -n com.huawei.ixbeto/.TvDetectionService -a com.huawei.ixbeto.START_TV_DETECT --es image_uri ";

    @Test
    public void theTvPictureOpensTheMainScreenOverItOnlyForThePartner() throws Exception {
        BufferedImage picture = new BufferedImage(940, 470, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 940, 470);
        File file = File.createTempFile("tvpicture", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        BufferedImage screen = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);

        String printed = StartInputTest.start(screen, CONSENT + TV + file.getPath() + " --es pkgName com.huawei.ohos.hdpartner");
        assertTrue(printed, printed.contains("service started: com.huawei.ixbeto.IxbeToService"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.IxbeToMainActivity\n"));
        assertTrue(printed, printed.contains("HiAiMaskViewImpl: setBackgroundBitmap bitmap: 320 * 160"));

        String other = StartInputTest.start(screen, CONSENT + TV + file.getPath() + " --es pkgName com.example");
        assertTrue(other, !other.contains("service started: com.huawei.ixbeto.IxbeToService"));
        assertTrue(other, !other.contains("\nscreen: "));
    }
}
