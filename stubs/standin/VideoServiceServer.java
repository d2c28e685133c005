package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the two video services' APIs and for the image hosts, which can't be reached here.
 * It answers from stubs/standin/catalog.json: the first service's playlist (/playlist/ID/videos)
 * and search (/videos?search=) with page, limit, total, has_more and list; the second service's
 * playlistItems and search (/youtube/v3/...) with nextPageToken, pageInfo and items. A search
 * matches the videos whose title holds every word of the query. Any *.jpg or *.png path, asked
 * directly or through the proxy settings, gets a placeholder image; anything else is a 404.
 */
public class VideoServiceServer {

    static class CatalogVideo {
        String id;
        String title;
        String description;
        String playlist;
    }

    static class Catalog {
        List<CatalogVideo> dailymotion;
        List<CatalogVideo> youtube;
    }

    private final HttpServer server;
    private final Catalog catalog;
    private final byte[] image;

    /**
     * Starts on 127.0.0.1 at a free port; folder holds catalog.json and placeholder.png.
     */
    public VideoServiceServer(File folder) throws IOException {
        try (Reader reader = new FileReader(new File(folder, "catalog.json"))) {
            catalog = new Gson().fromJson(reader, Catalog.class);
        }
        image = Files.readAllBytes(new File(folder, "placeholder.png").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        if (path.matches("/playlist/[^/]+/videos")) {
            send(exchange, "application/json", dailymotionPage(select(catalog.dailymotion, path.split("/")[2], null), query));
        } else if (path.equals("/videos")) {
            send(exchange, "application/json", dailymotionPage(select(catalog.dailymotion, null, query.get("search")), query));
        } else if (path.equals("/youtube/v3/playlistItems")) {
            send(exchange, "application/json", youtubePage(select(catalog.youtube, query.get("playlistId"), null), query, false));
        } else if (path.equals("/youtube/v3/search")) {
            send(exchange, "application/json", youtubePage(select(catalog.youtube, null, query.get("q")), query, true));
        } else if (path.endsWith(".jpg") || path.endsWith(".png")) {
            send(exchange, "image/png", image);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static List<CatalogVideo> select(List<CatalogVideo> videos, String playlist, String search) {
        List<CatalogVideo> selected = new ArrayList<>();
        for (CatalogVideo video : videos) {
            boolean matches = playlist != null ? playlist.equals(video.playlist) : search != null;
            if (search != null) {
                for (String word : search.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                    matches &= video.title.toLowerCase(Locale.ROOT).contains(word);
                }
            }
            if (matches) {
                selected.add(video);
            }
        }
        return selected;
    }

    private byte[] dailymotionPage(List<CatalogVideo> videos, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        // limit has no upper bound here, unlike the Dailymotion API, which accepts at most 100.
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        int from = Math.min((page - 1) * limit, videos.size());
        int to = Math.min(from + limit, videos.size());
        JsonArray list = new JsonArray();
        for (CatalogVideo video : videos.subList(from, to)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", video.id);
            item.addProperty("title", video.title);
            // thumbnail_url points back at this server, where the .jpg path gets the placeholder,
            // instead of at Dailymotion's image hosts.
            item.addProperty("thumbnail_url", getBaseUrl() + "/thumbnail/" + video.id + ".jpg");
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("limit", limit);
        answer.addProperty("total", videos.size());
        answer.addProperty("has_more", to < videos.size());
        answer.add("list", list);
        return answer.toString().getBytes();
    }

    private byte[] youtubePage(List<CatalogVideo> videos, Map<String, String> query, boolean search) {
        // pageToken is a plain item offset here, so a first page of five gives nextPageToken 5,
        // while the YouTube Data API hands out opaque tokens and answers an unknown one with an
        // error.
        int from = Math.min(Integer.parseInt(query.getOrDefault("pageToken", "0")), videos.size());
        // maxResults has no upper bound here, unlike the YouTube Data API, which accepts 0 to 50.
        int to = Math.min(from + Integer.parseInt(query.getOrDefault("maxResults", "5")), videos.size());
        JsonArray items = new JsonArray();
        for (CatalogVideo video : videos.subList(from, to)) {
            // The id object holds only videoId, without the kind field the YouTube Data API also
            // sends.
            JsonObject videoId = new JsonObject();
            videoId.addProperty("videoId", video.id);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("title", video.title);
            snippet.addProperty("description", video.description);
            JsonObject item = new JsonObject();
            if (search) {
                item.add("id", videoId);
            } else {
                snippet.add("resourceId", videoId);
            }
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", videos.size());
        pageInfo.addProperty("resultsPerPage", to - from);
        JsonObject answer = new JsonObject();
        if (to < videos.size()) {
            answer.addProperty("nextPageToken", String.valueOf(to));
        }
        answer.add("pageInfo", pageInfo);
        answer.add("items", items);
        return answer.toString().getBytes();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
