package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;

/**
 * The start command line with the input tool: the trigger over a screen with a QR code opens the code
 * page; a tap on the header's tab selector opens it, a tap on the second tab shows the shopping page
 * for the mask's selection (no product in it). The close button on the sheet's title closes the sheet
 * and the main screen.
 */
public class StartTabTest {

    @Test
    public void aTapOnTheShoppingTabFromTheStartShowsTheShoppingPage() throws Exception {
        String printed = StartInputTest.start(StartInputTest.qrScreen(), "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example ; input tap 20 158 ; input tap 68 158");
        String first = printed.substring(0, printed.lastIndexOf("screen: "));
        String last = printed.substring(printed.lastIndexOf("screen: "));
        assertTrue(first, first.contains("No code found in the selected area"));
        assertTrue(last, last.contains("No product recognized. Try selecting another area."));
    }

    @Test
    public void aTapOnTheTitlesCloseFromTheStartClosesTheMainScreen() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example ; input tap 293 214");
        assertTrue(printed, printed.contains("#close_btn \"Close\" [266,205][320,224]"));
        String after = printed.substring(printed.indexOf("#close_btn"));
        assertTrue(after, after.contains("CoordinatorPresenter: onCloseClicked"));
        assertTrue(after, after.contains("screen closed: com.huawei.ixbeto.IxbeToMainActivity"));
    }
}
