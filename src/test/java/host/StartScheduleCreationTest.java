package host;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;

/**
 * A calendar entry from an order on screen, from the start (consent given through the OOBE switch): the schedule
 * creation screen, opened as the bubble's click opens it with the screenshot's path, sends the picture to the calendar
 * cloud (the stand-in reads its text), and starts the calendar's insert with the order's title, place, start and end.
 * In the Chinese zone, with the improvement plan on (the voice assistant, which fuses the app's switches, has it on, and
 * the switches' screen takes it over), the order's picture also goes to the HiVision user data store (userData/add).
 */
public class StartScheduleCreationTest {
    @After
    public void tearDown() {
        System.clearProperty("ro.config.hw_optb");
        System.clearProperty("start.assistant");
    }

    @Test
    public void theOrderOnThePictureBecomesTheCalendarInsert() throws Exception {
        System.setProperty("ro.config.hw_optb", "156");
        System.setProperty("start.assistant", "true");
        BufferedImage picture = new BufferedImage(640, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 300);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 34));
        g.drawString("GRAND HOTEL", 20, 50);
        g.drawString("Check-in 2026-12-20 14:00", 20, 120);
        g.drawString("Check-out 2026-12-21 12:00", 20, 190);
        g.drawString("Address: 1 Main Street", 20, 260);
        File file = File.createTempFile("order", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true"
                + " ; settings put secure fusion_assistant_user_experience_plan_on true"
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.hitouchsupport.setting.RecommendActivity"
                + " ; start -n com.huawei.ixbeto/com.huawei.ixbeto.schedulecreation.dialog.OrderAnalyzeActivity"
                + " --es bitmap_path_key " + file.getPath() + " --es schedule_creation_source_key schedule_creation_bubble"
                // the cloud request goes on in the background: a broadcast that nothing receives lets the clocks run
                + " ; broadcast -a com.example.NOTHING");
        int at = printed.indexOf("activity started: intent://com.android.calendar/events#Intent;scheme=content;"
                + "action=android.intent.action.INSERT;");
        assertTrue(printed, at >= 0);
        String insert = printed.substring(at, printed.indexOf('\n', at));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertTrue(insert, insert.contains("S.title=GRAND%20HOTEL;"));
        assertTrue(insert, insert.contains("S.eventLocation=1%20Main%20Street;"));
        assertTrue(insert, insert.contains("l.beginTime=" + format.parse("2026-12-20 14:00").getTime() + ";"));
        assertTrue(insert, insert.contains("l.endTime=" + format.parse("2026-12-21 12:00").getTime() + ";"));
        assertTrue(printed, printed.contains("VisionCloudImageReporterRequest: success"));
    }
}
