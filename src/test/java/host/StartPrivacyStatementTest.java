package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;

/**
 * The privacy statement page (PrivacyActivity) from the start: its presenter reads the statement's
 * HTML from the assets and the decorator chain fills its title, date and placeholders; "More
 * details" leads to the system's data and privacy page.
 */
public class StartPrivacyStatementTest {
    @Test
    public void showsTheFilledStatementAndLeadsToDataAndPrivacy() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.privacy.PrivacyActivity ; input tap 54 379");
        assertTrue(printed, printed.contains("#about_privacy_notice_title \"Statement About IxbeTo and Privacy\""));
        assertTrue(printed, printed.contains("Read the Privacy Policy and the Statement About Ability Kit and Privacy."));
        assertFalse(printed, printed.contains("%9$s"));
        assertTrue(printed, printed.contains("activity started: intent:#Intent;component=com.huawei.systemmanager/com.huawei.dataprivacycenter.MainActivity"));
    }
}
