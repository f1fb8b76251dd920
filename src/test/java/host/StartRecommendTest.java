package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;

/**
 * The share-code first-use dialog's Settings button opens the recommendation settings through
 * their route (/IxbeToSupport/Recommend).
 */
public class StartRecommendTest {
    @Test
    public void theFirstUseDialogsSettingsOpensTheRecommendationSettingsByItsRoute() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "start -n com.huawei.ixbeto/com.huawei.ixbeto.taokouling.common.dialog.CaDialogActivity ; input tap 180 158 ; start");
        int tap = printed.indexOf("TklFirstUserDialog: goto recommendActivity.");
        assertTrue(printed, tap > 0);
        assertTrue(printed, printed.indexOf("screen: com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity\n", tap) > tap);
    }
}
