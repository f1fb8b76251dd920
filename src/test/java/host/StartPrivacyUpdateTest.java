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
 * half-screen consent dialog answers the same way.
 */
public class StartPrivacyUpdateTest {
    private static final String UPDATE = "com.huawei.ixbeto.hitouchsupport.PrivacyAndAgreementUpdateActivity";
    private static final String TRIGGER = "startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example";

    @Test
    public void cancelStoresNothingAndAgreeGoesOn() throws Exception {
        String open = "start -n com.huawei.ixbeto/" + UPDATE;
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                open + " ; input tap 233 234 ; " + TRIGGER + " ; " + open + " ; input tap 89 234 ; " + TRIGGER);
        assertTrue(printed.contains("\"Read the updated User Agreement and Statement About IxbeTo and Privacy before you continue.\""));
        List<String> screens = new ArrayList<>();
        Matcher m = Pattern.compile("(?m)^screen: (.*)$").matcher(printed);
        while (m.find()) {
            screens.add(m.group(1));
        }
        assertEquals(List.of(UPDATE, UPDATE + " (finishing)", "com.huawei.ixbeto.hitouchsupport.setting.IxbeToStartActivity",
                UPDATE, UPDATE + " (finishing)", "com.huawei.ixbeto.IxbeToMainActivity"), screens);
    }

    @Test
    public void halfScreenCancelStoresNothingAndAgreeGoesOn() throws Exception {
        String half = "com.huawei.hitouch.hitouchsupport.setting.introduction.IxbeToStartHalfActivity";
        String open = "start -n com.huawei.ixbeto/" + half;
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                open + " ; input tap 233 220 ; " + TRIGGER + " ; " + open + " ; input tap 89 220 ; " + TRIGGER);
        assertTrue(printed.contains("\"We have updated our terms.\""));
        List<String> screens = new ArrayList<>();
        Matcher m = Pattern.compile("(?m)^screen: (.*)$").matcher(printed);
        while (m.find()) {
            screens.add(m.group(1));
        }
        assertEquals(List.of(half, half + " (finishing)", "com.huawei.ixbeto.hitouchsupport.setting.IxbeToStartActivity",
                half, half + " (finishing)", "com.huawei.ixbeto.IxbeToMainActivity"), screens);
    }
}
