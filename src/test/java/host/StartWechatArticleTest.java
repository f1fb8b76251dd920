package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A WeChat article handed off from the PC assistant, from the start (consent given through the OOBE switch): the
 * detail screen fetches the article from its site (the cloud stand-in, the domain that netConfig/url_config.json
 * names), parses it into the saved page's file and saves the digest; an article that the site doesn't have
 * leaves no page file.
 */
public class StartWechatArticleTest {
    private static final String CONSENT = "call --uri content://com.huawei.ixbeto.IxbeToOobeProvider --method updatePrivacyAgreementState --ez key_ixbeto_oobe_switch true";

    private static String handoff(int port) {
        return CONSENT + " ; startservice -n com.huawei.ixbeto/com.huawei.ixbeto.digestmodule.service.DigestHandoffService"
            + " --es intention_deliver_digest start_continuity --es handoff_package_name com.huawei.pcassistant"
            + " --es digest {\"title\":\"Article\",\"description\":\"Text\",\"packageName\":\"com.tencent.mm\","
            + "\"originHtmlUrl\":\"https://localhost:" + port + "/s/a1\"}";
    }

    @Test
    public void theHandedOffArticleIsFetchedParsedAndSaved() throws Exception {
        // The start's cloud stand-in takes the port of the one before (cloud.port), or this free one.
        if (System.getProperty("cloud.port") == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("cloud.port", String.valueOf(free.getLocalPort()));
            }
        }
        int port = Integer.getInteger("cloud.port");
        BufferedImage screen = new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB);

        String missing = StartInputTest.start(screen, handoff(port));
        assertTrue(missing, missing.contains("WechatContentEntityCreator: jsoup connect exception"));
        assertTrue(missing, !missing.contains("WechatContentEntityCreator: saveDigestFile"));

        File article = File.createTempFile("article", ".html");
        article.deleteOnExit();
        Files.write(article.toPath(), ("<html><body><p>Morning news</p><img data-src=\"https://example.com/a.jpg\">"
            + "</body></html>").getBytes(StandardCharsets.UTF_8));
        System.setProperty("cloud.article", article.getPath());
        try {
            String printed = StartInputTest.start(screen, handoff(port));
            assertTrue(printed, printed.contains("WechatContentEntityCreator: saveDigestFile"));
            assertTrue(printed, printed.contains("ContentEntityCreator: digest page made by creator type 2"));
            assertTrue(printed, printed.contains("DigestCache: digest saved from com.tencent.mm"));
            assertTrue(printed, printed.contains("\nscreen: com.huawei.ixbeto.digestmodule.view.detail.ReadLaterDetailActivity\n"));
        } finally {
            System.clearProperty("cloud.article");
        }
    }
}
