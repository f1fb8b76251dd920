package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

/**
 * The shopping page from the start: a product's name above the code on the screen; a tap on the
 * shopping tab, then the mask's box dragged over both; the cloud's Petal search result (the
 * catalogue's commodity with its web page) becomes the H5 result page (the page for that provider).
 */
public class StartShoppingTest {

    @Test
    public void aPetalProductFromTheStartOpensItsWebPageOnTheShoppingPage() throws Exception {
        String last = petalPage("");
        assertTrue(last, last.contains("HwCloudToProviderResultConverterImpl: url https://example.com/red-shoes"));
        assertTrue(last, last.contains("shopping provider show success"));
        assertTrue(last, last.contains("tag=Petal"));
        // the page, added at once, loads the product's address
        assertTrue(last, last.contains("BridgeWebView #webview <https://example.com/red-shoes?"));
    }

    /**
     * The web page's script asks for a shop's product (its bridge handler jumpToTaobao): the presenter's jump
     * strategy opens the product in the shop's app where the device has it, through its deep link.
     */
    @Test
    public void thePagesJumpToAShopOpensTheProductInTheShopsApp() throws Exception {
        System.setProperty("start.apps", "com.taobao.taobao");
        try {
            String last = petalPage(" ; script WebViewJavascriptBridge callHandler jumpToTaobao"
                    + " {\"storeName\":\"Shop\",\"packageName\":\"com.taobao.taobao\",\"deepLinkUrl\":\"taobao://item/1\",\"url\":\"https://example.com/item/1\"}");
            assertTrue(last, last.contains("activity started: intent://item/1#Intent;scheme=taobao;"));
        } finally {
            System.clearProperty("start.apps");
        }
    }

    /** The shopping page for the catalogue's Petal commodity (the start line of the README), then more commands. */
    private static String petalPage(String more) throws Exception {
        File catalogue = File.createTempFile("shops", ".json");
        Files.writeString(catalogue.toPath(), "{\"providers\":[{\"name\":\"Petal\",\"recordType\":\"1\"}],"
                + "\"commodities\":[{\"provider\":\"Petal\",\"name\":\"Shoes\",\"minPrice\":\"30\",\"defaultUrl\":\"https://example.com/red-shoes\"}]}");
        System.setProperty("cloud.shop.catalogue", catalogue.getPath());
        BufferedImage screen = StartInputTest.qrScreen();
        Graphics2D g = screen.createGraphics();
        g.setColor(Color.BLACK);
        // The device shows the picture at 320x470: the word is drawn tall enough to stay readable there.
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 160).deriveFont(AffineTransform.getScaleInstance(1, 1.5)));
        g.drawString("SHOES", 80, 540);
        g.dispose();
        try {
            String printed = StartInputTest.start(screen, "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                    + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example ; input tap 20 158 ; input tap 68 158 ; input swipe 122 143 20 40" + more);
            return printed.substring(printed.lastIndexOf("screen: ", printed.lastIndexOf("screen: ") - 1));
        } finally {
            System.clearProperty("cloud.shop.catalogue");
            catalogue.delete();
        }
    }

    /**
     * The object page from the start: the immersive screen opened for the object tab (3) over a red
     * square on white takes its one picture area to the router's object-and-shopping sheet, which shows
     * the object page and hands the area to its presenter; the cloud label detector finds the square (a
     * generic object, category 0), which goes on to the cloud object recognition, whose card shows.
     */
    @Test
    public void theObjectTabOfTheImmersiveScreenOpensTheObjectPage() throws Exception {
        BufferedImage screen = new BufferedImage(320, 470, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = screen.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 470);
        g.setColor(Color.RED);
        g.fillRect(100, 150, 120, 120);
        g.dispose();
        String printed = StartInputTest.start(screen, "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity --ei sheet_content_id 3");
        int page = printed.indexOf("ServiceRouter: new object recognition service created");
        assertTrue(printed, page > 0);
        String after = printed.substring(page);
        assertTrue(after, after.contains("ObjectShoppingCompoundFragment: object content need update"));
        assertTrue(after, after.contains("ObjectPresenter: updateContent: d.d.k.x0.fragment.model.BitmapItem"));
        assertTrue(after, after.contains("ObjectFragment: onCreateView"));
        assertTrue(after, after.contains("ObjectPresenter: start get classify result"));
        assertTrue(after, after.contains("Level1ObjectClassifierImpl: Landmark Level Classify: Level1 end, result is 0"));
        assertTrue(after, after.contains("HwClassifyEngine: doHwClassify, category=0"));
        assertTrue(after, after.contains("#oversea_tv_title \"Unrecognized\""));
    }
}
