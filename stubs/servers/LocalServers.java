/*
 * Stands in for the outside servers the app calls by name: the YouTube Data API v3
 * (www.googleapis.com /youtube/v3/search and /youtube/v3/videos), Google's search suggestions
 * (suggestqueries.google.com /complete/search), the OpenSubtitles REST search
 * (rest.opensubtitles.org /search/query-<title>/sublanguageid-eng) and the gzipped downloads it links
 * to (dl.opensubtitles.org), YouTube's thumbnail hosts (img.youtube.com, i.ytimg.com), and a web
 * server with a sample video for the network stream (http://127.0.0.1/videos/Ocean.mp4).
 * HTTPS on 127.0.0.1:443 with the certificate of build/servers-cert.sh, HTTP on 127.0.0.1:80, both
 * answering every path. The names reach it through stubs/servers/hosts (-Djdk.net.hosts.file), the
 * certificate is trusted through -Djavax.net.ssl.trustStore=target/servers/truststore.p12.
 * Answers are computed from stubs/servers/catalogue.json and stubs/servers/subtitles/*.srt.
 */
package servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServers {
    /** Password of both stores made by build/servers-cert.sh. */
    static final String PASSWORD = "localservers";
    private static final String THUMBS = "https://i.ytimg.com/vi/";
    private static final String DOWNLOADS = "https://dl.opensubtitles.org/en/download/filead/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final Pattern NAME = Pattern.compile("[\\w-]+(\\.\\w+)?");
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList(
            "with", "from", "your", "this", "that", "into", "what", "than", "best", "full", "hour"));
    /** Thumbnail file names of img.youtube.com / i.ytimg.com and their sizes. */
    private static final Map<String, int[]> SIZES = new HashMap<>();

    static {
        SIZES.put("mqdefault", new int[]{320, 180});
        SIZES.put("hqdefault", new int[]{480, 360});
        SIZES.put("0", new int[]{480, 360});
        SIZES.put("sddefault", new int[]{640, 480});
        SIZES.put("maxresdefault", new int[]{1280, 720});
    }

    private final Catalogue catalogue;
    private final Path data;
    private final Path media;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private LocalServers(Path data, Path media) throws IOException {
        this.data = data;
        this.media = media;
        catalogue = gson.fromJson(new String(Files.readAllBytes(data.resolve("catalogue.json")), StandardCharsets.UTF_8), Catalogue.class);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("LocalServers: https://127.0.0.1:443 and http://127.0.0.1:80 (Ctrl-C stops)");
        Thread.currentThread().join();
    }

    /**
     * Starts both servers once per JVM. Robolectric loads this class again in each sandbox, so the
     * mark lives in the JVM-wide system properties. Paths are relative to the project root; the
     * properties servers.data, servers.media and servers.keystore override them.
     */
    public static void start() {
        Properties properties = System.getProperties();
        synchronized (properties) {
            if (properties.getProperty("servers.started") != null) return;
            try {
                LocalServers handler = new LocalServers(Paths.get(System.getProperty("servers.data", "stubs/servers")),
                        Paths.get(System.getProperty("servers.media", "stubs/media/Movies")));
                Path keystore = Paths.get(System.getProperty("servers.keystore", "target/servers/keystore.p12"));
                if (!Files.exists(keystore)) new ProcessBuilder("bash", "build/servers-cert.sh").inheritIO().start().waitFor();
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(keystore)) {
                    store.load(in, PASSWORD.toCharArray());
                }
                // The JDK's own TLS, even when a test has put another provider (Conscrypt) first.
                KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                keys.init(store, PASSWORD.toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(keys.getKeyManagers(), null, null);
                // The JDK's TLS builds its curve tables once per JVM from the first provider of
                // "EC"; Conscrypt (which Robolectric puts first) knows no binary-field curves and
                // breaks them for good. Build them now with the JDK's providers.
                Provider conscrypt = Security.getProvider("Conscrypt");
                int position = conscrypt == null ? 0 : Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
                if (conscrypt != null) Security.removeProvider("Conscrypt");
                try {
                    ssl.createSSLEngine();
                } finally {
                    if (conscrypt != null) Security.insertProviderAt(conscrypt, position);
                }
                InetAddress loopback = InetAddress.getByName("127.0.0.1");
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
                for (HttpServer server : new HttpServer[]{https, http}) {
                    server.createContext("/", handler::handle);
                    server.setExecutor(Executors.newCachedThreadPool(task -> {
                        Thread thread = new Thread(task, "LocalServers");
                        thread.setDaemon(true);
                        return thread;
                    }));
                }
                // The dispatcher threads take the daemon flag of the thread that starts them, so
                // the servers never keep the JVM alive.
                Thread starter = new Thread(() -> {
                    https.start();
                    http.start();
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (java.net.BindException e) {
                // Another run of LocalServers (a start command, another test JVM) serves this machine.
                System.err.println("LocalServers: ports 443/80 are taken, using the server already running");
            } catch (Exception e) {
                throw new IllegalStateException("LocalServers could not start: " + e, e);
            }
            properties.setProperty("servers.started", "true");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/youtube/v3/search")) {
                json(exchange, search(query));
            } else if (path.equals("/youtube/v3/videos")) {
                json(exchange, videos(query));
            } else if (path.equals("/complete/search")) {
                json(exchange, suggestions(query.getOrDefault("q", "")));
            } else if (path.startsWith("/search/")) {
                json(exchange, subtitles(path.substring("/search/".length())));
            } else if (path.startsWith("/en/download/filead/") && path.endsWith(".gz")) {
                subtitleFile(exchange, path.substring("/en/download/filead/".length(), path.length() - 3));
            } else if (path.startsWith("/vi/")) {
                image(exchange, path.substring("/vi/".length()));
            } else if (path.startsWith("/videos/")) {
                video(exchange, path.substring("/videos/".length()));
            } else {
                send(exchange, 404, "text/plain", ("No such page: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // Any failure becomes status 500 with the exception's text as plain text here, where
            // the YouTube Data API reports its errors as a JSON error object.
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---- YouTube Data API

    /** search.list: by keyword (q) or related to a video (relatedToVideoId), videos only. */
    private Map<String, Object> search(Map<String, String> query) {
        String related = query.get("relatedToVideoId");
        // A keyword search here keeps only videos in which every word of q begins a title or
        // description word, ranked by those hits and then by views. YouTube's search also returns
        // videos that miss some words, and returns channels and playlists too unless type is set.
        List<Video> found = related != null ? related(related) : byKeyword(query.getOrDefault("q", ""));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("kind", "youtube#searchListResponse");
        response.put("regionCode", region(query));
        List<Object> items = new ArrayList<>();
        for (Video video : page(safe(found, query), query.get("pageToken"), query.get("maxResults"), response)) {
            Map<String, Object> id = new LinkedHashMap<>();
            id.put("kind", "youtube#video");
            id.put("videoId", video.id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("kind", "youtube#searchResult");
            item.put("id", id);
            item.put("snippet", snippet(video));
            items.add(item);
        }
        response.put("items", items);
        return response;
    }

    /** videos.list: by a list of ids (in their order) or the mostPopular chart of a region. */
    private Map<String, Object> videos(Map<String, String> query) {
        List<Video> found = new ArrayList<>();
        String ids = query.get("id"), pageToken = query.get("pageToken"), maxResults = query.get("maxResults");
        if (ids != null) {
            for (String id : ids.split(",")) {
                for (Video video : catalogue.videos) if (video.id.equals(id.trim())) found.add(video);
            }
            pageToken = null;
            maxResults = "50";
        } else if ("mostPopular".equals(query.get("chart"))) {
            String region = region(query);
            for (Video video : catalogue.videos) if (video.regions.contains(region)) found.add(video);
            found.sort(Comparator.comparingInt((Video video) -> video.viewCount).reversed());
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("kind", "youtube#videoListResponse");
        List<Object> items = new ArrayList<>();
        for (Video video : page(safe(found, query), pageToken, maxResults, response)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("kind", "youtube#video");
            item.put("id", video.id);
            item.put("snippet", snippet(video));
            item.put("contentDetails", Collections.singletonMap("duration", video.duration));
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("privacyStatus", "public");
            // Every video reads as public here, whatever its real state would be.
            status.put("embeddable", video.embeddable);
            item.put("status", status);
            Map<String, Object> statistics = new LinkedHashMap<>();
            statistics.put("viewCount", String.valueOf(video.viewCount));
            statistics.put("likeCount", String.valueOf(video.likeCount));
            statistics.put("dislikeCount", String.valueOf(video.dislikeCount));
            statistics.put("commentCount", String.valueOf(video.commentCount));
            item.put("statistics", statistics);
            items.add(item);
        }
        response.put("items", items);
        return response;
    }

    /** Videos whose title and description hold every word of q (a word may be the start of one). */
    private List<Video> byKeyword(String q) {
        List<String> wanted = words(q);
        Map<Video, Integer> score = new HashMap<>();
        for (Video video : catalogue.videos) {
            List<String> title = words(video.title);
            List<String> description = words(video.description);
            int points = 0;
            for (String word : wanted) {
                int hit = (startsAny(title, word) ? 2 : 0) + (startsAny(description, word) ? 1 : 0);
                if (hit == 0) {
                    points = -1;
                    break;
                }
                points += hit;
            }
            if (points >= 0) score.put(video, points);
        }
        return ranked(score);
    }

    /** Videos of the same channel or sharing a title word, best matches first, without the video. */
    private List<Video> related(String id) {
        Map<Video, Integer> score = new HashMap<>();
        for (Video of : catalogue.videos) {
            if (!of.id.equals(id)) continue;
            Set<String> title = significant(of.title);
            for (Video video : catalogue.videos) {
                if (video == of) continue;
                Set<String> shared = significant(video.title);
                shared.retainAll(title);
                int points = shared.size() * 2 + (video.channelId.equals(of.channelId) ? 1 : 0);
                if (points > 0) score.put(video, points);
            }
        }
        return ranked(score);
    }

    private static List<Video> ranked(Map<Video, Integer> score) {
        List<Video> list = new ArrayList<>(score.keySet());
        list.sort(Comparator.comparingInt((Video video) -> score.get(video))
                .thenComparingInt(video -> video.viewCount).reversed());
        return list;
    }

    /**
     * Only strict filters anything here. Moderate, which the YouTube Data API applies when
     * safeSearch is absent, returns every result, and so does none.
     */
    private static List<Video> safe(List<Video> videos, Map<String, String> query) {
        if (!"strict".equals(query.get("safeSearch"))) return videos;
        List<Video> safe = new ArrayList<>();
        for (Video video : videos) if (video.safe) safe.add(video);
        return safe;
    }

    private String region(Map<String, String> query) {
        String region = query.get("regionCode");
        return region == null || region.trim().isEmpty() ? catalogue.defaultRegion : region.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * One page of all: maxResults of them (1 to 50, default 5) from the offset in pageToken (empty
     * or absent: the first page; unknown: past the end). The paging fields go into response;
     * nextPageToken is left out on the last page.
     */
    private static List<Video> page(List<Video> all, String token, String maxResults, Map<String, Object> response) {
        int size = 5;
        try {
            // maxResults is clamped to 1 to 50 here, so 0 yields one result and 80 yields 50. The
            // YouTube Data API accepts 0 to 50 and answers other values with an error.
            size = Math.max(1, Math.min(50, Integer.parseInt(maxResults)));
        } catch (NumberFormatException e) {
            // absent or not a number: the default
        }
        int from = 0;
        boolean known = true;
        if (token != null && !token.isEmpty()) {
            String offset = "";
            try {
                offset = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // not one of ours: past the end
            }
            // An unreadable or foreign pageToken gives an empty page here, rather than the error
            // the YouTube Data API returns for an invalid page token.
            known = offset.matches("page:\\d{1,6}");
            from = known ? Math.min(all.size(), Integer.parseInt(offset.substring(5))) : all.size();
        }
        int to = Math.min(all.size(), from + size);
        if (to < all.size()) response.put("nextPageToken", token(to));
        if (known && from > 0) response.put("prevPageToken", token(Math.max(0, from - size)));
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("totalResults", all.size());
        pageInfo.put("resultsPerPage", size);
        response.put("pageInfo", pageInfo);
        return all.subList(from, to);
    }

    private static String token(int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("page:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> snippet(Video video) {
        Map<String, Object> thumbnails = new LinkedHashMap<>();
        thumbnails.put("default", thumbnail(video.id, "default", 120, 90));
        thumbnails.put("medium", thumbnail(video.id, "mqdefault", 320, 180));
        thumbnails.put("high", thumbnail(video.id, "hqdefault", 480, 360));
        Map<String, Object> snippet = new LinkedHashMap<>();
        snippet.put("publishedAt", video.publishedAt);
        snippet.put("channelId", video.channelId);
        snippet.put("title", video.title);
        snippet.put("description", video.description);
        snippet.put("thumbnails", thumbnails);
        snippet.put("channelTitle", video.channelTitle);
        // Always none here, so no result ever reads as live or upcoming.
        snippet.put("liveBroadcastContent", "none");
        return snippet;
    }

    private static Map<String, Object> thumbnail(String id, String name, int width, int height) {
        Map<String, Object> thumbnail = new LinkedHashMap<>();
        thumbnail.put("url", THUMBS + id + "/" + name + ".jpg");
        thumbnail.put("width", width);
        thumbnail.put("height", height);
        return thumbnail;
    }

    // ---- suggestqueries.google.com

    /**
     * ["q", [suggestions]]: titles that start with q, then the rest of titles from a word of four or
     * more letters that starts with q, most viewed first, ten at most.
     */
    private List<Object> suggestions(String q) {
        // Suggestions here come only from catalogue titles, ten at most, rather than from what
        // people search, and the client parameter, which shapes Google's answer, is ignored.
        String prefix = String.join(" ", words(q));
        Set<String> starts = new LinkedHashSet<>(), inside = new LinkedHashSet<>();
        List<Video> byViews = new ArrayList<>(catalogue.videos);
        byViews.sort(Comparator.comparingInt((Video video) -> video.viewCount).reversed());
        for (Video video : prefix.isEmpty() ? Collections.<Video>emptyList() : byViews) {
            String title = " " + String.join(" ", words(video.title));
            int at = title.indexOf(" " + prefix);
            String rest = at < 0 ? "" : title.substring(at + 1);
            if (at == 0) starts.add(rest);
            else if (rest.split(" ")[0].length() >= 4) inside.add(rest);
        }
        starts.addAll(inside);
        return Arrays.asList(q, new ArrayList<>(starts).subList(0, Math.min(10, starts.size())));
    }

    // ---- OpenSubtitles

    /** The path's key-value parts (query-<title>, sublanguageid-<langs>): subtitles whose movie holds every word. */
    private List<Object> subtitles(String parts) {
        Map<String, String> criteria = new HashMap<>();
        for (String part : parts.split("/")) {
            int dash = part.indexOf('-');
            if (dash > 0) criteria.put(part.substring(0, dash).toLowerCase(Locale.ROOT), part.substring(dash + 1));
        }
        List<Object> found = new ArrayList<>();
        String languages = criteria.getOrDefault("sublanguageid", "all");
        List<String> wanted = words(criteria.getOrDefault("query", ""));
        // Only English is served here. A sublanguageid list without eng or all gives an empty
        // result, and every hit is labelled eng, where OpenSubtitles returns the languages asked
        // for.
        if (wanted.isEmpty() || !(languages.equals("all") || Arrays.asList(languages.split(",")).contains("eng"))) return found;
        for (Subtitle subtitle : catalogue.subtitles) {
            List<String> name = words(subtitle.movieName + " " + subtitle.subFileName);
            boolean all = true;
            for (String word : wanted) all &= startsAny(name, word);
            if (!all) continue;
            // Each result carries only these five fields, a small part of what the OpenSubtitles
            // search returns for a subtitle.
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("SubFileName", subtitle.subFileName);
            item.put("SubDownloadLink", DOWNLOADS + subtitle.file + ".gz");
            item.put("MovieName", subtitle.movieName);
            item.put("SubLanguageID", "eng");
            item.put("SubFormat", "srt");
            found.add(item);
        }
        return found;
    }

    /** The .srt file packed with gzip as the body itself (no Content-Encoding), as the downloads are. */
    private void subtitleFile(HttpExchange exchange, String name) throws IOException {
        Path file = data.resolve("subtitles").resolve(name + ".srt");
        if (!NAME.matcher(name).matches() || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "No such subtitle".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(Files.readAllBytes(file));
        }
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + ".gz\"");
        send(exchange, 200, "application/x-gzip", packed.toByteArray());
    }

    // ---- thumbnails and the sample video

    /** A solid PNG for /vi/<id>/<name>.jpg, sized like the named thumbnail, its colour from the id. */
    private void image(HttpExchange exchange, String rest) throws IOException {
        byte[] png = images.computeIfAbsent(rest, key -> {
            String id = key.contains("/") ? key.substring(0, key.indexOf('/')) : key;
            String name = key.substring(key.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", "");
            int[] size = SIZES.getOrDefault(name, new int[]{120, 90});
            BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((id.hashCode() & 0xffff) / 65536f, 0.35f, 0.7f);
            for (int y = 0; y < size[1]; y++) for (int x = 0; x < size[0]; x++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        // The body is PNG with type image/png even for .jpg names, where YouTube's thumbnail hosts
        // send JPEG frames of the video.
        send(exchange, 200, "image/png", png);
    }

    /** A file of the media folder, whole or the one byte range asked for. */
    private void video(HttpExchange exchange, String name) throws IOException {
        Path file = media.resolve(name);
        if (!NAME.matcher(name).matches() || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", ("No such video: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        int from = 0, to = bytes.length - 1, status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        // Only a single bytes range is honoured here. A multi-range header, or one in other units,
        // matches nothing and gets the whole file with 200, which HTTP allows a server to do.
        if (matcher != null && matcher.matches() && !(matcher.group(1) + matcher.group(2)).isEmpty()) {
            if (matcher.group(1).isEmpty()) {
                from = (int) Math.max(0, bytes.length - Long.parseLong(matcher.group(2)));
            } else {
                from = (int) Math.min(Long.parseLong(matcher.group(1)), bytes.length);
                if (!matcher.group(2).isEmpty()) to = (int) Math.min(to, Long.parseLong(matcher.group(2)));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        send(exchange, status, "video/mp4", Arrays.copyOfRange(bytes, from, to + 1));
    }

    // ---- plumbing

    private void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            query.put(key, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return query;
    }

    /** Lower-case words of letters and digits. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!word.isEmpty()) words.add(word);
        return words;
    }

    private static Set<String> significant(String title) {
        Set<String> words = new HashSet<>();
        for (String word : words(title)) if (word.length() >= 4 && !COMMON.contains(word)) words.add(word);
        return words;
    }

    private static boolean startsAny(List<String> words, String start) {
        for (String word : words) if (word.startsWith(start)) return true;
        return false;
    }

    /** stubs/servers/catalogue.json. */
    private static final class Catalogue {
        String defaultRegion;
        List<Video> videos;
        List<Subtitle> subtitles;
    }

    private static final class Video {
        String id, title, description, channelId, channelTitle, publishedAt, duration;
        int viewCount, likeCount, dislikeCount, commentCount;
        List<String> regions;
        boolean embeddable, safe;
    }

    private static final class Subtitle {
        String file, movieName, subFileName;
    }
}
