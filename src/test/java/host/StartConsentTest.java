package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The consent screens from the start command, touched with the input tool: Cancel on the privacy
 * notice stores nothing, so the trigger still opens the first-run screen; Agree on the permission page
 * stores the consent, and the trigger goes on to the next step of the consent routing, the
 * data-collection notice. With the app's switch off, the trigger stops. Offline, the trigger after the consent shows the no-network dialog. The About page's
 * Stop service forgets the device UUID and closes the app's screens.
 */
public class StartConsentTest {
    private static final String NOTICE = "com.huawei.ixbeto.hitouchsupport.privacy.PrivacyNoticeNewActivity";
    private static final String PERMISSION = "com.huawei.ixbeto.hitouchsupport.privacy.PermissionActivity";
    private static final String START = "com.huawei.ixbeto.hitouchsupport.setting.IxbeToStartActivity";
    private static final String TRIGGER = "startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example";

    @Test
    public void decliningStoresNoConsentAndAgreeingGoesOn() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB), "start -n com.huawei.ixbeto/" + NOTICE
                + " ; input tap 92 420 ; " + TRIGGER + " ; start -n com.huawei.ixbeto/" + PERMISSION + " ; input tap 228 420 ; " + TRIGGER);
        List<String> screens = new ArrayList<>();
        Matcher m = Pattern.compile("(?m)^screen: (.*)$").matcher(printed);
        while (m.find()) {
            screens.add(m.group(1));
        }
        assertEquals(List.of(NOTICE, NOTICE + " (finishing)", START, PERMISSION, PERMISSION + " (finishing)",
                "com.huawei.ixbeto.hitouchsupport.setting.DataCollectionDisplayActivity"), screens);
    }

    /** The first-run screen that the trigger opens without consent: its Start opens the area's consent notice. */
    @Test
    public void theFirstRunScreensStartOpensTheConsentNotice() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB), TRIGGER + " ; input tap 160 371");
        int shown = printed.indexOf("screen: " + START + "\n");
        assertTrue(printed, shown >= 0);
        assertTrue(printed, printed.indexOf("hitouchsupport.setting.DataCollectionDisplayActivity", shown) > shown);
    }

    @Test
    public void offlineTheTriggerAfterConsentShowsTheNoNetworkDialog() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                        + " ; svc wifi disable ; " + TRIGGER);
        assertTrue(printed, printed.contains("screen: com.huawei.ixbeto.utildialog.dialog.IxbeToDialogActivity"));
        assertTrue(printed, printed.contains("\"No network connection. Connect to a network and try again.\""));
    }

    /** The app's switch turned off through its own provider: the trigger after the consent stops, with no screen. */
    @Test
    public void withTheSwitchOffTheTriggerStops() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                        + " ; call --uri content://com.huawei.ixbeto.provider --method setIxbeToState --arg com.example --ez ixbeto_state false"
                        + " ; call --uri content://com.huawei.ixbeto.provider --method getIxbeToState --arg com.example ; " + TRIGGER);
        assertTrue(printed, printed.contains("call result: {ixbeto_state=false"));
        assertTrue(printed, printed.contains("IxbeToNotSupport: Settings error."));
        assertFalse(printed, printed.contains("screen: "));
    }

    /** In one-hand mode (the system's single_hand_mode) the trigger after the consent stops, with no screen. */
    @Test
    public void inOneHandModeTheTriggerStops() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                        + " ; settings put global single_hand_mode left ; " + TRIGGER);
        assertTrue(printed, printed.contains("IxbeToNotSupport: isSingleHandMode"));
        assertFalse(printed, printed.contains("screen: "));
    }

    @Test
    public void aboutsStopServiceForgetsTheUuidAndClosesTheAppsScreens() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true ; "
                        + TRIGGER + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.AboutActivity ; input tap 160 422 ; input tap 260 242");
        assertTrue(printed, printed.contains("PrivacyCheckerAdapterForJava: removed uuid."));
        assertTrue(printed, printed.contains("PrivacyCheckerBase: setUserDisagreed"));
        assertTrue(printed, printed.contains("screen: com.huawei.ixbeto.hitouchsupport.setting.AboutActivity (finishing)"));
    }

    @Test
    public void crossBorderNoticeShowsTheAdaptersNotice() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.privacymodule.CrossBorderNoticeActivity");
        assertTrue(printed, printed.contains("processed outside your country or region. See the privacy statement for details."));
    }

    @Test
    public void assistantsSwitchOffWithdrawsTheConsentAndClosesTheScreens() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity -a com.huawei.ixbeto.READ_LATER_CARD_ACTION --ei entrance 4"
                        + " ; broadcast -a com.huawei.vassistant.privacystatement_changed");
        assertTrue(printed, printed.contains("switchStatusProcessing, disagree privacy status"));
        assertTrue(printed, printed.contains("User has disagreed the privacy policy."));
        assertTrue(printed, printed.contains("screen: com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity (finishing)"));
    }
}
