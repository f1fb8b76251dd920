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
 * Stop service forgets the device UUID and closes the app's screens. The settings lead to About and its licences; a route of
 * another region opens that region's notice, and in Europe the cross-border notice comes until it is agreed. The
 * assistant's entry asks for this app's consent in its own dialog.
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

    /**
     * The settings screen shows the service switch, Introduction and About; About shows the app's version (and no UUID
     * row, as nothing in the program stores one), and its licence link opens the licence page with the licence file.
     */
    @Test
    public void theSettingsAboutShowsTheVersionAndItsLicenceLinkOpensTheLicences() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.settings.SettingActivity ; input tap 160 224 ; start ; input tap 160 167 ; start");
        int settings = printed.indexOf("screen: com.huawei.ixbeto.settings.SettingActivity\n");
        int about = printed.indexOf("screen: com.huawei.ixbeto.hitouchsupport.setting.AboutActivity\n");
        int link = printed.indexOf("activity started: ", about);
        int licences = printed.indexOf("screen: com.huawei.support.opensource.OpenSourceLicenseActivity\n");
        assertTrue(printed, settings >= 0 && about > settings && link > about && licences > link);
        String settingsScreen = printed.substring(settings, about);
        assertTrue(settingsScreen, settingsScreen.contains("TextView #title \"IxbeTo\"") && settingsScreen.contains("Switch #switch_widget")
                && settingsScreen.contains("TextView #title \"Introduction\"") && settingsScreen.contains("TextView #title \"About\"")
                && settingsScreen.contains("component=com.huawei.ixbeto/.hitouchsupport.setting.AboutActivity;"));
        String aboutScreen = printed.substring(about, link);
        assertTrue(aboutScreen, aboutScreen.contains("TextView #app_version_name \"1.0\""));
        assertFalse(aboutScreen, aboutScreen.contains("#about_uuid"));
        assertTrue(printed, printed.substring(link, licences).contains("com.huawei.support.opensource.OpenSourceLicenseActivity;"));
        assertTrue(printed, printed.indexOf("WebView <file:///android_asset/open_source_license.html>", licences) > licences);
    }

    /** With the consent given on this device's area (HK) and a route of Europe (dre), the trigger opens Europe's privacy notice. */
    @Test
    public void aRouteOfAnotherRegionOpensThatRegionsPrivacyNotice() throws Exception {
        System.setProperty("start.region", "dre");
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true ; " + TRIGGER);
        } finally {
            System.clearProperty("start.region");
        }
        assertTrue(printed, printed.contains("Privacy Level: Grs area exist, but not agreed"));
        assertTrue(printed, printed.contains("screen: " + NOTICE + "\n"));
    }

    /**
     * On a device in Europe (DE) with a route of Europe, the trigger after the consent opens the cross-border notice;
     * its Agree stores the answer, so the next trigger goes past it.
     */
    @Test
    public void inEuropeTheTriggerOpensTheCrossBorderNoticeUntilItIsAgreed() throws Exception {
        System.setProperty("start.region", "dre");
        System.setProperty("ro.product.locale.region", "DE");
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true ; "
                            + TRIGGER + " ; input tap 228 422 ; " + TRIGGER);
        } finally {
            System.clearProperty("start.region");
            System.clearProperty("ro.product.locale.region");
        }
        String notice = "screen: com.huawei.ixbeto.privacymodule.CrossBorderNoticeActivity\n";
        int shown = printed.indexOf(notice);
        assertTrue(printed, shown >= 0);
        assertTrue(printed, printed.indexOf("CrossBorderAdapter: processClickOk", shown) > shown);
        assertTrue(printed, printed.indexOf("Privacy Level: Grs area exist, agreed, no update", shown) > shown);
    }

    /**
     * The assistant's entry, with the assistant's consent on and this app's own off, asks again in this app's consent
     * dialog; its Turn on stores this app's consent, and the entry, given the dialog's result while the assistant's switch
     * is on, takes the consent as given.
     */
    @Test
    public void theAssistantsEntryAsksForThisAppsConsentAndTakesItWhenTurnedOn() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "settings put secure fusion_assistant_privacy_on true ; settings put secure fusion_assistant_privacy_ixbeto false"
                        + " ; start -n com.huawei.ixbeto/com.huawei.support.fusion.FusionRoutingActivity ; start ; input tap 89 179"
                        + " ; settings get secure fusion_assistant_privacy_ixbeto");
        int dialog = printed.indexOf("screen: com.huawei.support.fusion.FusionSubModuleDialogActivity\n");
        assertTrue(printed, dialog >= 0 && printed.indexOf("Button #button1 \"Turn on\"", dialog) > dialog);
        int result = printed.indexOf("result to com.huawei.support.fusion.FusionRoutingActivity", dialog);
        assertTrue(printed, result > dialog);
        assertTrue(printed, printed.indexOf("FusionPrivacyClickManager: processFusionClickOk", result) > result);
        assertTrue(printed, printed.contains("settings: fusion_assistant_privacy_ixbeto=true"));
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

    /**
     * On an EMUI 10.1 device, the assistant's consent switched on before this app took it over: the app stores its
     * privacy as not agreed, and the secure privacy status says the same (0), not accepted (1).
     */
    @Test
    public void takingOverTheAssistantsSwitchStoresTheRejectedStatus() throws Exception {
        System.setProperty("ro.build.hw_emui_api_level", "23");
        System.setProperty("start.assistant", "true");
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "settings put secure fusion_assistant_privacy_on true"
                            + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity"
                            + " ; settings get secure ixbeto.privacy.status_CHINA");
        } finally {
            System.clearProperty("ro.build.hw_emui_api_level");
            System.clearProperty("start.assistant");
        }
        assertTrue(printed, printed.contains("User has disagreed the privacy policy."));
        assertTrue(printed, printed.contains("settings: ixbeto.privacy.status_CHINA=0"));
    }
}
