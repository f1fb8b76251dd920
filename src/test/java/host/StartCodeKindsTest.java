package host;

import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

/**
 * Acting on each kind of code from the start: the trigger over a screen with the code, and the swipe
 * that drags the mask's box over it, make the code page read it; the code's handler (QrcodeProcessor,
 * InfoHandlerFactory and the handler of its kind) builds what the page starts, which the host names.
 */
public class StartCodeKindsTest {
    private static final String SWIPE = "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
            + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example ; input swipe 122 143 90 110";

    @Test
    public void contactEventSmsAndProjectionCodesGoToTheirApps() throws Exception {
        String contact = started(read("MECARD:N:Doe,John;TEL:5551234;EMAIL:j@example.com;;", ""));
        assertTrue(contact, contact.contains("action=android.intent.action.INSERT;package=com.android.contacts;"));
        assertTrue(contact, contact.contains(";S.name=John%20Doe;S.email=j%40example.com;S.phone=5551234;"));
        String event = started(read("BEGIN:VEVENT\r\nSUMMARY:Meet\r\nDTSTART:20260101T100000Z\r\nDTEND:20260101T110000Z\r\nEND:VEVENT", ""));
        assertTrue(event, event.contains("action=android.intent.action.INSERT;type=vnd.android.cursor.item/event;l.endTime=1767265200000;"));
        assertTrue(event, event.contains(";l.beginTime=1767261600000;S.title=Meet;"));
        String sms = started(read("SMSTO:5551234:hello there", ""));
        assertTrue(sms, sms.contains("intent:5551234#Intent;scheme=smsto;action=android.intent.action.SENDTO;"));
        assertTrue(sms, sms.contains(";S.sms_body=hello%20there;"));
        // a projection code, on the device's wireless projection (the build's ro.config.hw_wfd_optimize)
        String projection = started(read("HuaweiShare_00e0fc60000000ab12;;", ""));
        assertTrue(projection, projection.contains("action=com.huawei.android.mirrorshare.action.ACTION_DEVICE_SELECTOR;package=com.huawei.android.mirrorshare;"));
        assertTrue(projection, projection.contains(";S.extra.MULTISCREEN_IE_EXTRA=00e0fc60000000ab12;"));
    }

    /** An app market link: the code page's card is the market's (AppMarketParser, picked by the link's qrcodeMode apk), and the link opens the market. */
    @Test
    public void aMarketLinkShowsTheMarketCardAndOpensTheMarket() throws Exception {
        String printed = read("market://details?id=com.example", "");
        String market = started(printed);
        assertTrue(market, market.contains("intent://details?id=com.example#Intent;scheme=market;S.qrcodeMode=apk;"));
        assertTrue(printed, printed.contains("#qr_code_type \"App\""));
        assertTrue(printed, printed.contains("#qr_code_primary_content \"App market link\""));
    }

    /** The phone number's result screen, brought up by a bare start; a mail code on a device without a mail app. */
    @Test
    public void aPhoneNumberOpensItsScreenAndAMailCodeAsksForAMailApp() throws Exception {
        String tel = read("TEL:5551234", " ; start");
        assertTrue(tel, started(tel).contains("component=com.huawei.ixbeto/com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity;S.qrcodeMode=tel;"));
        String screen = tel.substring(tel.lastIndexOf("\nscreen: "));
        assertTrue(screen, screen.contains("QrCodeResultActivity"));
        assertTrue(screen, screen.contains("#detail_description \"5551234\""));
        String mail = read("MATMSG:TO:a@example.com;SUB:Hi;BODY:Text;;", "");
        String last = mail.substring(mail.lastIndexOf("\nscreen: "));
        assertTrue(last, last.contains("#message \"Install an email app to send this mail\""));
    }

    @Test
    public void aPlaceOpensTheMapAndAWifiCodeItsNetworksScreen() throws Exception {
        String geo = started(read("geo:48.85,2.35", ""));
        assertTrue(geo, geo.contains("#Intent;scheme=geo;S.qrcodeMode=geo;"));
        String wifi = read("WIFI:S:Cafe;T:WPA;P:secret;;", " ; start ; input tap 160 421");
        assertTrue(wifi, started(wifi).contains("S.qrcodeMode=wifi;S.qrcodetype=WIFI;"));
        String screen = wifi.substring(wifi.indexOf("\nscreen: com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity"));
        assertTrue(screen, screen.contains("#detail_content \"Network: Cafe"));
        // its Connect adds the network and opens the Wi-Fi settings
        assertTrue(screen, screen.contains("activity started: intent:#Intent;component=com.android.settings/.wifi.WifiSettings;end"));
    }

