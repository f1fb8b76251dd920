package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

/**
 * The start command line with the device's input: the trigger over a screen with a QR code, then a
 * swipe that drags the mask's selection box corner outward, ends with the code's card on the code
 * page; a tap on the card starts what the code builds, for a link its result screen; a book's
 * barcode gives its ISBN the same way; the screen's picture shows above the sheet, and a swipe up
 * from the sheet's title expands it; the home key closes the main screen. Typed text reaches the
 * focused field, and a notification's tap sends its content intent.
 */
public class StartInputTest {

    @Test
    public void aSwipeOnTheMaskFromTheStartShowsTheCodesCard() throws Exception {
        String printed = start(qrScreen(), "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example ; input swipe 122 143 90 110 ; input tap 200 325");
        int lastScreen = printed.lastIndexOf("\nscreen: ");
        String last = printed.substring(lastScreen);
        assertTrue(last, last.contains("#qr_code_primary_content \"https://example.org/menu\""));
        String tap = printed.substring(printed.lastIndexOf("\nscreen: ", lastScreen - 1), lastScreen);
        assertTrue(tap, tap.contains("activity started: intent:#Intent;launchFlags=0x4000000;component=com.huawei.ixbeto/com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity;"));
        assertTrue(tap, tap.contains(";S.result_content=https%3A%2F%2Fexample.org%2Fmenu;"));

        // a book's barcode: its box (a one-row code) stands on the bars, and the code page reads its ISBN
        String book = start(bookScreen(), "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example ; input swipe 70 144 38 111");
        String read = book.substring(book.lastIndexOf("\nscreen: "));
        assertTrue(read, read.contains("#qr_code_primary_content \"9780306406157\""));
        assertTrue(book, book.contains(";S.qrcodetype=ISBN;S.result_content=9780306406157;"));
    }

    /** The main screen shows the screen's picture above its result sheet (a green screen stays green there). */
    @Test
    public void theMainScreenShowsThePictureAboveTheSheet() throws Exception {
        String printed = start(greenScreen(), "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example");
        String written = printed.substring(printed.lastIndexOf("screen written to ") + 18).trim();
        assertEquals(0x00A000, ImageIO.read(new File(written)).getRGB(160, 60) & 0xFFFFFF);
    }

