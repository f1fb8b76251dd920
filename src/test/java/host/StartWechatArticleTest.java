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
 * leaves no page file. The express pipes: a cabinet push shows its notification.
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

    /**
     * Save to Favorites, from the start: the browser shares a page to the Favorites service (EMUI SDK 27), the first
     * time it asks with the first-use dialog, and the dialog's OK saves the page to the Room store and shows the
     * "Read later" bubble over the screen; the notepad's count of saved pages then has it.
     */
    @Test
    public void aPageSharedToFavoritesIsSavedOnceTheDialogIsConfirmed() throws Exception {
        System.setProperty("ro.build.hw_emui_api_level", "27");
        try {
            String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "startservice -n com.huawei.ixbeto/com.huawei.ixbeto.digestmodule.service.FavoritesService --es intention"
                    + " intentionAddFavorites --esb favorites callingPackageName com.android.browser --esb favorites targetTitle Page"
                    + " --esb favorites targetUrl https://example.com/a ; input tap 89 197"
                    + " ; call --uri content://com.huawei.ixbeto.NewDigestProvider --method current_size --caller com.huawei.notepad");
            assertTrue(printed, printed.contains("\nscreen: com.huawei.ixbeto.digestmodule.view.FavoritesDialogActivity\n"));
            assertTrue(printed, printed.contains("DigestCache: digest saved from com.android.browser"));
            assertTrue(printed, printed.contains("DigestReporter: favorites bubble appear: com.android.browser"));
            // the notepad counts the saved pages through the notepad's digest provider
            assertTrue(printed, printed.contains("call result: {bundle_key_result=1, }"));
        } finally {
            System.clearProperty("ro.build.hw_emui_api_level");
        }
    }

    /**
     * The older digest store, from the start: a digest inserted through the provider's authority
     * (com.huawei.hiaction.DigestProvider) is read back from local_digest.
     */
    @Test
    public void aDigestInsertedInTheDigestProviderIsQueriedBack() throws Exception {
        String digests = " --uri content://com.huawei.hiaction.DigestProvider/local_digest";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB), "insert" + digests
            + " --bind Title:s:Page --bind ComeFrom:s:Browser --bind PageUrl:s:https://example.org/p ; query" + digests
            + " --projection Title:PageUrl");
        assertTrue(printed, printed.contains("query result: 1 rows\n  Title=Page PageUrl=https://example.org/p"));
    }

    /**
     * The device's backup app restores the saved pages, from the start: the provider names the backup uri, permits a
     * backup of its own data version, and a page restored into that uri is in the Room store (the notepad counts it).
     */
    @Test
    public void aPageRestoredByTheBackupAppIsSaved() throws Exception {
        String provider = "call --uri content://com.huawei.hiaction.DigestProvider --method ";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            provider + "backup_query ; " + provider + "backup_recover_start --ei version 2 ; insert --uri"
                + " content://com.huawei.hiaction.DigestProvider/digest_backup --bind Title:s:Page --bind UniqueFlag:s:u-1"
                + " --bind PageUrl:s:https://example.org/p --caller com.huawei.KoBackup ; " + provider + "backup_recover_complete ;"
                + " call --uri content://com.huawei.ixbeto.NewDigestProvider --method current_size --caller com.huawei.notepad");
        assertTrue(printed, printed.contains("call result: {uri_list=[content://com.huawei.hiaction.DigestProvider/digest_backup], version=2, }"));
        assertTrue(printed, printed.contains("call result: {permit=true, }"));
        assertTrue(printed, printed.contains("call result: {bundle_key_result=1, }"));
    }

    /**
     * The card host's parcel cards (type 1), from the start: with the express card switched on, a parcel added through
     * the action service is counted and listed by the express ability from the express provider's table; the
     * action app's decision on that parcel (its pocket id and a status) sets the parcel's state.
     */
    @Test
    public void aParcelAddedByTheCardHostIsCountedAndListedByTheExpressAbility() throws Exception {
        String host = "bindservice -n com.huawei.ixbeto/com.huawei.hitouch.hiactionability.action.service.ActionService"
            + " -a com.huawei.hitouch.common --caller com.huawei.intelligent --method ";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            host + "enableCard --arg com.huawei.intelligent --arg 1 --arg 1 ; " + host + "addItem --arg 1"
                + " --arg {\"expressNumber\":\"SF1234567890\",\"expressCompany\":\"SF\"} ; " + host + "getCount --arg 1 ; "
                + host + "getList --arg 1 --arg {} ; bindservice -n com.huawei.ixbeto/.hiactionability.action.service.MessageService"
                + " -a com.huawei.ixbeto.message --method sendDecisionMessage --caller com.huawei.hiaction"
                + " --arg {\"pocketId\":1,\"status\":\"3\"} ; " + host + "getList --arg 1 --arg {}");
        assertTrue(printed, !printed.contains("bound call result: 101"));
        assertTrue(printed, printed.contains("bound call result: 1\n"));
        assertTrue(printed, printed.contains("bound call result: [{\"id\":1,\"expressNumber\":\"SF1234567890\",\"expressCompany\":\"SF\",\"state\":\"0\""));
        assertTrue(printed, printed.contains("\"expressCompany\":\"SF\",\"state\":\"3\""));
    }

    /**
     * The action app's cabinet push, from the start: a parcel's state pushed on the express cabinet pipe (the message
     * service's pipe message, type 3) shows the pickup locker notification.
     */
    @Test
    public void aCabinetPushShowsThePickupLockerNotification() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            CONSENT + " ; bindservice -n com.huawei.ixbeto/.hiactionability.action.service.MessageService -a com.huawei.ixbeto.message"
                + " --method sendMessage --caller com.huawei.hiaction --arg 3 --arg {\"destaction\":\"com.huawei.hiaction.express.cabinet.notice\","
                + "\"message\":\"{\\\"expressNumber\\\":\\\"SF1234567890\\\",\\\"state\\\":\\\"100\\\"}\"}");
        assertTrue(printed, printed.contains("notification 1: \"Parcels\" \"A parcel is waiting in a pickup locker.\""));
    }

    /**
     * On a device with the system action app, the start's initializers bind its service through the action SDK
     * (HiActionManager), and a user agreement that the card host sets on the action service is handed on to it.
     */
    @Test
    public void theActionAppBoundAtTheStartIsHandedTheUserAgreement() throws Exception {
        System.setProperty("start.apps", "com.huawei.hiaction");
        try {
            String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
                "bindservice -n com.huawei.ixbeto/com.huawei.hitouch.hiactionability.action.service.ActionService"
                    + " -a com.huawei.hitouch.common --caller com.huawei.intelligent --method setProperty"
                    + " --arg ixbeto_user_agreement --arg true");
            assertTrue(printed, printed.contains("action service result 522"));
            assertTrue(printed, printed.contains("bound call result: 0\n"));
            assertTrue(printed, printed.contains("property kept: ixbeto_user_agreement=true"));
        } finally {
            System.clearProperty("start.apps");
        }
    }

    /** The share-code provider, from the start: a token code saved through it is read back. */
    @Test
    public void aTokenCodeSavedThroughTheProviderIsReadBack() throws Exception {
        String provider = "call --uri content://com.huawei.ixbeto.TokenCodeProvider --method ";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            provider + "saveTokenCode --es tokencode tk-42 ; " + provider + "getTokenCode");
        assertTrue(printed, printed.contains("call result: {savesuccess=true, }\ncall result: {tokencode=tk-42, }\n"));
    }

    /** The Read later introduction, started by name: its steps are numbered in order. */
    @Test
    public void theDigestIntroductionShowsItsNumberedSteps() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            "start -n com.huawei.ixbeto/com.huawei.ixbeto.digestmodule.view.IntroductionActivity");
        assertTrue(printed, printed.contains("\nscreen: com.huawei.ixbeto.digestmodule.view.IntroductionActivity\n"));
        assertTrue(printed, printed.contains("#read_later_introduction_p3_title \"3. "));
    }

    /** The notepad's digest provider, called as `content call` calls it (no calling package): the caller is refused. */
    @Test
    public void theNewDigestProviderRefusesACallerThatIsNotTheNotepad() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            "call --uri content://com.huawei.ixbeto.NewDigestProvider --method current_size");
        assertTrue(printed, printed.contains("unknown client for digest provider, reject access!\ncall result: null\n"));
    }

    /** The action app asks whether a touch works over an app: not over the asset's listed system UI, over others yes. */
    @Test
    public void touchIsNotEffectiveOverTheListedSystemUi() throws Exception {
        String ask = "call --uri content://com.huawei.hiaction.HiActionManagerProvider --method isTouchEffective --arg {\"packageName\":\"";
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            ask + "com.android.systemui\"} ; " + ask + "com.example.reader\"}");
        assertTrue(printed, printed.contains("call result: {isTouchEffective=false, }\n"));
        assertTrue(printed, printed.indexOf("isTouchEffective=true") > printed.indexOf("isTouchEffective=false"));
    }

    /** The Favorites sync provider, with no cloud app on the device: it hands out no saved pages and starts no sync. */
    @Test
    public void withoutTheCloudAppTheSyncProviderGivesNothing() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            "query --uri content://com.huawei.ixbeto.cloudSync/query_local_data ; call --uri content://com.huawei.ixbeto.cloudSync"
                + " --method sync_scene_change --es syncType huaweiaireader --ei syncScene 1");
        assertTrue(printed, printed.contains("cloud sync not support\nquery result: null\n"));
        assertTrue(printed, printed.contains("cloud sync not support\ncall result: null\n"));
    }

    /** The action service's card switch reaches its receiver through the manifest; one without a type is ignored. */
    @Test
    public void aCardSwitchIsTakenAndOneWithoutATypeIgnored() throws Exception {
        String printed = StartInputTest.start(new BufferedImage(1080, 2340, BufferedImage.TYPE_INT_RGB),
            "broadcast -a com.huawei.hiaction.enablecard --es key comm_enable_2 --ei type 2 --ei enable 0 ;"
                + " broadcast -a com.huawei.hiaction.enablecard --es key comm_enable_2 --ei enable 0");
        int first = printed.indexOf("broadcast sent:");
        int taken = printed.indexOf("EnableCardReceiver is received.");
        assertTrue(printed, taken >= 0 && taken < first);
        assertTrue(printed, printed.indexOf("type or enable is invalid, ignore") > first);
    }
}
