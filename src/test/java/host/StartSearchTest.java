package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;

/**
 * Opening a result from the start: on the text page, the segment card's Search (its footer) searches the selected
 * words on the web (AssociativeSearchStrategy: the search address of third_party_server.json with the words in it,
 * in the plain browser, as the device has no browser with custom tabs).
 */
public class StartSearchTest {

    @Test
    public void theSegmentCardsSearchOpensTheWebSearchOfTheSelectedWords() throws Exception {
        String printed = StartTabTest.textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "--es source_key SCREENSHOT_TEXT", " ; input tap 25 280 ; input tap 96 342", "RED SHOES");
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        assertTrue(page, page.contains("SearchAction: SearchAction Clicked"));
        assertTrue(page, page.contains("activity started: intent://localhost:8080/search?q=RED+SHOES&uid="));
    }
}
