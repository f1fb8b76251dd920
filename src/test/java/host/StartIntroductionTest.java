package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The start screens that the Read later callers name: without consent, a handed-off page and the
 * Read later list open the introduction start screen, whose Start leads to the consent; the
 * agreement dialog that the Favorites bubble and the share-code switch open stores the consent and
 * goes on only on Agree.
 */
public class StartIntroductionTest {
    private static final String INTRODUCTION = "com.huawei.ixbeto.hitouchsupport.setting.introduction.IxbeToStartActivity";

    @Test
    public void readLaterWithoutConsentOpensTheIntroductionWhoseStartLeadsToTheConsent() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "startservice -n com.huawei.ixbeto/com.huawei.ixbeto.digestmodule.service.DigestHandoffService"
                        + " --es intention_deliver_digest start_continuity --es handoff_package_name com.huawei.pcassistant"
                        + " --es digest {\"title\":\"Page\",\"description\":\"Text\",\"packageName\":\"com.example\"} ; input tap 160 371"
                        + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity"
                        + " -a com.huawei.ixbeto.READ_LATER_CARD_ACTION --ei entrance 4 ; broadcast -a com.example.NOTHING ; start");
        int shown = printed.indexOf("screen: " + INTRODUCTION + "\n");
        int tap = printed.indexOf("screen: " + INTRODUCTION + " (finishing)");
        assertTrue(printed, shown >= 0 && shown < tap);
        assertTrue(printed, printed.lastIndexOf("component=com.huawei.ixbeto/.hitouchsupport.setting.DataCollectionDisplayActivity;", tap) > 0);
        int list = printed.indexOf("EinkServiceImpl: privacy not agreed, open the start screen");
        assertTrue(printed, list > tap);
        assertTrue(printed, printed.indexOf("screen: " + INTRODUCTION + "\n", list) > list);
    }

    /**
     * The e-ink start screen, which EinkServiceImpl opens on an e-ink device (the host is none):
     * its links open the privacy statement and the user agreement; Cancel closes the Read later
     * screens and stores nothing; Agree stores the consent, so the Read later list then opens
     * without a start screen.
     */
    @Test
    public void theEinkStartScreenStoresTheConsentOnlyOnAgree() throws Exception {
        String eink = "start -n com.huawei.ixbeto/com.huawei.ixbeto.eink.start.EinkIxbeToStartActivity --ez start_from_read_later true";
        String list = "start -n com.huawei.ixbeto/com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity -a com.huawei.ixbeto.READ_LATER_CARD_ACTION --ei entrance 4";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                eink + " ; input swipe 160 340 160 240 300 ; input tap 60 322 ; input tap 60 381 ; input tap 88 430 ; "
                        + list + " ; " + eink + " ; input tap 232 430 ; " + list);
        // the statement's two links, the first scrolled up into view
        assertTrue(printed, printed.contains("component=com.huawei.ixbeto/.hitouchsupport.privacy.PrivacyDisplayActivity;"));
        assertTrue(printed, printed.contains("component=com.huawei.ixbeto/.hitouchsupport.privacy.UserAgreementActivity;"));
        int agree = printed.lastIndexOf("screen: com.huawei.ixbeto.eink.start.EinkIxbeToStartActivity\n");
        String cancelled = printed.substring(0, agree);
        assertTrue(printed, cancelled.contains("ReadLaterPrivacyCallback: read later privacy cancelled"));
        assertTrue(printed, cancelled.contains("EinkServiceImpl: privacy not agreed"));
        assertTrue(printed, printed.indexOf("screen: com.huawei.ixbeto.eink.start.EinkIxbeToStartActivity (finishing)", agree) > agree);
        assertFalse(printed, printed.substring(agree).contains("EinkServiceImpl: privacy not agreed"));
    }

    @Test
    public void theAgreementDialogStoresTheConsentOnlyOnAgree() throws Exception {
        String open = "start -n com.huawei.ixbeto/com.huawei.ixbeto.app.AgreementActivity --ez start_from_read_later_bubble true --es source_key read";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                open + " ; input tap 233 243 ; " + open + " ; input tap 89 243");
        int agree = printed.lastIndexOf("screen: com.huawei.ixbeto.app.AgreementActivity\n");
        String cancelled = printed.substring(0, agree);
        assertTrue(printed, cancelled.contains("screen: com.huawei.ixbeto.app.AgreementActivity (finishing)"));
        assertFalse(printed, cancelled.contains("User has agreed the privacy policy"));
        assertFalse(printed, cancelled.contains("ReadLaterCardActivity"));
        String agreed = printed.substring(agree);
        assertTrue(printed, agreed.contains("User has agreed the privacy policy"));
        assertTrue(printed, agreed.contains("component=com.huawei.ixbeto/.digestmodule.view.ReadLaterCardActivity;"));
        assertTrue(printed, agreed.contains("B.from_readlater_third_app_bubble=true"));
    }

    /**
     * The share-code switch turned on while the agreement is to be agreed again (an EU consent
     * whose cross-border notice was answered) opens the agreement dialog; its Agree turns the
     * switch's recommendation on.
     */
    @Test
    public void theShareCodeSwitchOpensTheAgreementDialogWhileAnUpdateIsPending() throws Exception {
        File features = File.createTempFile("features", ".json");
        File photo = File.createTempFile("photo", ".png");
        Files.write(features.toPath(), "[{\"name\":\"taokouling\",\"available\":\"true\",\"availablePkgList\":[\"com.tencent.mm\"]}]".getBytes("UTF-8"));
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("cloud.features", features.getPath());
        System.setProperty("ro.product.locale.region", "DE");
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                    + " ; bindservice -n com.huawei.ixbeto/.litedetection.service.LiteDetectionService -a com.huawei.ixbeto.BIND_LITEDETECTION"
                    + " --method detectImage --uri file:" + photo.getPath() + " --es packageName {com.huawei.photos/.Main}"
                    + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.privacymodule.CrossBorderNoticeActivity ; input tap 228 422"
                    + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity ; input tap 281 252"
                    + " ; start ; input tap 89 243");
        } finally {
            System.clearProperty("cloud.features");
            System.clearProperty("ro.product.locale.region");
            features.delete();
            photo.delete();
        }
        int dialog = printed.indexOf("screen: com.huawei.ixbeto.app.AgreementActivity\n");
        assertTrue(printed, dialog > printed.indexOf("TklSwitch: turnOnTklSwitchProcess"));
        assertTrue(printed, printed.contains("component=com.huawei.ixbeto/.app.AgreementActivity;B.start_from_recommend_tkl=true;"));
        assertTrue(printed, printed.indexOf("AgreementActivity: StartUse go to recommend activity", dialog) > dialog);
    }
}
