package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The start command line with the input tool: the trigger over a screen with a QR code opens the code
 * page; a tap on the header's tab selector opens it, a tap on the second tab shows the shopping page
 * for the mask's selection (no product in it). The close button on the sheet's title closes the sheet
 * and the main screen. The third tab is the text page: it takes the line selected on the mask of the
 * lite detection screen (a long screenshot's, whose cards stand beside the segment card) and runs the
 * NLP over it, which finds the phone number; with the permissions granted, the number's card and the
 * cloud card search's cards, one of each kind, show; a number that the device's contacts hold gives the contact's card. Where the voice assistant app reads text aloud,
 * the segment card offers it (Read aloud), and the page's hot news and related search steps run
 * without a missing definition; where the HiAI engine app is, the related search asks its NLU service for the
 * line's keyword and shows the searches related to it. The segment card's Translate opens the text translation of its words.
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

    @Test
    public void aTapOnTheTextTabFromTheStartShowsTheCardsOfTheSelectedLine() throws Exception {
        // The card search's table: for the name "Ritz", a card of each kind (by its type: hotel, book,
        // tourist site, sport, encyclopedia with its microblog, short video, movie (and one without a length),
        // song, album, restaurant).
        File cards = File.createTempFile("cards", ".json");
        cards.deleteOnExit();
        Files.write(cards.toPath(), ("[{\"name\": \"Ritz\", \"type\": 11, \"data\": {\"id\": \"h-1\", "
                + "\"hotelName\": \"Ritz Hotel\", \"address\": \"1 Park Road\", \"score\": \"4.8\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 10, \"data\": {\"id\": \"b-1\", \"bookName\": \"Ritz Book\", \"author\": \"Ann\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 8, \"data\": {\"id\": \"t-1\", \"poiName\": \"Ritz Park\", \"address\": \"2 Park Road\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 3, \"data\": {\"id\": \"s-1\", \"name\": \"Ritz Team\", \"teamSource\": \"League\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 5, \"data\": {\"id\": \"k-1\", \"baike\": {\"baikeTitle\": \"Ritz Wiki\"}, "
                + "\"weiboId\": \"w-1\", \"weiboName\": \"Ritz Blog\", \"weiboImg\": \"https://example.com/w.png\", \"weiboUrl\": \"https://example.com/w\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 26, \"data\": {\"id\": \"d-1\", \"owner\": \"ritzfan\", \"title\": \"Ritz Clip\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 0, \"data\": {\"id\": \"v-1\", \"videoName\": \"Ritz Film\", \"videoType\": \"movie\", \"length\": \"95\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 0, \"data\": {\"id\": \"v-2\", \"videoName\": \"Ritz Reel\", \"videoType\": \"movie\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 13, \"data\": {\"id\": \"m-1\", \"musicName\": \"Ritz Song\", \"albumName\": \"Ritz OST\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 7, \"data\": {\"id\": \"a-1\", \"albumName\": \"Ritz Album\"}}, "
                + "{\"name\": \"Ritz\", \"type\": 15, \"data\": {\"id\": \"r-1\", \"shopName\": \"Ritz Diner\", "
                + "\"webUrl\": \"https://example.com/diner\", \"deepLinkUrl\": \"food://diner\"}}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.nlp.cards", cards.getPath());
        String printed;
        try {
            printed = textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true", "", "RITZ 13800138000", "MAIL ME@EXAMPLE.COM");
        } finally {
            System.clearProperty("cloud.nlp.cards");
        }
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        assertTrue(page, page.contains("instantiateItem add 2 - TextDetectFragment"));
        assertTrue(page, page.contains("NlpProcessor: Landmark Level NLP: cachedNlpResultBean cached not found, newJob"));
        String screen = page.substring(page.lastIndexOf("screen: "));
        // The phone number's card, from the NLP answer, and the cards that the card search found.
        assertTrue(screen, screen.contains("#doc_card_content_primary_text \"\u202D138 0013 8000\u202C\""));
        assertTrue(screen, screen.contains("#restaurant_title \"Ritz Hotel\""));
        assertTrue(screen, screen.contains("#common_content_title \"Ritz Book\""));
        assertTrue(screen, screen.contains("#tourist_title \"Ritz Park\""));
        assertTrue(screen, screen.contains("#sport_name \"Ritz Team\""));
        assertTrue(screen, screen.contains("#common_content_title \"Ritz Wiki\""));
        assertTrue(screen, screen.contains("#common_content_title \"Ritz Blog\""));
        assertTrue(screen, screen.contains("#douyin_content_title \"@ritzfan\""));
        assertTrue(screen, screen.contains("#video_title \"Ritz Film\""));
        // A movie without a length is drawn without one.
        assertTrue(screen, screen.contains("#video_title \"Ritz Reel\""));
        assertTrue(screen, screen.contains("#music_name \"Ritz Song\""));
        assertTrue(screen, screen.contains("#music_name \"Ritz Album\""));
        assertTrue(screen, screen.contains("#restaurant_title \"Ritz Diner\""));
        // The cards stand one below another, each as wide as the page: none is laid out with no width.
        assertTrue(screen, !java.util.regex.Pattern.compile("\"Ritz [^\"]*\" \\[(\\d+),\\d+\\]\\[\\1,").matcher(screen).find());
    }

    @Test
    public void aNumberOfTheDevicesContactsGivesTheContactsCard() throws Exception {
        // The device's contacts hold Ann with the line's number (written otherwise).
        System.setProperty("start.contacts", "Bob:020 7493 8181,Ann:+86 138-0013-8000");
        String printed;
        try {
            printed = textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true", "", "RITZ 13800138000");
        } finally {
            System.clearProperty("start.contacts");
        }
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        String screen = page.substring(page.lastIndexOf("screen: "));
        // The contact's card, her name over the number, in place of the number's card.
        assertTrue(screen, screen.contains("#doc_card_content_primary_text \"Ann\""));
        assertTrue(screen, screen.contains("#doc_card_content_secondary_text \"\u202D138 0013 8000\u202C\""));
        assertTrue(screen, !screen.contains("Bob"));
    }

    @Test
    public void withTheAssistantTheTextTabsSegmentCardOffersReadAloud() throws Exception {
        System.setProperty("start.assistant", "true");
        String printed;
        try {
            // A long screenshot's line: the number's card always stands above the segment card (on other
            // screenshots it shows only when its data comes before the page's view), so Read aloud is below it, its top
            // line above the navigation bar's place holder.
            printed = textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true", " ; input tap 100 421", "RITZ 13800138000");
        } finally {
            System.clearProperty("start.assistant");
        }
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        assertTrue(page, page.contains("CeliaReadAction: isAllowedToShow: true"));
        assertTrue(page, page.contains("RelatedSearchDataFetcher: getRelatedSearchData not support related search"));
        assertTrue(page, !page.contains("NoBeanDefFoundException"));
        String screen = page.substring(page.lastIndexOf("screen: ", page.lastIndexOf("screen: ") - 1), page.lastIndexOf("screen: "));
        assertTrue(screen, screen.contains("#head_action_text \"Read aloud\""));
        // The tap on it hides the sheet, then hands the text to the assistant's reader.
        assertTrue(page, page.contains("activity started: intent://vassistant/reader?source=ixbeto#Intent;scheme=hw;package=com.huawei.vassistant;"));
    }

    @Test
    public void whereTheHiAiAppIsTheTextTabShowsTheSearchesRelatedToItsKeyword() throws Exception {
        // The related search server's table: the searches related to the keyword RITZ.
        File related = File.createTempFile("related", ".json");
        related.deleteOnExit();
        Files.write(related.toPath(), "{\"RITZ\": [\"RITZ\", [\"Ritz hotel\", \"Ritz menu\"]]}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("start.apps", "com.huawei.hiai");
        System.setProperty("cloud.related.search", related.getPath());
        String printed;
        try {
            printed = textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true", "", "RITZ 13800138000");
        } finally {
            System.clearProperty("start.apps");
            System.clearProperty("cloud.related.search");
        }
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        assertTrue(page, page.contains("NluHelper: extractKeyWordsFromText bind service success"));
        assertTrue(page, page.contains("NluHelper: doKeywordsExtract code: 0, success"));
        // The keyword came within the 5 seconds and goes to the related search's provider.
        assertTrue(page, page.contains("RelatedSearchDataFetcher: getRelatedSearchData get keyWord cost"));
        assertTrue(page, !page.contains("cloud returns exceptional response"));
        // Its related searches show in the related search card.
        String screen = page.substring(page.lastIndexOf("screen: "));
        assertTrue(screen, screen.contains("#related_search_item_title \"Ritz hotel\""));
        assertTrue(screen, screen.contains("#related_search_item_title \"Ritz menu\""));
    }

    @Test
    public void theTextTabShowsTheLinkAndEmailCardsOfTheSelectedLine() throws Exception {
        String printed = textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true", "", "www.a.cn e@a.cn");
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        String screen = page.substring(page.lastIndexOf("screen: "));
        assertTrue(screen, screen.contains("#doc_card_url_list"));
        assertTrue(screen, screen.contains("#doc_card_email_list"));
    }

    /**
     * On a device with the content sensor service, over a news app, the text page shows the digest card of the
     * page on screen (its first line is the title), which it offers to save for later: after the Read later
     * consent, its save (scrolled into view) stores the digest, and the card then opens the notepad and the Read
     * later list.
     */
    @Test
    public void withTheContentSensorTheTextTabSavesTheDigestOfThePageOnScreen() throws Exception {
        BufferedImage news = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = news.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1080, 2340);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 72));
        g.drawString("PARK OPENS", 60, 200);
        g.drawString("ON MONDAY", 60, 400);
        System.setProperty("start.contentsensor", "true");
        System.setProperty("start.top", "com.example.news/.ArticleActivity");
        System.setProperty("start.apps", "com.huawei.notepad");
        String printed;
        try {
            printed = textPageFrom("com.example", " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.app.AgreementActivity --ez start_from_lite_detection true ; input tap 89 243",
                news, "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true",
                " ; input swipe 160 415 160 15 9000 ; input swipe 160 400 160 50 8000 ; input tap 160 307 ; input tap 50 326 ; input tap 160 307", "RITZ");
        } finally {
            System.clearProperty("start.contentsensor");
            System.clearProperty("start.top");
            System.clearProperty("start.apps");
        }
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        assertTrue(page, page.contains("showDigestCard valid: true"));
        String screen = page.substring(page.lastIndexOf("screen: "));
        assertTrue(screen, screen.contains("#digest_title \"PARK OPENS\""));
        assertTrue(page, page.contains("collect ret: 0"));
        assertTrue(page, page.contains("activity started: intent:#Intent;component=com.huawei.notepad/com.example.android.notepad.NotePadActivity;end"));
        assertTrue(page, page.contains("activity started: intent:#Intent;component=com.huawei.ixbeto/.digestmodule.view.ReadLaterCardActivity;i.entrance=3;end"));
    }

    @Test
    public void overAMeeTimeChatTheTextTabOffersThePrivacyProtection() throws Exception {
        // In the Chinese zone, triggered over MeeTime's chat screen (the device's top task).
        System.setProperty("ro.config.hw_optb", "156");
        System.setProperty("start.top", "com.huawei.meetime/com.huawei.message.chat.ui.MessageChatActivity");
        String printed;
        try {
            printed = textPageFrom("com.huawei.meetime", "", new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true --es pkgName com.huawei.meetime", "", "RITZ");
        } finally {
            System.clearProperty("ro.config.hw_optb");
            System.clearProperty("start.top");
        }
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        String screen = page.substring(page.lastIndexOf("screen: "));
        assertTrue(screen, screen.contains("\"Cover private information in screenshots with a mosaic.\""));
    }

    @Test
    public void theTextTabShowsTheMarketingBannerForItsEntrance() throws Exception {
        // The marketing pages (HAG stand-in): the result page's banner for the screenshot entrance.
        File image = File.createTempFile("banner", ".png");
        image.deleteOnExit();
        ImageIO.write(new BufferedImage(56, 56, BufferedImage.TYPE_INT_RGB), "png", image);
        File pages = File.createTempFile("pages", ".json");
        pages.deleteOnExit();
        Files.write(pages.toPath(), ("[{\"pageType\": \"RESULT\", \"columns\": [{\"contents\": [{\"position\": \"SCREEN_SHOT_ENTRANCE\", "
                + "\"activityId\": \"a1\", \"abilityId\": \"ab1\", \"actionId\": \"ac1\", \"needReceipt\": true, "
                + "\"applyTime\": \"2020-01-01 00:00:00\", \"expiredTime\": \"2099-12-31 23:59:59\", "
                + "\"bannerImage\": {\"large\": {\"url\": \"" + image.toURI() + "\"}}, "
                + "\"clickAction\": {\"type\": \"H5\", \"action\": {\"h5Url\": \"https://example.com/sale\"}}}]}]}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.hag.pages", pages.getPath());
        String printed;
        try {
            printed = textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key SCREENSHOT_TEXT", " ; input tap 196 223", "RITZ 13800138000");
        } finally {
            System.clearProperty("cloud.hag.pages");
        }
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        assertTrue(page, page.contains("TextBannerFragment: showTopBanner end"));
        String screen = page.substring(page.lastIndexOf("screen: ", page.lastIndexOf("screen: ") - 1), page.lastIndexOf("screen: "));
        assertTrue(screen, screen.contains("#topBanner [168,195][224,251]"));
        // The tap on it opens the banner's page.
        String tapped = page.substring(page.lastIndexOf("screen: ", page.lastIndexOf("screen: ") - 1));
        assertTrue(tapped, tapped.contains("jumpToBannerPage type: H5"));
        // The banner needs a receipt: its use goes to the HAG stand-in.
        assertTrue(tapped, tapped.contains("HagReport: request, result=200"));
        assertTrue(tapped, tapped.contains("activity started: intent://example.com/sale#Intent;scheme=https;"));
    }

    @Test
    public void inTheChineseZoneTheTextTabShowsTheUpdateNoticeOfTheResultPage() throws Exception {
        // The marketing pages (HAG stand-in): the result page's update notice, a new function.
        File pages = File.createTempFile("pages", ".json");
        pages.deleteOnExit();
        Files.write(pages.toPath(), ("[{\"pageId\": \"r1\", \"pageType\": \"RESULT\", \"columns\": [{\"columnId\": \"c1\", \"contents\": [{"
                + "\"title\": \"Scan documents\", \"functionInfo\": {\"name\": \"Documents\", \"desc\": \"Scan paper into text\"}, "
                + "\"serviceLink\": {\"deepLink\": {\"url\": \"hivision://documents\"}}}]}]}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.hag.pages", pages.getPath());
        System.setProperty("ro.config.hw_optb", "156");
        String printed;
        try {
            printed = textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key SCREENSHOT_TEXT", "", "RITZ 13800138000");
        } finally {
            System.clearProperty("cloud.hag.pages");
            System.clearProperty("ro.config.hw_optb");
        }
        String screen = printed.substring(printed.lastIndexOf("\nscreen: "));
        assertTrue(screen, screen.contains("\"Scan documents\""));
        assertTrue(screen, screen.contains("\"Scan paper into text\""));
    }

    @Test
    public void aTapOnTheTextTabsParcelCardShowsTheParcelsDetail() throws Exception {
        // The card search's table: for the name "Ritz", a parcel (express) card with its trace.
        File cards = File.createTempFile("cards", ".json");
        cards.deleteOnExit();
        Files.write(cards.toPath(), ("[{\"name\": \"Ritz\", \"type\": 19, \"data\": {\"company\": \"Ritz Post\", \"number\": \"RP123456789\", "
                + "\"response\": {\"status\": \"200\", \"state\": \"5\", \"source\": \"Ritz Post\", "
                + "\"details\": [{\"time\": \"2026-12-17 10:00:00\", \"context\": \"Out for delivery\", \"state\": \"5\"}]}}}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.nlp.cards", cards.getPath());
        String printed;
        try {
            printed = textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true", " ; input swipe 160 330 160 200 300 ; input tap 160 340", "RITZ");
        } finally {
            System.clearProperty("cloud.nlp.cards");
        }
        // Without the ability center the tap opens the parcel's detail page in the card page's place.
        assertTrue(printed, printed.contains("ExpressCardContent: goToFragment"));
        String screen = printed.substring(printed.lastIndexOf("screen: "));
        assertTrue(screen, screen.contains("#express_state \"Status: \u6d3e\u9001\u4e2d\""));
        assertTrue(screen, screen.contains("#express_company \"Ritz Post RP123456789\""));
        assertTrue(screen, screen.contains("#cmp_name \"Source: Ritz Post\""));
        // Below the header, the parcel's trace row.
        assertTrue(screen, screen.contains("#express_item_time \"2026-12-17 10:00\""));
        assertTrue(screen, screen.contains("#express_item_context \"Out for delivery\""));
    }

    @Test
    public void theTextTabsSegmentCardsTranslateOpensTheTextTranslation() throws Exception {
        // The segment card's Translate (with no word selected, all its words) opens the text translation screen,
        // which translates them at once (the stand-in gives them back untranslated).
        String printed = textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true", " ; input tap 224 342 ; start", "RITZ");
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        assertTrue(page, page.contains("activity started: intent:#Intent;component=com.huawei.ixbeto/.texttranslate.GlobalTranslateActivity;"));
        String last = page.substring(page.lastIndexOf("\nscreen: "));
        assertTrue(last, last.startsWith("\nscreen: com.huawei.ixbeto.texttranslate.GlobalTranslateActivity\n"));
        assertTrue(last, last.contains("TextView #origin_text_view \"RITZ\""));
        assertTrue(last, last.contains("TextView #target_text_view \"RITZ\""));
    }

    @Test
    public void fromWeChatTheTextTabShowsTheProductCardsOfTheScreensShareCodeAndHotWord() throws Exception {
        // The share-code feature open for WeChat, its rules and products (the cloud stand-in), and the screen that
        // WeChat shows: the content manager stand-in reads its lines.
        File features = File.createTempFile("features", ".json");
        File products = File.createTempFile("tkl", ".json");
        File photo = File.createTempFile("photo", ".png");
        Files.write(features.toPath(), "[{\"name\":\"taokouling\",\"available\":\"true\",\"availablePkgList\":[\"com.tencent.mm\"]}]".getBytes(StandardCharsets.UTF_8));
        Files.write(products.toPath(), ("{\"rules\":{\"tkl\":[\"TB[0-9]{6}\"],\"hotWords\":[\"#[A-Za-z]+#\"]},\"products\":["
                + "{\"id\":\"7\",\"title\":\"Red shoes\",\"priceUnit\":\"$\",\"shareCode\":\"TB482915\",\"webUrl\":\"https://shop.example/7\"},"
                + "{\"id\":\"8\",\"title\":\"Blue hat\",\"priceUnit\":\"$\",\"hotWord\":\"#Hats#\",\"webUrl\":\"https://shop.example/8\"}]}").getBytes(StandardCharsets.UTF_8));
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        BufferedImage chat = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = chat.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1080, 2340);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 80));
        g.drawString("Buy TB482915 now", 60, 400);
        g.drawString("Try #Hats# today", 60, 700);
        System.setProperty("cloud.features", features.getPath());
        System.setProperty("cloud.tkl.products", products.getPath());
        String printed;
        try {
            printed = textPageFrom("com.tencent.mm", " ; bindservice -n com.huawei.ixbeto/.litedetection.service.LiteDetectionService"
                    + " -a com.huawei.ixbeto.BIND_LITEDETECTION --method detectImage --uri file:" + photo.getPath()
                    + " --es packageName {com.huawei.photos/.Main} ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity",
                    chat, "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true --es pkgName com.tencent.mm", "", "RITZ");
        } finally {
            System.clearProperty("cloud.features");
            System.clearProperty("cloud.tkl.products");
        }
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        assertTrue(page, page.contains("showTklServiceCard size: 1"));
        assertTrue(page, page.contains("showHotWordsCard size: 1"));
        String screen = page.substring(page.lastIndexOf("screen: "));
        assertTrue(screen, screen.contains("Red shoes"));
        assertTrue(screen, screen.contains("Blue hat"));
    }

    static String textPage(BufferedImage screen, String sourceExtras, String more, String... lines) throws Exception {
        return textPageFrom("com.example", "", screen, sourceExtras, more, lines);
    }

    /**
     * The text page from the start: a screenshot with these lines, one under the other, goes to the lite
     * detection screen (with these source extras) after the consent, the permissions that the page asks
     * and the trigger over this screen; a tap selects the first line, the tab selector opens and the
     * third tab (the text page) is tapped; then the more commands. The trigger comes from the app named, after the
     * commands before (which follow the consent).
     */
    static String textPageFrom(String trigger, String before, BufferedImage screen, String sourceExtras, String more, String... lines) throws Exception {
        BufferedImage picture = new BufferedImage(320, 460, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 460);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 10, 55 + 65 * i);
        }
        File file = File.createTempFile("screenshot", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        return StartInputTest.start(screen,
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true" + before
                + " ; pm grant com.huawei.ixbeto android.permission.READ_CONTACTS"
                + " ; pm grant com.huawei.ixbeto android.permission.ACCESS_FINE_LOCATION"
                + " ; pm grant com.huawei.ixbeto android.permission.ACCESS_COARSE_LOCATION"
                + " ; startservice -n com.huawei.ixbeto/.IxbeToService --es pkgName " + trigger
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.litedetection.LiteDetectionActivity --es image_uri " + file.getPath()
                + " " + sourceExtras + " ; broadcast -a com.example.NOTHING"
                + " ; input tap 70 45 ; input tap 20 158 ; input tap 116 158" + more);
    }
}
