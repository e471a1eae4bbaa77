// Stand-in for the news server the apps call (see README): a small HTTP server answering from news-data.json.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the apps' news server (Bf2MessageServlet and version_android.json), which can't be
 * had here. It answers from news-data.json on 127.0.0.1, for any host: the apps keep their URLs
 * and reach it as their HTTP proxy (http.proxyHost and http.proxyPort).
 */
public final class NewsServer implements HttpHandler {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JsonNode data;

    private NewsServer(JsonNode data) {
        this.data = data;
    }

    /**
     * Starts the server on a free port of 127.0.0.1 and makes it this JVM's HTTP proxy.
     */
    public static HttpServer startAsProxy() throws IOException {
        JsonNode data;
        try (InputStream in = NewsServer.class.getResourceAsStream("/news-data.json")) {
            data = MAPPER.readTree(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new NewsServer(data));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        JsonNode body = null;
        if (uri.getPath().endsWith("/version_android.json")) {
            body = data.get("version");
        } else if (uri.getPath().endsWith("/Bf2MessageServlet")) {
            body = answer(query(uri.getRawQuery()));
        }
        byte[] bytes = body == null ? new byte[0] : MAPPER.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonNode answer(Map<String, String> query) {
        String method = String.valueOf(query.get("methodname"));
        switch (method) {
            case "cmschannelnews": {
                JsonNode ids = data.path("channels").path(String.valueOf(query.get("channelid")));
                int count = Integer.parseInt(query.getOrDefault("page_count", "10"));
                String last = query.get("last_newsid");
                int start = 0;
                if (last != null) {
                    while (start < ids.size() && !ids.get(start).asText().equals(last)) {
                        start++;
                    }
                    start++;
                }
                ArrayNode result = MAPPER.createArrayNode();
                for (int i = start; i < ids.size() && result.size() < count; i++) {
                    result.add(content(ids.get(i).asText()));
                }
                return MAPPER.createObjectNode().set("result", result);
            }
            case "cmsNews": {
                JsonNode news = data.path("news").get(String.valueOf(query.get("newsid")));
                if (news == null) {
                    return null;
                }
                ObjectNode detail = MAPPER.createObjectNode();
                detail.set("title", news.get("title"));
                detail.set("pubDate", news.get("pubDate"));
                detail.set("content", news.get("content"));
                return detail;
            }
            case "guidenews":
            case "guideNews": {
                JsonNode guide = data.path("guides").get(String.valueOf(query.get("guideid")));
                if (guide == null) {
                    return null;
                }
                ObjectNode answer = guide.deepCopy();
                ArrayNode result = answer.putArray("result");
                for (JsonNode id : guide.get("result")) {
                    result.add(content(id.asText()));
                }
                return answer;
            }
            default:
                return null;
        }
    }

    /** A list item: the news without its body. */
    private ObjectNode content(String id) {
        ObjectNode content = ((ObjectNode) data.path("news").get(id)).deepCopy();
        content.remove("content");
        content.put("newsId", id);
        return content;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
