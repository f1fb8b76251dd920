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

    /** The segment card's other footer chips: Select all selects its words, Copy puts them on the clipboard, Share shares them. */
    @Test
    public void theSegmentCardsSelectAllCopyAndShareTakeItsWords() throws Exception {
        String printed = StartTabTest.textPage(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "--es source_key SCREENSHOT_TEXT", " ; input tap 32 342 ; input tap 160 342 ; input tap 288 342", "RED SHOES");
        String page = printed.substring(printed.lastIndexOf("updateSelectView: 2 start"));
        assertTrue(page, page.contains("SelectAllAction: Select All Clicked"));
        assertTrue(page, page.contains("\nclipboard: RED SHOES\n"));
        assertTrue(page, page.contains("activity started: intent:#Intent;action=android.intent.action.CHOOSER;"));
    }
}
