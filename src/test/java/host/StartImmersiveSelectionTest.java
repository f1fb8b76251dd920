package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;

/**
 * The immersive selection screen from the start: the screen's picture, captured and recognised (the
 * cloud OCR stand-in reads its lines), comes up under the content selection with the shortcut bar;
 * the code that the selection picks opens its page through the service router, which hands the code on
 * to its result screen, and the page's close brings the content selection back. Where the voice assistant
 * app reads text aloud, the bar shows Read aloud, whose tap hands the screen's lines to the assistant's reader;
 * its caption shortcut hands off to the voice assistant.
 */
public class StartImmersiveSelectionTest {

    @Test
    public void theScreenOpensWithThePictureItsLinesAndTheShortcutBar() throws Exception {
        String printed = StartInputTest.start(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity");
        assertTrue(printed, printed.contains("SelectionFragmentViewModel: initBitmap width: 320, height: 470"));
        assertTrue(printed, printed.contains("TextSelectController: initTextSelect 2\n"));
        assertTrue(printed, printed.contains("ShortcutBarViewModel: initFullService"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.ImmersiveSelectionActivity\n"));
        assertTrue(last, last.contains("ImmersiveGestureImageView #gesture_image [16,16][304,454]"));
    }

    @Test
    public void onAFreshDeviceTheNewUserGuideShowsOverALineUntilItsConfirm() throws Exception {
        String printed = StartInputTest.start(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 135 147");
        int tap = printed.lastIndexOf("\nscreen: ");
        // the screen after the start, then the tap's log
        String shown = printed.substring(printed.lastIndexOf("\nscreen: ", tap - 1), tap);
        assertTrue(shown, shown.contains("HwBubbleLayout #bubble_layout [107,123][195,171]"));
        assertTrue(shown, shown.contains("NewUserGuideReporter: reportHideNewUserGuide"));
        String last = printed.substring(tap);
        assertFalse(last, last.contains("#bubble_layout"));
    }

    @Test
    public void theSelectedCodeOpensItsPageThroughTheRouterAndItsCloseComesBack() throws Exception {
        String printed = StartInputTest.start(codeScreen("https://example.org/menu"),
                "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity --ei sheet_content_id 0 ; broadcast -a com.example.NOTHING");
        int page = printed.indexOf("ServiceRouter: new code scan service created");
        assertTrue(printed, page > 0);
        assertTrue(printed, printed.contains("activity started: intent:#Intent;launchFlags=0x4000000;"
                + "component=com.huawei.ixbeto/com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity;"
                + "S.qrcodeMode=url;S.qrcodetype=URI;S.result_content=https%3A%2F%2Fexample.org%2Fmenu;end"));
        String after = printed.substring(page);
        assertTrue(after, after.contains("ServiceRouter: remove old fragment, CODE_SCAN"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.contains("#gesture_image"));
        assertFalse(last, last.contains("#transparentView"));
    }

    /** The start for sheet content 1 selects the middle two lines and opens their translation page. */
    @Test
    public void sheetContentOneSelectsTheMiddleTwoLinesAndTranslatesThem() throws Exception {
        String printed = StartInputTest.start(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity --ei sheet_content_id 1");
        assertTrue(printed, printed.contains("ContentSelectionFragment: launchTranslationPage success"));
        assertTrue(printed, printed.contains("ServiceRouter: new text translation service created"));
        assertTrue(printed, printed.contains("#origin_text_view \"HELLO\nWORLD\""));
    }

    @Test
    public void aTapSelectsItsLineAndTheFloatingMenuCopiesIt() throws Exception {
        String printed = StartInputTest.start(textScreen(), SELECT + " ; input tap 48 123");
        assertTrue(printed, printed.contains("MaterialTextView #floating_toolbar_menu_item_text \"Copy\""));
        assertTrue(printed, printed.contains("clipboard: HELLO\n"));
    }

    /** A tap on the selected line hides its floating menu, and the next tap shows it again. */
    @Test
    public void tapsOnTheSelectionHideAndShowItsFloatingMenu() throws Exception {
        String printed = StartInputTest.start(textScreen(), SELECT + " ; input tap 80 40 ; input tap 80 40");
        int last = printed.lastIndexOf("\nscreen: ");
        String hidden = printed.substring(printed.lastIndexOf("\nscreen: ", last - 1), last);
        assertFalse(hidden, hidden.contains("#floating_toolbar_menu_item_text \"Copy\""));
        assertTrue(printed, printed.substring(last).contains("#floating_toolbar_menu_item_text \"Copy\""));
    }

    /** The menu's overflow Select all selects both lines: the end handle moves from the first line's end to the second's. */
    @Test
    public void theFloatingMenusSelectAllTakesEveryLine() throws Exception {
        String printed = StartInputTest.start(textScreen(), SELECT + " ; input tap 221 123 ; input tap 196 171");
        assertTrue(printed, printed.contains("MenuController: selectAll"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        java.util.regex.Matcher end = java.util.regex.Pattern.compile("#second_image \\[(\\d+),(\\d+)]").matcher(last);
        assertTrue(last, end.find() && Integer.parseInt(end.group(2)) > 90);
    }

    @Test
    public void theFloatingMenuSearchesTheSelectionInTheBrowser() throws Exception {
        String printed = StartInputTest.start(textScreen(), SELECT + " ; input tap 107 123");
        assertTrue(printed, printed.contains("activity started: intent://localhost:8080/search?q=HELLO&"));
    }

    @Test
    public void theFloatingMenuTranslatesTheSelectionOnTheRoutersPage() throws Exception {
        String printed = StartInputTest.start(textScreen(), SELECT + " ; input tap 221 123 ; input tap 196 219");
        assertTrue(printed, printed.contains("ServiceRouter: new text translation service created"));
        assertTrue(printed, printed.contains("#origin_text_view \"HELLO\""));
    }

    @Test
    public void withTheAssistantTheShortcutBarsReadAloudSendsTheTextToItsReader() throws Exception {
        // The voice assistant app that reads text aloud (its support_reader meta-data): the bar shows Read aloud.
        System.setProperty("start.assistant", "true");
        String printed;
        try {
            printed = StartInputTest.start(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 175 388");
        } finally {
            System.clearProperty("start.assistant");
        }
        assertTrue(printed, printed.contains("CeliaReadShortcutService: isAllowedToShow: true"));
        assertTrue(printed, printed.contains("#root_layout [0,367][320,410]"));
        // The screen's recognised lines go to the assistant's reader as its blocks data.
        assertTrue(printed, printed.contains("activity started: intent://vassistant/reader?source=ixbeto#Intent;scheme=hw;package=com.huawei.vassistant;"
                + "S.type=ocrText;S.blocksData="));
        assertTrue(printed, printed.contains("%22lines%22%3A%5B%22HELLO%22%2C%22WORLD%22%5D"));
    }

    /**
     * On an EMUI 11 device (level 25) whose voice assistant shows AI captions, while another app plays
     * music, the caption shortcut's check passes: the bar shows it, and its tap hands off to the
     * assistant's caption screen and closes the immersive screen.
     */
    @Test
    public void theCaptionShortcutHandsOffToTheAssistantsCaptions() throws Exception {
        String[] device = {"ro.build.hw_emui_api_level", "start.assistant", "start.assistant.caption", "start.music"};
        System.setProperty(device[0], "25");
        for (int i = 1; i < device.length; i++) {
            System.setProperty(device[i], "true");
        }
        try {
            String printed = StartInputTest.start(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 58 388");
            assertTrue(printed, printed.contains("TextView \"AI subtitles\" [24,367][93,410]"));
            String tap = printed.substring(printed.indexOf("AICaptionShortcutService: startServiceWithNetCheck"));
            assertTrue(tap, tap.contains("activity started: intent:#Intent;action=com.huawei.vassistant.action.CAPTION;"));
            assertTrue(tap, tap.contains(";package=com.huawei.vassistant;S.source=ixbeto;end"));
            assertTrue(tap, tap.contains("screen closed: com.huawei.ixbeto.ImmersiveSelectionActivity"));
        } finally {
            for (String p : device) {
                System.clearProperty(p);
            }
        }
    }

    @Test
    public void overAChatScreenTheBarOffersTheMosaicShortcut() throws Exception {
        // the device has the suggestion app, and its top task is the call app's chat screen
        System.setProperty("start.apps", "com.huawei.hitouch");
        System.setProperty("start.top", "com.huawei.meetime/com.huawei.message.chat.ui.MessageChatActivity");
        try {
            String printed = StartInputTest.start(textScreen(), "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider"
                    + " --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                    + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.huawei.meetime"
                    + " ; start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 63 388");
            // the bar offers the mosaic shortcut, whose tap opens the mosaic screen for the chat
            assertTrue(printed, printed.contains("\"Hide avatars\" [24,367][103,410]"));
            assertTrue(printed, printed.contains("activity started: intent:#Intent;"
                    + "component=com.huawei.ixbeto/.privacyprotect.PrivacyProtectTextDetectActivity;"
                    + "S.activity=com.huawei.message.chat.ui.MessageChatActivity;S.source_key=TEXT_MOSAIC;S.package=com.huawei.meetime;end"));
        } finally {
            System.clearProperty("start.apps");
            System.clearProperty("start.top");
        }
    }

    @Test
    public void theScreensPictureIsOfferedForExtractionAndItsShortcutStartsTheExtractionScreen() throws Exception {
        String printed = StartInputTest.start(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 73 388 ; start");
        assertTrue(printed, printed.contains("PictureExtractionService: isValid: isSourceValid: true, isSourcePackageValid: true, isResultValid: true"));
        assertTrue(printed, printed.contains("\"Extract pictures\""));
        // the plugin entry finds the handler screen and starts it
        assertTrue(printed, printed.contains("activity started: intent:#Intent;component=com.huawei.ixbeto/"
                + ".picturesextractionhandler.base.PicturesExtractionActivity;end"));
        // which shows the screen's picture as its card
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.contains("PicturesExtractionActivity") && last.contains("#pictures_extraction_card_image"));
    }

    /**
     * Select all, then Save stores the extracted picture in the shared Pictures folder, and Share offers its
     * copy there by the app's file provider's address.
     */
    @Test
    public void theExtractedPictureIsSavedAndSharedByItsProviderAddress() throws Exception {
        String printed = StartInputTest.start(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 73 388 ; start"
                + " ; input tap 292 28 ; input tap 80 446 ; input tap 240 446");
        String save = printed.substring(printed.indexOf("handleSaveBtnClicked"), printed.indexOf("handleShareBtnClicked"));
        assertTrue(save, save.contains("PictureSaver: saved: content://com.huawei.ixbeto.provider/pictures/IMG_"));
        assertTrue(printed, printed.contains("action=android.intent.action.SEND_MULTIPLE;type=image/*;launchFlags=0x1;end"
                + " {android.intent.extra.STREAM=[content://com.huawei.ixbeto.provider/pictures/"));
    }

    /** The tap on an extracted picture's mark opens the picture alone in the detail pager, in place of the cards. */
    @Test
    public void aTapOnAnExtractedPicturesMarkOpensItsDetail() throws Exception {
        String printed = StartInputTest.start(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 73 388 ; start ; input tap 140 72");
        assertTrue(printed, printed.contains("PicturesExtractionReporter: selection false"));
        // the saved picture opens through the app's file provider, in the card and in the detail
        assertFalse(printed, printed.contains("Load failed for [content://com.huawei.ixbeto.provider/files/PicEx/"));
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.contains("HwViewPager #picture_viewpager [0,56][320,470]\n                ImageView [0,56][320,470]"));
        assertFalse(last, last.contains("#pictures_extraction_card_image"));
    }

    /**
     * On a Chinese device with the system's multi screenshot app, the shortcut bar offers the full-screen
     * and scroll translations of the recognised text; the scroll translation's tap opens the translation screen.
     */
    @Test
    public void onAChineseDeviceTheBarsScrollTranslationOpensTheTranslationScreen() throws Exception {
        String printed = startOn(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 136 388",
                "start.qualifiers", "zh-rCN", "start.apps", "com.huawei.HwMultiScreenShot");
        assertTrue(printed, printed.contains("TextView \"Full screen\" [24,367][90,410]"));
        assertTrue(printed, printed.contains("TextView \"Scroll translate\" [90,367][183,410]"));
        int tap = printed.indexOf("ScrollTranslateShortcutService: start scroll translate");
        assertTrue(printed, tap > 0);
        assertTrue(printed, printed.indexOf("IxbeToTranslationActivity", tap) > 0);
    }

    /**
     * On that device the bar's full-screen translation opens the full-screen page through the router: it sends the
     * screen picture to the cloud's photo translation and shows the result under its language pair, with its bar.
     */
    @Test
    public void onAChineseDeviceTheBarsFullScreenTranslationOpensItsPageThroughTheRouter() throws Exception {
        String printed = startOn(textScreen(), "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 57 388",
                "start.qualifiers", "zh-rCN", "start.apps", "com.huawei.HwMultiScreenShot");
        int page = printed.indexOf("ServiceRouter: new full screen translation service created");
        assertTrue(printed, page > 0);
        assertTrue(printed, printed.indexOf("FullScreenTranslateResultCapture: getTranslateResult, origin: auto, target: zh-CHS", page) > 0);
        assertTrue(printed, printed.indexOf("PicTranslateRequestWrapper: requestForCloudResultWithPki first response: true", page) > 0);
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(last, last.contains("FrameLayout #translate_result_container_new"));
        assertTrue(last, last.contains("TextView \"Copy translation\""));
    }

    /**
     * Over an app whose screen is the device's top task and can be split, the bar also offers the compare
     * translation; its tap opens the translation screen in compare mode.
     */
    @Test
    public void overASplittableAppTheBarsCompareTranslationOpensTheTranslationScreenInCompareMode() throws Exception {
        String printed = startOn(textScreen(), "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider"
                + " --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example.news"
                + " ; start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 210 388",
                "start.qualifiers", "zh-rCN", "start.apps", "com.huawei.HwMultiScreenShot", "start.top", "com.example.news/.ArticleActivity");
        assertTrue(printed, printed.contains("isSupportSplitScreen: true, isNotFromParallelView: true"));
        int tap = printed.indexOf("CompareTranslateShortcutService: start scroll translate");
        assertTrue(printed, tap > 0);
        assertTrue(printed, printed.indexOf("component=com.huawei.ixbeto/.translatemodule.IxbeToTranslationActivity;B.isCompareMode=true;", tap) > 0);
    }

    /**
     * On a Chinese device with a calendar, over an app on the cloud's calendar order list, a hotel order on screen
     * (its scene read from the Chinese text) brings the schedule shortcut, whose tap inserts the order's event.
     */
    @Test
    public void onAChineseDeviceAnOrderOnScreenBringsTheScheduleShortcutWhichInsertsItsEvent() throws Exception {
        BufferedImage order = textScreen(24, "海景酒店", "入住 2026年12月20日");
        File features = File.createTempFile("features", ".json");
        File photo = File.createTempFile("order", ".png");
        features.deleteOnExit();
        photo.deleteOnExit();
        Files.write(features.toPath(), "[{\"name\":\"calendarOrderWhiteList\",\"available\":\"true\",\"availablePkgList\":[\"{com.example/*}\"]}]".getBytes("UTF-8"));
        ImageIO.write(order, "png", photo);
        String printed = startOn(order, "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider"
                + " --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; bindservice -n com.huawei.ixbeto/.litedetection.service.LiteDetectionService -a com.huawei.ixbeto.BIND_LITEDETECTION"
                + " --method detectImage --uri file:" + photo.getPath() + " --es packageName {com.example/.Main}"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.example"
                + " ; start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 60 388 ; broadcast -a com.example.NOTHING",
                "start.qualifiers", "zh-rCN", "start.apps", "com.android.calendar", "cloud.features", features.getPath());
        assertTrue(printed, printed.contains("TextView \"Create schedule\" [24,367][123,410]"));
        long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 09:00").getTime();
        assertTrue(printed, printed.contains("activity started: intent://com.android.calendar/events#Intent;scheme=content;"
                + "action=android.intent.action.INSERT;launchFlags=0x10000001;l.beginTime=" + begin
                + ";S.eventLocation=;S.title=%E6%B5%B7%E6%99%AF%E9%85%92%E5%BA%97;end"));
    }

    /**
     * On a HarmonyOS 2 device with the card host, while the music app over whose screen the trigger came plays a
     * song, the cloud recognises it (the song cards of its table): the bar shows Music recognition, and its tap
     * starts the floating window's service with the song's card (the window that it shows from the card:
     * StartMusicRecognitionTest) and closes the immersive screen.
     */
    @Test
    public void whileMusicPlaysTheBarsMusicRecognitionStartsTheFloatingWindowWithTheSongsCard() throws Exception {
        File cover = File.createTempFile("cover", ".png");
        File cards = File.createTempFile("songs", ".json");
        cover.deleteOnExit();
        cards.deleteOnExit();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", cover);
        Files.write(cards.toPath(), ("{\"results\":[{\"title\":\"com.huawei.music\",\"artist\":\"Yesterday\",\"album\":\"Help\","
                + "\"detail\":{\"lyrics\":\"Yesterday\",\"url\":\"https://example.com/song/1\",\"coverUrl\":\"" + cover.getPath()
                + "\",\"id\":\"1\"}}]}").getBytes("UTF-8"));
        String printed = startOn(textScreen(), "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider"
                + " --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName com.huawei.music"
                + " ; start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 60 388",
                "hw_sc.build.os.enable", "true", "hw_sc.build.platform.version", "2.0.0", "start.music", "true",
                "start.apps", "com.huawei.ohos.famanager", "cloud.music.cards", cards.getPath());
        assertTrue(printed, printed.contains("TextView \"Music recognition\" [24,367][134,410]"));
        String tap = printed.substring(printed.indexOf("MusicRecognitionShortcutService: startServiceWithNetCheck"));
        assertTrue(tap, tap.contains("screen closed: com.huawei.ixbeto.ImmersiveSelectionActivity"));
        // the song's card, as JSON, to the floating window's service
        assertTrue(tap, tap.contains("service start asked: intent:#Intent;component=com.huawei.ixbeto/.musicrecognition.service.MusicRecognitionService;"));
        assertTrue(tap, tap.contains("S.music_recognition_card_key=%7B%22results%22%3A%5B%7B%22title%22%3A%22com.huawei.music%22%2C%22artist%22%3A%22Yesterday%22"));
    }

    /** Dragging the selection's end handle along its line shows the text magnifier on the end word; letting go hides it. */
    @Test
    public void draggingASelectionHandleShowsTheMagnifier() throws Exception {
        String printed = onSurface(SELECT + " ; input swipe 129 51 200 51 500");
        assertTrue(printed, printed.contains("FingerMagnifierImpl: updateMagnifierAtSpecialLocation"));
        assertTrue(printed, printed.contains("MagnifierController: checkEndHand"));
        assertTrue(printed, printed.contains("FingerMagnifierImpl: dismissMagnifier"));
    }

    /** A long press on the selection drags its text out of the screen (the transfer station's ClipData). */
    @Test
    public void aLongPressOnTheSelectionDragsItsTextOut() throws Exception {
        String printed = onSurface(SELECT + " ; input swipe 80 40 80 40 800");
        assertTrue(printed, printed.contains("TransferStationController: clicked text"));
        assertTrue(printed, printed.contains("dragged: [] [HELLO]\n"));
    }

    /** Starts with Robolectric's real draw traversals: the window has a valid surface, as on a device. */
    private static String onSurface(String args) throws Exception {
        System.setProperty("robolectric.useRealDrawTraversals", "true");
        try {
            return StartInputTest.start(textScreen(), args);
        } finally {
            System.clearProperty("robolectric.useRealDrawTraversals");
        }
    }

    @Test
    public void theFloatingMenusShareOpensTheSystemShareForTheSelection() throws Exception {
        String printed = StartInputTest.start(textScreen(), SELECT + " ; input tap 165 123");
        assertTrue(printed, printed.contains("activity started: intent:#Intent;action=android.intent.action.CHOOSER;"));
        assertTrue(printed, printed.contains("MenuController: share select words, ret: 0"));
    }

    @Test
    public void aTapOnANumberShowsItsChipWhoseToolbarDialsIt() throws Exception {
        String printed = StartInputTest.start(textScreen(28, "HELLO", "13800138000"),
                "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 118 116 ; permission deny ; input tap 60 147 ; input tap 100 180");
        assertTrue(printed, printed.contains("CustomChip \"13800138000\" [44,123][159,171]"));
        // its tap shows the number's toolbar, whose Dial dials it
        assertTrue(printed, printed.contains("activity started: intent:13800138000#Intent;scheme=tel;action=android.intent.action.DIAL;end"));
    }

    /**
     * On a device with a calendar, a time on screen is a chip (the NLU finds the time and its date), whose toolbar
     * adds the event at that time to the calendar.
     */
    @Test
    public void aTapOnATimeShowsItsChipWhoseToolbarAddsItToTheCalendar() throws Exception {
        String printed = startOn(textScreen(24, "MEET", "2026-12-20 10:00"),
                "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 118 112 ; input tap 60 147 ; input tap 100 180",
                "start.apps", "com.android.calendar");
        assertTrue(printed, printed.contains("CustomChip \"2026-12-20 10:00\" [45,123][183,171]"));
        // its tap shows the time's toolbar, whose Add to calendar inserts an hour from that time
        long begin = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 10:00").getTime();
        String tap = printed.substring(printed.indexOf("activity started: intent://com.android.calendar/events#Intent;"));
        tap = tap.substring(0, tap.indexOf('\n'));
        assertTrue(tap, tap.contains(";action=android.intent.action.INSERT;"));
        assertTrue(tap, tap.contains(";l.beginTime=" + begin + ";") && tap.contains(";l.endTime=" + (begin + 3600000) + ";"));
    }

    /** Two fingers moving apart zoom the picture (its scale detector): the selection's handles follow the zoomed line. */
    @Test
    public void aPinchZoomsThePictureUnderTheSelection() throws Exception {
        String printed = StartInputTest.start(textScreen(), SELECT + " ; input pinch 160 300 180 280 500");
        assertTrue(printed, printed.contains("ImmersiveGestureImageView: onScaleEnd"));
        // the end handle, at [129,51] on the picture as shown, moves out to the zoomed line's end (about [152,29])
        String last = printed.substring(printed.lastIndexOf("\nscreen: "));
        java.util.regex.Matcher end = java.util.regex.Pattern.compile("#second_image \\[(\\d+),(\\d+)]").matcher(last);
        assertTrue(last, end.find() && Integer.parseInt(end.group(1)) > 145 && Integer.parseInt(end.group(2)) < 40);
    }

    /** The start on this screen picture, on a device with these system properties (name, value, ...). */
    private static String startOn(BufferedImage screen, String args, String... device) throws Exception {
        for (int i = 0; i < device.length; i += 2) {
            System.setProperty(device[i], device[i + 1]);
        }
        try {
            return StartInputTest.start(screen, args);
        } finally {
            for (int i = 0; i < device.length; i += 2) {
                System.clearProperty(device[i]);
            }
        }
    }

    /** The immersive screen, and a tap on its first line. */
    private static final String SELECT = "start -n com.huawei.ixbeto/.ImmersiveSelectionActivity ; input tap 80 40";

    /** The host's 320x470 screen, white, with two lines of text. */
    private static BufferedImage textScreen() {
        return textScreen(48, "HELLO", "WORLD");
    }

    /** The host's 320x470 screen, white, with these two lines in this size. */
    private static BufferedImage textScreen(int size, String first, String second) {
        BufferedImage picture = new BufferedImage(320, 470, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 470);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        g.drawString(first, 20, 55);
        g.drawString(second, 20, 120);
        return picture;
    }

    /** The host's 320x470 screen, white, with a QR code of the text, 200 px wide, at 60,100. */
    private static BufferedImage codeScreen(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        return StartInputTest.codeScreen(code, 60, 100).getSubimage(0, 0, 320, 470);
    }
}