    /**
     * A swipe up from the sheet's title (the input tool's moves a few pixels apart) drags the main screen's
     * sheet to full, below the status bar.
     */
    @Test
    public void aSwipeUpFromTheTitleExpandsTheSheet() throws Exception {
        String printed = start(greenScreen(), "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example ; input swipe 160 215 160 60 400");
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.contains("LinearLayout #bottom_sheet [0,32][320,454]"));
    }

    /** The host's 320x470 screen, all green (0x00A000). */
    private static BufferedImage greenScreen() {
        BufferedImage picture = new BufferedImage(320, 470, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 470; y++) {
                picture.setRGB(x, y, 0x00A000);
            }
        }
        return picture;
    }

    /**
     * The home key (the system's CLOSE_SYSTEM_DIALOGS broadcast, reason homekey) over the main screen
     * that the trigger opened after consent: the screen finishes after the launcher's delay and
     * releases its resources once, though both onPause and onDestroy reach the release; the report
     * initializer had the agreement; the adaptive trigger counted the use.
     */
    @Test
    public void theHomeKeyFromTheStartClosesTheMainScreenAndReleasesOnce() throws Exception {
        String printed = start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example"
                + " ; broadcast -a android.intent.action.CLOSE_SYSTEM_DIALOGS --es reason homekey");
        assertTrue(printed.contains("OperationsOfReport: isAgreed: true"));
        String after = printed.substring(printed.indexOf("broadcast sent: "));
        assertTrue(after, after.contains("IxbeToMainActivity: finish by home key exit"));
        assertTrue(after, after.contains("screen closed: com.huawei.ixbeto.IxbeToMainActivity"));
        assertEquals(after, 1, after.split("IxbeToMainActivity: doDestroy").length - 1);
        // The adaptive trigger started with the screen; its release, 5 s later, counts a normal use.
        assertTrue(after, after.contains("setIxbeToTriggerTimeAdaptionCount:  1"));
    }

    /**
     * Ten uses in a row, none left within two seconds of the screen's start, make the adaptive trigger shorten the
     * system's trigger time by one step (ixbeto_triggerTime, 600 to 550 ms).
     */
    @Test
    public void tenUsesInARowShortenTheTriggerTime() throws Exception {
        StringBuilder line = new StringBuilder("call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState"
                + " --ez key_ixbeto_oobe_switch true ; settings put global ixbeto_triggerTime 600");
        for (int i = 0; i < 10; i++) {
            line.append(" ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example"
                    + " ; broadcast -a android.intent.action.CLOSE_SYSTEM_DIALOGS --es reason homekey");
        }
        String printed = start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB), line + " ; settings get global ixbeto_triggerTime");
        assertTrue(printed, printed.contains("settings: ixbeto_triggerTime=550"));
    }

    /**
     * Typed text from the start: on the feedback screen's Suggestions, a tap on the description focuses it and input text
     * types into it; with nine characters Submit stays off (its tap sends nothing), with ten or more its tap posts the
     * suggestion to the cloud stand-in and the screen closes on the answer.
     */
    @Test
    public void aSuggestionTypedOnTheFeedbackScreenIsSubmittedOnceLongEnough() throws Exception {
        String printed = start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.problemsandsuggestion.ProblemsAndSuggestionActivity --es triggerPackage com.example"
                + " ; input tap 75 204 ; input tap 160 340 ; input text Too%sshort ; input tap 160 430 ; input text %sto%sread ; input tap 160 430");
        int more = printed.indexOf("typed:  to read");
        String tooShort = printed.substring(printed.indexOf("typed: Too short"), more);
        assertTrue(tooShort, tooShort.contains("#edit_content \"Too short\"") && tooShort.contains("#desc_word_count \"9/500\""));
        assertTrue(tooShort, !tooShort.contains("screen closed"));
        String after = printed.substring(more);
        assertTrue(after, after.contains("#edit_content \"Too short to read\""));
        assertTrue(after, after.contains("screen closed: com.huawei.problemsandsuggestion.ProblemsAndSuggestionActivity"));
    }

    /**
     * A push's notification from the start (consent given through the OOBE switch): the push message handed to the push
     * service shows its notification, and its tap on the shade opens the deep link's page.
     */
    @Test
    public void aPushsNotificationTappedOpensItsDeepLink() throws Exception {
        String printed = start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/com.huawei.common.pushkit.PushKitService --es message_data"
                + " {\"deeplink\":\"https://example.com/o\",\"title\":\"Sale\",\"content\":\"Half\"} ; notification tap 1");
        assertTrue(printed, printed.contains("notification 1: \"Sale\" \"Half\"\n"));
        String tap = printed.substring(printed.indexOf("notification tapped: 1"));
        assertTrue(tap, tap.contains("activity started: intent://example.com/o#Intent;scheme=https;"));
    }

    /** A 1080x2340 screen picture with a QR code of https://example.org/menu, 480 px wide, at 300,600. */
    static BufferedImage qrScreen() throws Exception {
        return codeScreen(new QRCodeWriter().encode("https://example.org/menu", BarcodeFormat.QR_CODE, 480, 480), 300, 600);
    }

    /** A 1080x2340 screen picture with the EAN-13 barcode of a book, 1000x400 px, at 40,600. */
    static BufferedImage bookScreen() throws Exception {
        return codeScreen(new MultiFormatWriter().encode("9780306406157", BarcodeFormat.EAN_13, 1000, 400), 40, 600);
    }

    /** A white 1080x2340 screen picture with the code's modules drawn black from left,top. */
    static BufferedImage codeScreen(BitMatrix code, int left, int top) {
        BufferedImage picture = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 1080; x++) {
            for (int y = 0; y < 2340; y++) {
                boolean dark = x >= left && x < left + code.getWidth() && y >= top && y < top + code.getHeight()
                        && code.get(x - left, y - top);
                picture.setRGB(x, y, dark ? 0 : 0xFFFFFF);
            }
        }
        return picture;
    }

    /** Runs the start command over the picture as the device's screen; gives what it printed. */
    static String start(BufferedImage picture, String args) throws Exception {
        File screen = File.createTempFile("screen", ".png");
        ImageIO.write(picture, "png", screen);
        System.setProperty("start.screen", screen.getPath());
        System.setProperty("start.out", File.createTempFile("start", ".png").getPath());
        System.setProperty("start.args", args);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new TeeOutputStream(out, printed), true));
        try {
            assertTrue(JUnitCore.runClasses(Start.class).wasSuccessful());
        } finally {
            System.setOut(out);
            for (String p : new String[] {"start.screen", "start.out", "start.args", "ixbeto.surfacecontrol", "grs.com.huawei.scanner.HIVISION"}) {
                System.clearProperty(p);
            }
        }
        return printed.toString();
    }
}
