// Stand-in for the HiVision cloud (the vendor's servers, which can't be had here): a small HTTPS
// server on this machine. Its self-signed certificate is made with the JDK's keytool and becomes
// the platform's trust store; the route service stand-in (GRS) points the HiVision services at it
// through the system property "grs.com.huawei.scanner". Each path's handler is a class beside it
// (POST /hivision/api/nlpSearch is NlpSearchHandler, POST /nlu/shortAnalyze ShortAnalyzeHandler), and the
// app's base address (route com.huawei.ixbeto IXBETO) points at it too.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HiVisionCloudServer {
    private static final String PASSWORD = "standin";
    private static final String ROUTE_PROPERTY = "grs.com.huawei.scanner";
    private static final String PORT_PROPERTY = "cloud.port";
    // The app's own base address (ServerConstants.getBaseUrl: service com.huawei.ixbeto, key IXBETO).
    private static final String BASE_ROUTE_PROPERTY = "grs.com.huawei.ixbeto.IXBETO";

    public static final Map<String, Pattern> ENTITY_PATTERNS = new LinkedHashMap<>();

    static {
        ENTITY_PATTERNS.put("EMAIL", Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"));
        ENTITY_PATTERNS.put("URL", Pattern.compile("(https?://|www\\.)[^\\s,;]+"));
        ENTITY_PATTERNS.put("PHONE_NUMBER", Pattern.compile("(?<![\\w@.])\\+?\\d[\\d -]{5,}\\d(?![\\w@])"));
    }

    private static final String[] TRUST_PROPERTIES = {
        "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"
    };

    private static File keyDirectory;

    private final HttpsServer server;

    private final String[] previousTrust;

    private HiVisionCloudServer(HttpsServer server, String[] previousTrust) {
        this.server = server;
        this.previousTrust = previousTrust;
    }

    /**
     * Starts the server on a free port of this machine and points the HiVision routes at it.
     */
    public static HiVisionCloudServer start() throws IOException, GeneralSecurityException, InterruptedException {
        File dir = keyDirectory();
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "trust.p12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        String[] previousTrust = new String[TRUST_PROPERTIES.length];
        String[] trustValues = {trust.getPath(), PASSWORD, "PKCS12"};
        for (int i = 0; i < TRUST_PROPERTIES.length; i++) {
            previousTrust[i] = System.getProperty(TRUST_PROPERTIES[i]);
            System.setProperty(TRUST_PROPERTIES[i], trustValues[i]);
        }

        // The app caches the route it resolved once, so a later server takes the port of the one before,
        // kept in the system property cloud.port (which -Dcloud.port may set for the first; else a free one).
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("localhost", Integer.getInteger(PORT_PROPERTY, 0)), 0);
        } catch (BindException e) {
            server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        }
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/hivision/api/nlpSearch", new NlpSearchHandler());
        server.createContext("/hivision/api/nlpSearch/detail", new NlpSearchDetailHandler());
        server.createContext("/hivision/api/shopAssistant/query", new ShopAssistantHandler());
        server.createContext("/hivision/api/domesticv1/userData/add", new UserDataAddHandler());
        server.createContext("/hivision/api/domesticv1/userData/delete", new UserDataDeleteHandler());
        server.createContext("/hivision/api/ixbeToDataDelete", new SkillDataDeleteHandler());
        server.createContext("/hivision/api/suggestion", new SuggestionHandler());
        server.createContext("/hivision/api/ability/query", new FeatureConfigHandler());
        server.createContext("/hivision/api/ability/photo/translation", new PhotoTranslationHandler());
        server.createContext("/hivision/api/ability/text/translation", new TextTranslationHandler());
        server.createContext("/nlu/shortAnalyze", new ShortAnalyzeHandler());
        server.createContext("/hivision/api/overseav1/service/query", new ShoppingQueryHandler());
        server.createContext("/hivision/api/productQuery", new ProductQueryHandler());
        server.createContext("/hivision/api/expressQuery", new ExpressQueryHandler());
        server.createContext("/user-ability-gallery/v1/pages/query", new HagPagesHandler());
        server.createContext(HagReportHandler.RECEIPT_PATH, new HagReportHandler("receiptList"));
        server.createContext(HagReportHandler.STATISTICS_PATH, new HagReportHandler("statistics"));
        server.createContext("/barcode/v1/rules/cache", new CodeRulesCacheHandler());
        CodeValueReportHandler codeValueReports = new CodeValueReportHandler();
        server.createContext("/barcode/v2/result", codeValueReports);
        server.createContext("/barcode/v2/result/del", new CodeValueDeleteHandler(codeValueReports));
        server.createContext("/hiai/api/cv/v1/focusocr", new FocusOcrHandler());
        server.createContext("/hiai/api/cv/v1/calendar", new CalendarOrderHandler());
        server.createContext("/hiai/api/cv/v1/labeldetect", new LabelDetectHandler());
        server.createContext("/datahub/api/v2/images/save", new ImagesSaveHandler());
        server.createContext("/s/", new ArticlePageHandler());
        server.createContext("/", new AnalyticsCollectHandler());
        server.start();
        System.setProperty(ROUTE_PROPERTY, "localhost:" + server.getAddress().getPort());
        System.setProperty("grs.aiengineOcrService", "https://localhost:" + server.getAddress().getPort());
        System.setProperty("grs.aiengineLabeldetect", "https://localhost:" + server.getAddress().getPort());
        System.setProperty(BASE_ROUTE_PROPERTY, "https://localhost:" + server.getAddress().getPort());
        return new HiVisionCloudServer(server, previousTrust);
    }

    /**
     * The key and trust stores are made once per process: the platform caches its default trust
     * store, so every later server must show the same certificate.
     */
    private static synchronized File keyDirectory() throws IOException, InterruptedException {
        if (keyDirectory != null) {
            return keyDirectory;
        }
        File dir = Files.createTempDirectory("hivision-cloud").toFile();
        File keys = new File(dir, "server.p12");
        File cert = new File(dir, "server.cer");
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-keystore", keys.getPath(),
            "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "server", "-keystore", keys.getPath(), "-storepass", PASSWORD,
            "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", cert.getPath(), "-keystore",
            new File(dir, "trust.p12").getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        keyDirectory = dir;
        return dir;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(ROUTE_PROPERTY);
        System.clearProperty("grs.aiengineOcrService");
        System.clearProperty("grs.aiengineLabeldetect");
        System.clearProperty(BASE_ROUTE_PROPERTY);
        for (int i = 0; i < TRUST_PROPERTIES.length; i++) {
            if (previousTrust[i] == null) {
                System.clearProperty(TRUST_PROPERTIES[i]);
            } else {
                System.setProperty(TRUST_PROPERTIES[i], previousTrust[i]);
            }
        }
        server.stop(0);
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + args[0]);
        }
    }

    /**
     * Answers the exchange with a JSON body.
     */
    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The answer to a request the server can't read.
     */
    static JSONObject badRequest() {
        try {
            return new JSONObject().put("code", "0000000400").put("desc", "bad request");
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The content of the file that the system property names, or null when it names none.
     */
    static String readFileSetting(String property) throws IOException {
        String path = System.getProperty(property);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
