package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The value-added services dialog from the start command: confirming the services as they are
 * (all on) deletes nothing; turning the improvement plan off and confirming deletes what the device
 * sent to the cloud (the stand-in's user data and skill dispatch data); so does the voice assistant,
 * where it keeps the app's switches, once it has the plan off (taken over when a settings screen opens).
 */
public class StartValueAddedServicesTest {
    private static final String OPEN = "start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.valueaddedservices."
            + "ValueAddedServicesActivity --es fromActivity PrivacyAndAgreementUpdate";

    @After
    public void tearDown() {
        System.clearProperty("ro.config.hw_optb");
        System.clearProperty("start.assistant");
        System.clearProperty("start.distribution");
    }

    @Test
    public void withdrawingTheImprovementPlanDeletesTheCloudData() throws Exception {
        System.setProperty("ro.config.hw_optb", "156");
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState"
                        + " --ez key_ixbeto_oobe_switch true ; " + OPEN + " ; input tap 161 391 ; " + OPEN
                        + " ; input tap 161 302 ; input tap 161 391");
        assertEquals(1, count(printed, "delete skill cloud success: ret:0 msg: deleted"));
        assertEquals(1, count(printed, "PhotoDelete: success:0000000000"));
    }

    @Test
    public void theAssistantsPlanOffIsTakenOverAndDeletesTheCloudData() throws Exception {
        System.setProperty("ro.config.hw_optb", "156");
        System.setProperty("start.assistant", "true");
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState"
                        + " --ez key_ixbeto_oobe_switch true ; " + OPEN + " ; input tap 161 391"
                        + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity");
        assertEquals(1, count(printed, "delete skill cloud success: ret:0 msg: deleted"));
        assertEquals(1, count(printed, "PhotoDelete: success:0000000000"));
    }

    /** The system settings' search asks which of the app's setting titles it may show: not the main switch. */
    @Test
    public void theSettingsSearchHidesTheMainSwitch() throws Exception {
        String call = "call --uri content://com.huawei.ixbeto.SearchSupportedProvider --method checkResIsSupportToSearch --arg ";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                call + "IxbeTo ; " + call + "Screenshots");
        assertTrue(printed, printed.contains("call result: {IS_SUPPORT=false, }"));
        assertTrue(printed, printed.contains("call result: {IS_SUPPORT=true, }"));
    }

    /**
     * The personalized settings page opens with its switch from SettingSwitchFactory (bound in settingsModule); the
     * host's device has no distribution service, so PersonalizeSwitch hides itself and the page shows no switch.
     */
    @Test
    public void thePersonalizedSettingsPageHidesItsSwitchWithoutTheDistributionService() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.support.PersonalizedSettingSwitchActivity");
        assertTrue(printed, printed.contains("PersonalizedSettingSwitchActivity: initView"));
        assertTrue(printed, printed.contains("TextView \"Personalized settings\""));
        assertFalse(printed, printed.contains("Personalized recommendations"));
    }

    /**
     * On a device with the distribution service the page shows the switch; a tap turns it on through the switch's
     * own change listener, which stores personalize_state on.
     */
    @Test
    public void aTapOnThePersonalizedSwitchStoresItOn() throws Exception {
        System.setProperty("start.distribution", "true");
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.support.PersonalizedSettingSwitchActivity ; input tap 160 88");
        assertTrue(printed, printed.contains("Personalized recommendations"));
        assertEquals(1, count(printed, "PersonalizeSwitch status: true"));
    }

    private static int count(String printed, String line) {
        Matcher m = Pattern.compile(Pattern.quote(line)).matcher(printed);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }
}
