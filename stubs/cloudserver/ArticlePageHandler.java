// Stand-in for the WeChat article site (mp.weixin.qq.com, which can't be had here), served by
// HiVisionCloudServer at /s/, the articles' path form; the app's netConfig/url_config.json names this
// machine as the articles' domain. A GET answers, as text/html, the page of the HTML file that the
// system property cloud.article names, whatever the article's id; without one it answers 404.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class ArticlePageHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String page = HiVisionCloudServer.readFileSetting("cloud.article");
        if (page == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
