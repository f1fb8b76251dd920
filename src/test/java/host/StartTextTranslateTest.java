package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;

/**
 * The text translation from the start (consent given through the OOBE switch): another app's selected
 * text, handed on with the text selection's Translate (PROCESS_TEXT, text/plain), opens the translation
 * screen, which sends it to the cloud's text translation (the stand-in gives it back untranslated) and
 * shows the text and its translation on its sheet; dragged up, the sheet's Copy puts the translation on
 * the clipboard and its Share opens the share chooser. Without the consent, the consent dialog opens and
 * nothing is sent before its Agree.
 */
public class StartTextTranslateTest {

    @Test
    public void theSelectedTextIsTranslatedOnTheSheet() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; start -a android.intent.action.PROCESS_TEXT --es android.intent.extra.PROCESS_TEXT Bonjour -t text/plain"
                + " ; input swipe 160 225 160 20 300 ; input tap 80 405 ; input tap 240 405");
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.texttranslate.GlobalTranslateActivity\n"));
        assertTrue(printed, printed.contains("CloudTranslateService: requestForCloudResultWithPki first response: true"));
        // setting up the language bar is no choice of the user's: no second translation request
        assertFalse(printed, printed.contains("TextTranslatePresenter: startRequestTranslate"));
        assertTrue(last, last.contains("TextView #text1 \"Auto detect\""));
        assertTrue(last, last.contains("TextView #origin_text_view \"Bonjour\""));
        assertTrue(last, last.contains("TextView #target_text_view \"Bonjour\""));
        // the sheet dragged up, its footer's Copy and Share: the translation on the clipboard, the share chooser
        assertTrue(printed, printed.contains("\nclipboard: Bonjour\n"));
        assertTrue(printed, printed.contains("activity started: intent:#Intent;action=android.intent.action.CHOOSER;"));
    }

    @Test
    public void withoutTheConsentTheDialogAsksAndItsAgreeTranslates() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -a android.intent.action.PROCESS_TEXT --es android.intent.extra.PROCESS_TEXT Bonjour -t text/plain"
                + " ; broadcast -a com.example.NOTHING ; start ; input tap 89 243 ; input tap 296 227");
        int agree = printed.indexOf("User has agreed the privacy policy");
        assertTrue(printed, agree > 0);
        String before = printed.substring(0, agree);
        assertTrue(printed, before.contains("GlobalTranslateActivity: onCreate user not agree"));
        assertTrue(printed, before.contains("component=com.huawei.ixbeto/.app.AgreementActivity;S.pkgName=unknown;B.start_from_global_translate=true;"));
        assertFalse(printed, before.contains("CloudTranslateService"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.texttranslate.GlobalTranslateActivity (finishing)\n"));
        assertTrue(printed, printed.contains("TextView #target_text_view \"Bonjour\""));
        // the sheet's Close ends the screen, which releases itself (its exit report among it)
        assertTrue(last, last.contains("screen closed: com.huawei.ixbeto.texttranslate.GlobalTranslateActivity"));
    }

    /**
     * On an e-ink device (its product property is read once, so the host gives it a device of its own) the
     * same text opens the e-ink sheet, which shows the cloud's translation.
     */
    @Test
    public void onAnEinkDeviceTheEinkSheetShowsTheTranslation() throws Exception {
        System.setProperty("hw_sc.eink.support.mode", "1");
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                    + " ; start -a android.intent.action.PROCESS_TEXT --es android.intent.extra.PROCESS_TEXT Bonjour -t text/plain");
        } finally {
            System.clearProperty("hw_sc.eink.support.mode");
        }
        assertTrue(printed, printed.contains("GlobalTextTranslateFragment: onCreateView"));
        assertTrue(printed, printed.contains("CloudTranslateService: requestForCloudResultWithPki first response: true"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.texttranslate.GlobalTranslateActivity\n"));
        assertTrue(last, last.contains("TextView #target_text_view \"Bonjour\""));
    }

    /** Another target language picked on the bar's list is a choice of the user's: the text goes to the cloud again. */
    @Test
    public void anotherTargetLanguagePickedOnTheBarTranslatesTheTextAgain() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; start -a android.intent.action.PROCESS_TEXT --es android.intent.extra.PROCESS_TEXT Bonjour -t text/plain"
                + " ; input tap 240 267 ; input tap 220 90");
        assertTrue(printed, printed.contains("TextTranslatePresenter: startRequestTranslate"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.contains("TextView #text1 \"Auto detect\""));
        assertTrue(last, last.contains("TextView #text1 \"Japanese\""));
        assertTrue(last, last.contains("TextView #target_text_view \"Bonjour\""));
    }
}
