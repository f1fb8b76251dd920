package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The privacy and agreement update dialog from the start command, touched with the input tool:
 * its statement links the updated texts; Cancel stores nothing, so the trigger still opens the
 * first-run screen; Agree stores the consent, and the trigger goes on to the main screen. The
 * half-screen consent dialog and the privacy module's update dialog answer the same way.
 */
public class StartPrivacyUpdateTest {
    private static final String UPDATE = "com.huawei.ixbeto.hitouchsupport.PrivacyAndAgreementUpdateActivity";
    private static final String TRIGGER = "startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example";

    @Test
    public void cancelStoresNothingAndAgreeGoesOn() throws Exception {
        cancelThenAgree(UPDATE, 234,
                "\"Read the updated User Agreement and Statement About IxbeTo and Privacy before you continue.\"");
    }

    @Test
    public void halfScreenCancelStoresNothingAndAgreeGoesOn() throws Exception {
        cancelThenAgree("com.huawei.hitouch.hitouchsupport.setting.introduction.IxbeToStartHalfActivity", 220,
                "\"Agree to the updated terms to continue using IxbeTo.\"");
    }

    @Test
    public void agreementUpdateCancelStoresNothingAndAgreeGoesOn() throws Exception {
        cancelThenAgree("com.huawei.ixbeto.privacymodule.PrivacyAgreementUpdateActivity", 283, "\"We have updated our terms.\"");
    }

    /**
     * Opens the consent screen, taps Cancel (x 233) at the buttons' height, starts the trigger, then
     * the same with Agree (x 89): the screen shows its text, and the trigger ends on the first-run
     * screen after the cancel and on the main screen after the agree.
     */
    private static void cancelThenAgree(String screen, int buttonsY, String text) throws Exception {
        String open = "start -n com.huawei.ixbeto/" + screen;
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                open + " ; input tap 233 " + buttonsY + " ; " + TRIGGER + " ; " + open + " ; input tap 89 " + buttonsY
                        + " ; " + TRIGGER);
        assertTrue(printed.contains(text));
        List<String> screens = new ArrayList<>();
        Matcher m = Pattern.compile("(?m)^screen: (.*)$").matcher(printed);
        while (m.find()) {
            screens.add(m.group(1));
        }
        assertEquals(List.of(screen, screen + " (finishing)", "com.huawei.ixbeto.hitouchsupport.setting.IxbeToStartActivity",
                screen, screen + " (finishing)", "com.huawei.ixbeto.IxbeToMainActivity"), screens);
    }
}
