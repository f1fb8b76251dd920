package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;

/**
 * The scanner app's start by text from the start: it binds IxbeToService and calls
 * startIxbeToByNlp through the binder (IxbeToForHiVisionBinder); the text goes to the NLP. A caller
 * without the signature-or-system permission, or another app than the scanner, starts nothing.
 */
public class StartHiVisionBinderTest {
    private static final String BIND = "bindservice -n com.huawei.ixbeto/.IxbeToService --method startIxbeToByNlp"
            + " --arg com.huawei.scanner --arg 13800138000 --caller ";
    private static final String SYSTEM = " --caller-permission huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";

    @Test
    public void onlyTheScannerAppsTextGoesToTheNlp() throws Exception {
        BufferedImage screen = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);
        String refused = StartInputTest.start(screen, BIND + "com.huawei.scanner ; " + BIND + "com.example" + SYSTEM);
        assertTrue(refused, refused.contains("IxbeToForHiVisionBinder: the calling is not the permission"));
        assertTrue(refused, refused.contains("IxbeToForHiVisionBinder: startIxbeToByNlp"));
        assertFalse(refused, refused.contains("startIxbeToByText"));

        String printed = StartInputTest.start(screen, BIND + "com.huawei.scanner" + SYSTEM);
        assertTrue(printed, printed.contains("IxbeToService: startIxbeToByText"));
        assertTrue(printed, printed.contains("NlpPreProcessor: Landmark Level Pre: background nlp end"));
    }
}
