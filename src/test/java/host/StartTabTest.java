package host;

import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

/**
 * The start command line with the input tool: the trigger over a screen with a QR code opens the code
 * page; a tap on the header's tab selector opens it, a tap on the second tab shows the shopping page
 * for the mask's selection (no product in it).
 */
public class StartTabTest {

    @Test
    public void aTapOnTheShoppingTabFromTheStartShowsTheShoppingPage() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("https://example.org/menu", BarcodeFormat.QR_CODE, 480, 480);
        BufferedImage picture = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 1080; x++) {
            for (int y = 0; y < 2340; y++) {
                boolean dark = x >= 300 && x < 780 && y >= 600 && y < 1080 && code.get(x - 300, y - 600);
                picture.setRGB(x, y, dark ? 0 : 0xFFFFFF);
            }
        }
        File screen = File.createTempFile("screen", ".png");
        ImageIO.write(picture, "png", screen);
        System.setProperty("start.screen", screen.getPath());
        System.setProperty("start.out", File.createTempFile("start", ".png").getPath());
        System.setProperty("start.args", "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example ; input tap 20 158 ; input tap 68 158");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new TeeOutputStream(out, printed), true));
        try {
            assertTrue(JUnitCore.runClasses(Start.class).wasSuccessful());
        } finally {
            System.setOut(out);
            for (String p : new String[] {"start.screen", "start.out", "start.args", "ixbeto.surfacecontrol", "grs.com.huawei.scanner.HIVISION"}) {
                System.clearProperty(p);
            }
        }
        String first = printed.toString().substring(0, printed.toString().lastIndexOf("screen: "));
        String last = printed.toString().substring(printed.toString().lastIndexOf("screen: "));
        assertTrue(first, first.contains("No code found in the selected area"));
        assertTrue(last, last.contains("No product recognized. Try selecting another area."));
    }
}
