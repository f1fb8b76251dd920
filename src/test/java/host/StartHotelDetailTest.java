package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/**
 * The text page's hotel card detail from the start: the line "RITZ" (no number, so the hotel card stands right
 * under the segment card), the sheet dragged up and a tap on the hotel card's content open the hotel detail page
 * (HotelDetailFragment), whose presenter asks the cloud for the card's detail (CloudCardDetailRequestWrapper,
 * NetWorkApi, hivision/api/nlpSearch/detail of the stand-in, from the same card table) and shows it (with the
 * card's distance, the score, city, reviews and pictures); a tap on the taxi asks for a taxi to the hotel, one on
 * the pictures' "more" opens their preview (PicturePreviewFragment), whose picture tapped goes back, and one on its
 * summary opens the hotel's summary page (HotelSummaryFragment) with the hotel's policies. With the number's card
 * above it, the hotel card stands below the sheet's edge: a swipe on the cards scrolls the card page up to it. The hotel
 * card's Call, below the screen's edge after the drag, is reached the same way and asks the system for the app's own
 * tel link (ixbeto://com.huawei.ixbeto/tel?numbers=...), which the app's link screen takes: it opens the dial screen.
 */
public class StartHotelDetailTest {

    @Test
    public void aTapOnTheHotelCardShowsTheHotelsDetailFromTheCloud() throws Exception {
        File cards = File.createTempFile("cards", ".json");
        cards.deleteOnExit();
        File poster = File.createTempFile("poster", ".png");
        poster.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", poster);
        Files.write(cards.toPath(), ("[{\"name\": \"Ritz\", \"type\": 11, \"data\": {\"id\": \"h-1\", \"hotelId\": \"h-1\", "
                + "\"hotelName\": \"Ritz Hotel\", \"address\": \"1 Park Road\", \"score\": \"4.8\", \"starLevel\": \"5\", "
                + "\"telephone\": \"020 7493 8181\", \"about\": \"A hotel on the park.\", \"distance\": \"850\", "
                + "\"cityName\": \"London\", \"comments\": [{\"userName\": \"Ann\", \"score\": \"5\", \"brief\": \"Lovely.\"}], "
                + "\"posters\": [\"" + poster.getPath() + "\", \"" + poster.getPath() + "\"], "
                + "\"policys\": {\"Pet\": \"No pets.\"}}}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.nlp.cards", cards.getPath());
        String printed;
        try {
            printed = StartTabTest.textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true",
                    " ; input swipe 160 330 160 200 300 ; input tap 160 360 ; input tap 12 195 ; input tap 10 317 ; input tap 160 150 ; input tap 60 173", "RITZ");
        } finally {
            System.clearProperty("cloud.nlp.cards");
        }
        String before = printed.substring(0, printed.indexOf("HotelDetailFragment: onCreateView"));
        String card = before.substring(before.lastIndexOf("screen: "));
        assertTrue(card, card.contains("#restaurant_title \"Ritz Hotel\" [0,354][320,373]"));
        String detail = printed.substring(before.length());
        assertTrue(detail, detail.contains("CloudCardDetailRequestWrapper: requestCloudCardDetail h-1, 11"));
        assertTrue(detail, detail.contains("HotelDetailPresenter: loadHotelDetail found true"));
        String screen = detail.substring(detail.lastIndexOf("screen: ", detail.lastIndexOf("screen: ") - 1), detail.lastIndexOf("screen: "));
        assertTrue(screen, screen.contains("#hotel_title \"Ritz Hotel\""));
        assertTrue(screen, screen.contains("#star \"5\""));
        assertTrue(screen, screen.contains("#phone \"020 7493 8181\""));
        assertTrue(screen, screen.contains("#summary \"A hotel on the park.\" [0,164]"));
        assertTrue(screen, screen.contains("TextView \"4.8\""));
        assertTrue(screen, screen.contains("#sub_address \"London\""));
        assertTrue(screen, screen.contains("#distance \"850 m away\""));
        assertTrue(screen, screen.contains("TextView \"Nearest\""));
        assertTrue(screen, screen.contains("#comment_header \"Reviews\""));
        assertTrue(screen, screen.contains("TextView \"Ann 5: Lovely.\""));
        assertTrue(screen, !screen.contains("#comment_more"));
        assertTrue(screen, screen.contains("#picture_more"));
        assertTrue(screen, screen.contains("#detail_image_container"));
        // Its pictures' "more" opened the preview (picture 1 of 2); a tap on the picture came back.
        String preview = detail.substring(detail.lastIndexOf("screen: ", detail.lastIndexOf(screen) - 1), detail.lastIndexOf(screen));
        assertTrue(preview, preview.contains("#view_pager"));
        assertTrue(preview, preview.contains("#index \"1/2\""));
        assertTrue(preview, !preview.contains("#hotel_title"));
        // A tap on the taxi asks for a taxi to the hotel's address.
        assertTrue(detail, detail.contains("activity started: intent://com.huawei.hiaction/gototaxi?destination_name=Ritz%20Hotel"
                + "&destination_address=1%20Park%20Road"));
        // A tap on the summary opens the hotel's summary page with its policies.
        String summary = detail.substring(detail.lastIndexOf("screen: "));
        assertTrue(summary, !summary.contains("#hotel_title"));
        assertTrue(summary, summary.contains("#summary \"A hotel on the park.\""));
        assertTrue(summary, summary.contains("#pet \"No pets.\""));
        assertTrue(summary, !summary.contains("#child"));
    }

