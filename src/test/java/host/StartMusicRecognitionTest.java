package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Music recognition's float window from the start: the service is given the song cards (JSON) as
 * the float window's start gives them; it keeps the complete ones and shows them in the window over
 * the screen, a card with its cover each.
 */
public class StartMusicRecognitionTest {

    @Test
    public void theServiceShowsTheCompleteSongCardsInAWindowOverTheScreen() throws Exception {
        File cover = File.createTempFile("cover", ".png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", cover);
        String song = "{\"title\":\"com.huawei.music\",\"artist\":\"Yesterday\",\"album\":\"Help\",\"detail\":"
                + "{\"lyrics\":\"Yesterday,all-my-troubles\",\"url\":\"https://example.com/song/1\",\"coverUrl\":\""
                + cover.getPath() + "\",\"id\":\"1\"}}";
        // the second result has no lyrics: it is left out
        String noLyrics = song.replace("\"lyrics\":\"Yesterday,all-my-troubles\",", "");
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "startservice -n com.huawei.ixbeto/.musicrecognition.service.MusicRecognitionService"
                + " --es music_recognition_card_key {\"results\":[" + song + "," + noLyrics + "]}");
        assertTrue(printed, printed.contains("localResult size 1"));
        int at = printed.indexOf("window over the screen:\n  MusicRecognitionFloatingEventView");
        assertTrue(printed, at >= 0);
        String window = printed.substring(at);
        assertTrue(window, window.contains("HwTextView #music_recognition_title \"Music recognition\""));
        assertEquals(window, 2, window.split("TranslationView #music_recognition_view").length);
        assertTrue(window, window.contains("ImageView #recognition_preview_icon_view"));
    }
}