    /** With the device's eUICC and eSIM manager, and with the account app, the codes go to these apps. */
    @Test
    public void anEsimCodeAndAnAccountLoginGoToTheirAppsWhereTheDeviceHasThem() throws Exception {
        System.setProperty("start.apps", "com.huawei.esimmanager,com.huawei.hwid");
        System.setProperty("start.features", "android.hardware.telephony.euicc");
        try {
            String esim = started(read("LPA:1$smdp.example.com$ACT-42", ""));
            assertTrue(esim, esim.contains("action=com.huawei.esimmanager.action.CHECK_ADD_PROFILE;launchFlags=0x4000000;package=com.huawei.esimmanager;"));
            assertTrue(esim, esim.contains(";S.esim_text_value=LPA%3A1%24smdp.example.com%24ACT-42;"));
            String login = started(read("http://localhost:8080/account/login?session=42", ""));
            assertTrue(login, login.contains("action=com.huawei.intent.action.QRCODE;package=com.huawei.hwid;"));
            assertTrue(login, login.contains(";S.QRCode_errContent=http%3A%2F%2Flocalhost%3A8080%2Faccount%2Flogin%3Fsession%3D42;"));
        } finally {
            System.clearProperty("start.apps");
            System.clearProperty("start.features");
        }
    }

    /** In the Chinese zone a parcel number asks the parcel query (the cloud stand-in's table) and opens its result screen (status, company, trace), or with the ability center its logistics ability. */
    @Test
    public void aParcelNumberInTheChineseZoneOpensItsParcelScreen() throws Exception {
        File parcels = File.createTempFile("parcels", ".json");
        Files.writeString(parcels.toPath(),
                "{\"SF1234567890\": {\"item\": [{\"cloudLogistics\": [{\"estimateInfo\": [{\"expresses\": [\"SF\"]}]}],"
                + " \"company\": \"SF Express\", \"number\": \"SF1234567890\", \"status\": \"In transit\","
                + " \"details\": [{\"time\": \"2026-12-01 09:30:00\", \"context\": \"Left the Shenzhen hub\"}]}]}}");
        System.setProperty("cloud.express.parcels", parcels.getPath());
        System.setProperty("ro.config.hw_optb", "156");
        try {
            String printed = read("SF1234567890", " ; start");
            String parcel = started(printed);
            assertTrue(parcel, parcel.contains("S.qrcodeMode=self-express;"));
            assertTrue(parcel, parcel.contains("S.result_content=%7B%22item%22%3A%5B%7B%22cloudLogistics%22"));
            // its screen shows the parcel's status, company and number, and its trace
            String screen = printed.substring(printed.lastIndexOf("\nscreen: "));
            assertTrue(screen, screen.contains("#express_state \"Status: In transit\""));
            assertTrue(screen, screen.contains("#express_company \"SF Express SF1234567890\""));
            assertTrue(screen, screen.contains("#express_item_context \"Left the Shenzhen hub\""));
            // a number that no parcel has is plain text
            String text = started(read("YT9876543210", ""));
            assertTrue(text, text.contains("S.qrcodeMode=text;"));
            // where the device has the ability center, the parcel opens in the logistics ability
            System.setProperty("start.abilitycenter", "true");
            String ability = started(read("SF1234567890", ""));
            assertTrue(ability, ability.contains("component=com.huawei.hag.fa.logistics/.ExpressDetailAbility;"));
            assertTrue(ability, ability.contains("S.faParams=%7B%22trackingNo%22%3A%22SF1234567890%22%2C%22vendor%22%3A%22SF%22%7D;"));
        } finally {
            System.clearProperty("start.abilitycenter");
            System.clearProperty("ro.config.hw_optb");
            System.clearProperty("cloud.express.parcels");
            parcels.delete();
        }
    }