    @Test
    public void belowTheNumbersCardTheHotelCardIsReachedByScrollingTheCardPage() throws Exception {
        File cards = File.createTempFile("cards", ".json");
        cards.deleteOnExit();
        Files.write(cards.toPath(), ("[{\"name\": \"Ritz\", \"type\": 11, \"data\": {\"id\": \"h-1\", \"hotelId\": \"h-1\", "
                + "\"hotelName\": \"Ritz Hotel\", \"address\": \"1 Park Road\"}}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.nlp.cards", cards.getPath());
        String printed;
        try {
            // The sheet dragged up, then a slow swipe on the cards (no fling) scrolls the card page.
            printed = StartTabTest.textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true",
                    " ; input swipe 160 330 160 200 300 ; input swipe 160 400 160 150 8000 ; input tap 160 303", "RITZ 13800138000");
        } finally {
            System.clearProperty("cloud.nlp.cards");
        }
        assertTrue(printed, printed.contains("CloudCardDetailRequestWrapper: requestCloudCardDetail h-1, 11"));
        String before = printed.substring(0, printed.indexOf("HotelDetailFragment: onCreateView"));
        String card = before.substring(before.lastIndexOf("screen: "));
        assertTrue(card, card.contains("#restaurant_title \"Ritz Hotel\" [0,297][320,316]"));
    }

    @Test
    public void theHotelCardsCallBelowTheScreenIsReachedByScrollingAndDialsThroughTheAppsOwnTelLink() throws Exception {
        File cards = File.createTempFile("cards", ".json");
        cards.deleteOnExit();
        Files.write(cards.toPath(), ("[{\"name\": \"Ritz\", \"type\": 11, \"data\": {\"id\": \"h-1\", \"hotelId\": \"h-1\", "
                + "\"hotelName\": \"Ritz Hotel\", \"address\": \"1 Park Road\", \"telephone\": \"020 7493 8181\"}}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.nlp.cards", cards.getPath());
        String printed;
        try {
            // The sheet dragged up, the card page scrolled up, then a tap on the hotel card's Call.
            printed = StartTabTest.textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                    "--es source_key LONG_SCREEN_SHOT --ez LONG_SCREEN_SHOT true",
                    " ; input swipe 160 330 160 200 300 ; input swipe 160 400 160 150 8000 ; input tap 160 338 ; start", "RITZ");
        } finally {
            System.clearProperty("cloud.nlp.cards");
        }
        String link = "screen: com.huawei.hitouch.suppliedservice.schema.IxbeToSchemaActivity (finishing)";
        String call = printed.substring(0, printed.indexOf(link));
        String scrolled = call.substring(call.lastIndexOf("screen: ", call.lastIndexOf("screen: ") - 1), call.lastIndexOf("screen: "));
        assertTrue(scrolled, scrolled.contains("#call \"\" [0,329][320,348]"));
        // The Call hands the hotel's number to the app's own tel link (LocationCardController.dial).
        String tapped = call.substring(call.lastIndexOf("screen: ", call.lastIndexOf("screen: ") - 1));
        assertTrue(tapped, tapped.contains("LocationCardController: dial"));
        // (a view intent, which the uri form writes without its action)
        assertTrue(tapped, tapped.contains("activity started: intent://com.huawei.ixbeto/tel?numbers=020%207493%208181&type=hotel#Intent;scheme=ixbeto;end"));
        // The app's link screen (IxbeToSchemaActivity) takes the link and opens the dial screen with the hotel's number.
        String dialled = printed.substring(call.length());
        assertTrue(dialled, dialled.contains("activity started: intent:020%207493%208181#Intent;scheme=tel;action=android.intent.action.DIAL;"));
    }
}
