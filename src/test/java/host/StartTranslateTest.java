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
 * The full-screen translation from the start: after the trigger has taken the screen picture, the
 * translation screen sends it to the cloud's photo translation (the stand-in reads its lines and gives
 * them back untranslated) and shows the translated text under the picture, with the languages used.
 * Its back button closes it. On the text page, the sheet's action bar shows the translate action, whose
 * tap opens the same screen. The scroll translation: its loading screen asks the system's multi screenshot
 * for a scroll screenshot and, given the long picture back, opens the translation screen in compare mode
 * on a foldable's open screen, which translates the whole long picture.
 */
public class StartTranslateTest {

    @Test
    public void theTranslationScreenTranslatesTheScreenPicture() throws Exception {
        BufferedImage picture = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1080, 2340);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 72));
        g.drawString("GOOD MORNING", 36, 144);
        String printed = StartInputTest.start(picture,
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example"
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity ; input tap 28 28");
        int at = printed.indexOf("\nscreen: com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity\n");
        assertTrue(printed, at >= 0);
        String last = printed.substring(at, printed.indexOf("\nscreen: ", at + 1));
        assertTrue(last, last.contains("#translate_language_text \"Auto detect > English\""));
        assertTrue(last, last.contains("#translate_result_text \"GOOD MORNING\""));
        assertTrue(printed, printed.contains("screen closed: com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity"));
    }

    @Test
    public void theTextPagesTranslateActionOpensTheTranslationScreen() throws Exception {
        BufferedImage screen = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = screen.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1080, 2340);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 72));
        g.drawString("GOOD MORNING", 36, 144);
        String printed = StartTabTest.textPage(screen, "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true",
                " ; input tap 37 183 ; start", "GOOD MORNING");
        assertTrue(printed, printed.contains("HwTextView \"Translate\" [0,179][75,187]"));
        assertTrue(printed, printed.contains("activity started: intent:#Intent;launchFlags=0x10000000;"
                + "component=com.huawei.ixbeto/.translatemodule.IxbeToTranslationActivity;S.source_key=LONG_SCREEN_SHOT;end"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity\n"));
        assertTrue(last, last.contains("#translate_result_text \"GOOD MORNING\""));
    }

    @Test
    public void theScrollTranslationTranslatesTheLongScreenshot() throws Exception {
        BufferedImage picture = new BufferedImage(720, 2000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 720, 2000);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString("GOOD MORNING", 30, 200);
        g.drawString("SEE YOU LATER", 30, 1700);
        File shot = File.createTempFile("long", ".png");
        ImageIO.write(picture, "png", shot);
        System.setProperty("start.qualifiers", "w720dp-h800dp");
        String printed;
        try {
            printed = StartInputTest.start(picture,
                    "start -n com.huawei.ixbeto/.translatemodule.ScrollTranslationLoadingActivity -a com.huawei.ixbeto.action.START_TRANSLATION_LOADING --ei stackId 1"
                    + " ; start -n com.huawei.ixbeto/.translatemodule.ScrollTranslationLoadingActivity -a com.huawei.HwMultiScreenShot.action.START_OUTTER_PREVIEW"
                    + " -d content://com.huawei.HwMultiScreenShot.provider" + shot.getPath() + " ; start");
        } finally {
            System.clearProperty("start.qualifiers");
        }
        assertTrue(printed, printed.contains("activity started: intent:#Intent;action=com.huawei.HwMultiScreenShot.action.START_OUTTER_SCROLL;"
                + "package=com.huawei.HwMultiScreenShot;end"));
        assertTrue(printed, printed.contains("component=com.huawei.ixbeto/.translatemodule.IxbeToTranslationActivity;B.isCompareMode=true;"));
        assertTrue(printed, printed.contains("initView scroll: true compare: true"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity\n"));
        assertTrue(last, last.contains("#translate_result_text \"GOOD MORNING\nSEE YOU LATER\""));
    }

    @Test
    public void theLoadingScreenClosesWhenTheScrollScreenshotIsNotSupported() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/.translatemodule.ScrollTranslationLoadingActivity -a com.huawei.ixbeto.action.START_TRANSLATION_LOADING --ei stackId 1"
                + " ; start -n com.huawei.ixbeto/.translatemodule.ScrollTranslationLoadingActivity -a com.huawei.HwMultiScreenShot.action.NOT_SUPPORT");
        assertTrue(printed, printed.contains("LongScreenshot not support, exit!"));
        assertTrue(printed, printed.contains("screen closed: com.huawei.ixbeto.translatemodule.ScrollTranslationLoadingActivity"));
        assertTrue(printed, !printed.contains("IxbeToTranslationActivity"));
    }
}