    /**
     * The app's own parcel link (a collected parcel card's action) opens that parcel's screen through the app's link screen,
     * the digest card's link the Read later list; a link for another host, or a tel link without a number, opens nothing.
     */
    @Test
    public void theAppsParcelLinkOpensThatParcelsScreen() throws Exception {
        File parcels = File.createTempFile("parcels", ".json");
        Files.writeString(parcels.toPath(), "{\"SF1234567890\": {\"item\": [{\"company\": \"SF Express\", \"number\": \"SF1234567890\","
                + " \"status\": \"In transit\", \"details\": []}]}}");
        System.setProperty("cloud.express.parcels", parcels.getPath());
        String schema = "screen: com.huawei.hitouch.suppliedservice.schema.IxbeToSchemaActivity (finishing)";
        String printed;
        try {
            printed = StartInputTest.start(new BufferedImage(320, 640, BufferedImage.TYPE_INT_RGB),
                    "start -a android.intent.action.VIEW -d ixbeto://com.huawei.ixbeto/abstract"
                    + " ; start -a android.intent.action.VIEW -d ixbeto://com.huawei.ixbeto/express?expressCompany=SF&expressNumber=SF1234567890"
                    + " ; start ; start -n com.huawei.ixbeto/com.huawei.hitouch.suppliedservice.schema.IxbeToSchemaActivity -d ixbeto://com.huawei.hitouch/tel?numbers=5551234"
                    + " ; start -n com.huawei.ixbeto/com.huawei.hitouch.suppliedservice.schema.IxbeToSchemaActivity -d ixbeto://com.huawei.ixbeto/tel?type=hotel");
        } finally {
            System.clearProperty("cloud.express.parcels");
            parcels.delete();
        }
        // the digest card's link opens the Read later list
        String readLater = started(printed);
        assertTrue(readLater, readLater.contains("component=com.huawei.ixbeto/.digestmodule.view.ReadLaterCardActivity;i.entrance=3;"));
        String parcel = started(printed.substring(printed.indexOf(schema, printed.indexOf(schema) + 1)));
        assertTrue(parcel, parcel.contains("component=com.huawei.ixbeto/com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity;"));
        assertTrue(parcel, parcel.contains("S.qrcodeMode=self-express;"));
        int shown = printed.indexOf("screen: com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity");
        String screen = printed.substring(shown, printed.indexOf(schema, shown));
        assertTrue(screen, screen.contains("#express_company \"SF Express SF1234567890\""));
        String others = printed.substring(shown + 1);
        assertTrue(others, others.contains("onCreate uri = ixbeto://com.huawei.hitouch/tel?numbers=5551234"));
        assertTrue(others, others.contains("tel: no number"));
        assertTrue(others, !others.contains("activity started: "));
    }

    /** The scanner's main screen (its stand-in host) shows the QR code mode's camera preview, which opens the back camera. */
    @Test
    public void theScannersMainScreenShowsTheCameraPreview() throws Exception {
        BufferedImage screen = StartInputTest.codeScreen(new QRCodeWriter().encode("TEL:5551234", BarcodeFormat.QR_CODE, 480, 480), 300, 600);
        String printed = StartInputTest.start(screen, "pm grant com.huawei.ixbeto android.permission.CAMERA"
                + " ; start -n com.huawei.ixbeto/com.huawei.scanner.view.ScannerActivity");
        String shown = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(shown, shown.contains("ScannerActivity"));
        assertTrue(shown, shown.contains("TextureView"));
        assertTrue(printed, printed.contains("CameraApiImpl: onOpened 0"));
    }

    /**
     * The launch's isShowShortcutDialog (a browser launch's is off unless given) makes the back press on the scanner's
     * main screen offer the add-shortcut dialog instead of closing it; the shortcut's broadcast reaches its receiver.
     */
    @Test
    public void theLaunchsShortcutDialogExtraMakesTheBackPressOfferAShortcut() throws Exception {
        BufferedImage screen = StartInputTest.codeScreen(new QRCodeWriter().encode("TEL:5551234", BarcodeFormat.QR_CODE, 480, 480), 300, 600);
        String start = "pm grant com.huawei.ixbeto android.permission.CAMERA ; start -n com.huawei.ixbeto/com.huawei.scanner.view.ScannerActivity"
                + " -d hivision://scan?mode_from=browser";
        String closed = StartInputTest.start(screen, start + " ; input keyevent BACK");
        assertTrue(closed, closed.contains("screen closed: com.huawei.scanner.view.ScannerActivity"));
        assertTrue(closed, !closed.contains("Open the code scanner straight from its icon"));
        String offered = StartInputTest.start(screen, start + "&isShowShortcutDialog=true ; input keyevent BACK"
                + " ; broadcast -a intent.action.SHORTCUT_ADDED");
        String back = offered.substring(0, offered.indexOf("broadcast sent: "));
        assertTrue(back, back.substring(back.indexOf("\ndialog:")).contains("\"Open the code scanner straight from its icon\""));
        assertTrue(back, !back.contains("screen closed"));
        // the shortcut's broadcast reaches the screen's receiver, which ends the back press
        String added = offered.substring(offered.indexOf("broadcast sent: ") - 200);
        assertTrue(added, added.contains("shortcut is created? false"));
        assertTrue(added, added.contains("screen closed: com.huawei.scanner.view.ScannerActivity"));
    }

    /** Runs the swipe line over a screen with a QR code of the content (as StartInputTest's), then the more commands. */
    private static String read(String content, String more) throws Exception {
        BufferedImage screen = StartInputTest.codeScreen(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 480, 480), 300, 600);
        return StartInputTest.start(screen, SWIPE + more);
    }

    /** The intent that the code page started, as the host names it. */
    private static String started(String printed) {
        int at = printed.indexOf("activity started: ");
        assertTrue(printed, at >= 0);
        return printed.substring(at, printed.indexOf('\n', at));
    }
}
