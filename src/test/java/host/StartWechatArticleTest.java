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

    /**
     * The system action app binds the message service and pushes on the message pipe: an article on the digest
     * pipe makes the saved-page lists reload; one on another pipe reaches no ability.
     */
    @Test
    public void anArticlePushedOnTheDigestPipeReloadsTheSavedPages() throws Exception {
        String push = "bindservice -n com.huawei.ixbeto/.hiactionability.action.service.MessageService -a com.huawei.ixbeto.message"
            + " --method sendMessage --arg 3 --caller com.huawei.hiaction --arg {\"destaction\":\"com.huawei.hiaction.";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            push + "other\",\"message\":{\"articleId\":\"a-0\"}} ; " + push + "digest\",\"message\":{\"articleId\":\"a-1\"}}");
        assertTrue(printed, printed.contains("DigestPushHandler: article pushed: a-1"));
        assertTrue(printed, !printed.contains("article pushed: a-0"));
    }
}
