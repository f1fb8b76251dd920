package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;

/**
 * The start screens that the Read later callers name: without consent, a handed-off page and the
 * Read later list open the introduction start screen, whose Start leads to the consent; the
 * agreement dialog that the Favorites bubble opens stores the consent and opens the list only on
 * Agree.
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
}
