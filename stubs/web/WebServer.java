/*
 * Loads the data folder once in the constructor, then start opens the server and every request
 * goes through handle. handle splits the first path segment off as the host, picks a builder by
 * host and path, and writes what it returns with a content type, or sends a 404 page when no route
 * matches or a builder throws. The builders share only the catalogue, the three mid-keyed maps and
 * the lyrics list, none of which change after construction, so the pooled request threads only
 * read them. songData and singerList give the common song and singer shapes, with numeric ids
 * taken from catalogue order by indexOf. start must run before stop.
 */
package web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the web services the online screens and the lyrics screen call, which can't be
 * reached from here: the music site's chart, singer-track, search and "musicu" (singer list, new
 * songs) endpoints, its cover and singer pictures and audio streams, the album-art lookup and its
 * pictures, the lyrics search and download service and the lyrics page site. A local HTTP server
 * (the JDK's) on a free port of 127.0.0.1; a request for {@code https://host/path?query} arrives
 * as {@code /host/path?query} (the host's URL setting rewrites it so). Every answer is computed
 * from the data folder: {@code catalogue.json} (singers, albums, songs, charts by topid) and
 * {@code lyrics/*.lrc} (LRC files with their [ti:], [ar:] and [length:] tags). Pictures are solid
 * PNGs coloured from their id; streams are silent MP3 frames as long as the song.
 */
public class WebServer {
    /**
     * Kept as parsed because file order matters: search, the singer list and indexOf walk these
     * arrays in catalogue order, and the picture host list is read from here.
     */
    private final JsonObject catalogue;
    /**
     * Each entry is keyed by its mid, so a repeated mid keeps the later entry while indexOf still
     * finds the earlier one.
     */
    private final Map<String, JsonObject> singers = new HashMap<>(), albums = new HashMap<>(), songs = new HashMap<>();
    private final List<String[]> lyrics = new ArrayList<>(); // id, accesskey, title, artist, length ms, text
    /**
     * Set only by start, so calling stop first fails on null.
     */
    private HttpServer server;

    /**
     * A missing or malformed catalogue.json, or a lyrics file whose length tag is not
     * minutes:seconds, makes construction throw; a missing lyrics folder just leaves the lyrics
     * list empty.
     */
    public WebServer(File data) throws IOException {
        catalogue = new JsonParser().parse(new InputStreamReader(new FileInputStream(new File(data, "catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String kind : new String[]{"singers", "albums", "songs"}) {
            // One pass per kind fills the matching map.
            Map<String, JsonObject> map = kind.equals("singers") ? singers : kind.equals("albums") ? albums : songs;
            for (JsonElement e : catalogue.getAsJsonArray(kind)) map.put(e.getAsJsonObject().get("mid").getAsString(), e.getAsJsonObject());
        }
        File[] files = new File(data, "lyrics").listFiles();
        if (files != null) {
            // Sorting by file name fixes the list order, which lyricsSearch keeps for equal
            // duration gaps and lyricsPage uses when two files share a key.
            Arrays.sort(files);
            for (File f : files) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                CRC32 crc = new CRC32();
                crc.update(f.getName().getBytes(StandardCharsets.UTF_8));
                // The lyric id is the CRC32 of the file name in decimal, so it stays the same
                // between runs while the file keeps its name.
                String id = String.valueOf(crc.getValue());
                // A file with no length tag gets "0:0" and so a length of 0 ms.
                String[] length = tag(text, "length", "0:0").trim().split(":");
                // Fractional seconds are dropped: "3:25.5" gives (3 * 60 + 25) * 1000 = 205000 ms.
                long ms = (Long.parseLong(length[0].trim()) * 60 + (long) Double.parseDouble(length[1].trim())) * 1000;
                // The access key is the uppercase hex MD5 of the id; lyricsDownload compares
                // against it.
                lyrics.add(new String[]{id, md5(id), tag(text, "ti", ""), tag(text, "ar", ""), String.valueOf(ms), text});
            }
        }
    }

    /** Starts serving on a free port of 127.0.0.1 and returns the port. */
    public int start() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Daemon threads mean a server that is never stopped does not keep the JVM running.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "web stand-in");
            t.setDaemon(true);
            return t;
        }));
        // A single root context receives every path; handle does all routing itself.
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // getPath is already decoded, while the query is taken raw and decoded pair by pair in
        // query.
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        // "/h/a/b" gives host "h" and path "/a/b"; "/h" alone gives host "h" and path "/".
        int slash = path.indexOf('/', 1);
        String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
        path = slash < 0 ? "/" : path.substring(slash);
        Object body;
        String type = "application/json; charset=utf-8";
        Matcher m;
        try {
            // Branches are tried in order, and the picture-host catch-all comes last so the named
            // routes win.
            if (host.equals("c.y.qq.com") && path.equals("/v8/fcg-bin/fcg_v8_toplist_cp.fcg")) {
                body = jsonp(toplist(q), q);
            } else if (host.equals("c.y.qq.com") && path.equals("/v8/fcg-bin/fcg_v8_singer_track_cp.fcg")) {
                body = jsonp(singerTracks(q), q);
            } else if (host.equals("c.y.qq.com") && path.equals("/soso/fcgi-bin/client_search_cp")) {
                body = jsonp(search(q), q);
            } else if (host.equals("u.y.qq.com") && path.equals("/cgi-bin/musicu.fcg")) {
                body = jsonp(musicu(q), q);
            } else if (host.equals("y.gtimg.cn") && (m = Pattern.compile("/music/photo_new/T00([12])R(\\d+)x\\d+M000(\\w+)\\.\\w+").matcher(path)).matches()
                    && (m.group(1).equals("1") ? singers : albums).containsKey(m.group(3))) {
                // Group 1 picks singers for "1" and albums for "2", group 2 is the size and group
                // 3 the mid: T001R150x150M000abc.webp is a 150 px picture for singer abc, served
                // only if abc is known; the answer is PNG whatever the extension says.
                body = png(m.group(3), Integer.parseInt(m.group(2)));
                type = "image/png";
            } else if (host.equals("dl.stream.qqmusic.qq.com") && (m = Pattern.compile("/C100(\\w+)\\.m4a").matcher(path)).matches()
                    && songs.containsKey(m.group(1))) {
                // The m4a name is answered with MP3 frames lasting the song's interval in seconds.
                body = mp3(songs.get(m.group(1)).get("interval").getAsInt());
                type = "audio/mpeg";
            } else if (host.equals("ws.audioscrobbler.com") && path.equals("/2.0/")) {
                body = albumInfo(q);
            } else if (host.equals("lastfm.freetls.fastly.net") && (m = Pattern.compile("/i/u/(\\d+)x\\d+/(\\w+)\\.png").matcher(path)).matches()
                    && albums.containsKey(m.group(2))) {
                body = png(m.group(2), Integer.parseInt(m.group(1)));
                type = "image/png";
            } else if (host.equals("lyrics.kugou.com") && path.equals("/search")) {
                body = lyricsSearch(q);
            } else if (host.equals("lyrics.kugou.com") && path.equals("/download")) {
                body = lyricsDownload(q);
            } else if (host.equals("www.azlyrics.com") && (m = Pattern.compile("/lyrics/([^/]+)/([^/]+)\\.html").matcher(path)).matches()
                    && (body = lyricsPage(m.group(1), m.group(2))) != null) {
                // Reached only when lyricsPage found a page; a null from it lets the chain go on
                // to the picture hosts and then to 404.
                type = "text/html; charset=utf-8";
            } else if (has(catalogue.getAsJsonArray("pictureHosts"), host)) {
                // Any path on a listed picture host gets a 64 px picture coloured from the whole
                // path.
                body = png(path, 64);
                type = "image/png";
            } else {
                body = null;
            }
        } catch (RuntimeException e) {
            // Any runtime failure in a builder (a missing data parameter, bad JSON, a mid that is
            // not in the maps, a missing field) ends as a 404 page.
            body = null;
        }
        // Pictures and audio arrive as byte arrays and go out unchanged; every other body is sent
        // as UTF-8 text.
        byte[] bytes = body == null ? "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8)
                : body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/html" : type);
        // The length is known up front, so a fixed Content-Length is sent instead of chunked
        // output.
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** format=jsonp wraps the body in the named callback; without a callback name it is plain JSON. */
    private static String jsonp(JsonObject json, Map<String, String> q) {
        // jsonpCallback wins over callback, so format=jsonp&callback=cb gives "cb({...})".
        String callback = q.containsKey("jsonpCallback") ? q.get("jsonpCallback") : q.get("callback");
        return "jsonp".equals(q.get("format")) && callback != null && !callback.isEmpty() ? callback + "(" + json + ")" : json.toString();
    }

    /** A chart by topid, ranked, from song_begin for song_num songs. */
    private JsonObject toplist(Map<String, String> q) {
        JsonObject res = new JsonObject();
        for (JsonElement e : catalogue.getAsJsonArray("charts")) {
            JsonObject chart = e.getAsJsonObject();
            // The topid is compared as text, and the first chart carrying it answers.
            if (!chart.get("topid").getAsString().equals(q.get("topid"))) continue;
            JsonArray list = new JsonArray();
            JsonArray ids = chart.getAsJsonArray("songs");
            // Defaults are 0 and 30; song_begin=30&song_num=30 on a 45-song chart gives ranks 31
            // to 45, while total_song_num stays 45.
            int begin = num(q.get("song_begin"), 0), count = num(q.get("song_num"), 30);
            for (int i = begin; i < ids.size() && i < begin + count; i++) {
                JsonObject item = new JsonObject();
                // The rank is the position in the whole chart, counted from 1, not the position on
                // the page.
                item.addProperty("cur_count", String.valueOf(i + 1));
                // A chart id that is not in songs makes songData throw, so the whole request ends
                // as 404.
                item.add("data", songData(songs.get(ids.get(i).getAsString())));
                list.add(item);
            }
            JsonObject info = new JsonObject();
            info.addProperty("ListName", chart.get("name").getAsString());
            info.addProperty("topID", chart.get("topid").getAsString());
            res.addProperty("code", 0);
            res.add("songlist", list);
            res.add("topinfo", info);
            res.addProperty("total_song_num", ids.size());
            return res;
        }
        // An unknown topid still answers HTTP 200, with code -1 in the body.
        res.addProperty("code", -1);
        res.addProperty("msg", "no such toplist");
        return res;
    }

    /** A singer's songs, most listened first, from begin for num songs. */
    private JsonObject singerTracks(Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        // The map gives no fixed order; the sort below orders by listens, and equal counts keep
        // map order.
        for (JsonObject song : songs.values()) {
            // Without singermid, has compares against null and nothing matches.
            if (has(song.getAsJsonArray("singers"), q.get("singermid"))) found.add(song);
        }
        // Negating the count sorts most listened first.
        found.sort(Comparator.comparingInt((JsonObject s) -> -s.get("listen").getAsInt()));
        JsonArray list = new JsonArray();
        int begin = num(q.get("begin"), 0);
        for (int i = begin; i < found.size() && i < begin + num(q.get("num"), 30); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("Flisten_count1", found.get(i).get("listen").getAsInt());
            item.add("musicData", songData(found.get(i)));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("singer_mid", q.get("singermid"));
        JsonObject singer = singers.get(q.get("singermid"));
        // The name is added only for a known singer; list and total come from the songs alone.
        if (singer != null) data.addProperty("singer_name", singer.get("name").getAsString());
        data.addProperty("total", found.size());
        JsonObject res = new JsonObject();
        res.addProperty("code", 0);
        res.add("data", data);
        return res;
    }

    /** Songs whose name, singers and album together hold every word of w; page p of n. */
    private JsonObject search(Map<String, String> q) {
        String w = q.containsKey("w") ? q.get("w").trim().toLowerCase() : "";
        List<JsonObject> found = new ArrayList<>();
        // Walks the catalogue array, so results come in catalogue order.
        for (JsonElement e : catalogue.getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            StringBuilder text = new StringBuilder(song.get("name").getAsString()).append(' ')
                    .append(albums.get(song.get("album").getAsString()).get("name").getAsString());
            for (JsonElement s : song.getAsJsonArray("singers")) text.append(' ').append(singers.get(s.getAsString()).get("name").getAsString());
            // An empty w matches nothing; otherwise every word must be a substring, so "blue love"
            // finds a song "Blue Moon" on the album "Love Songs".
            boolean all = !w.isEmpty();
            for (String word : w.split("\\s+")) all &= text.toString().toLowerCase().contains(word);
            if (all) found.add(song);
        }
        // p below 1 counts as 1 and n defaults to 10; p=2 with n=10 lists matches 10 to 19, and n
        // of 0 or less gives an empty page.
        int page = Math.max(1, num(q.get("p"), 1)), n = num(q.get("n"), 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * n; i < found.size() && i < page * n; i++) list.add(songData(found.get(i)));
        JsonObject song = new JsonObject();
        song.addProperty("curnum", list.size());
        song.addProperty("curpage", page);
        song.add("list", list);
        song.addProperty("totalnum", found.size());
        JsonObject data = new JsonObject();
        data.addProperty("keyword", w);
        data.add("song", song);
        JsonObject res = new JsonObject();
        res.addProperty("code", 0);
        // The message is filled only when nothing matched; the code stays 0 either way.
        res.addProperty("message", found.isEmpty() ? "no results" : "");
        res.add("data", data);
        return res;
    }

    /**
     * The data parameter names requests by module and method: the singer list (filtered by area,
     * sex, genre and initial, from sin) and the new songs (every song with a release date, newest
     * first; the region type is not modelled).
     */
    private JsonObject musicu(Map<String, String> q) {
        // The data parameter must be a JSON object; without it the request fails and ends as 404.
        JsonObject req = new JsonParser().parse(q.get("data")).getAsJsonObject();
        JsonObject res = new JsonObject();
        res.addProperty("code", 0);
        // Every key but comm is one call, and its answer is put under the same key.
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (e.getKey().equals("comm")) continue;
            JsonObject call = e.getValue().getAsJsonObject();
            JsonObject param = call.has("param") ? call.getAsJsonObject("param") : new JsonObject();
            String method = call.get("module").getAsString() + "." + call.get("method").getAsString();
            JsonObject data = new JsonObject();
            if (method.equals("Music.SingerListServer.get_singer_list")) {
                JsonArray list = new JsonArray();
                int total = 0, sin = param.has("sin") ? param.get("sin").getAsInt() : 0;
                for (JsonElement s : catalogue.getAsJsonArray("singers")) {
                    JsonObject singer = s.getAsJsonObject();
                    char first = Character.toUpperCase(singer.get("name").getAsString().charAt(0));
                    // Upper-casing makes the initial case-blind: A to Z give 1 to 26, any other
                    // first character gives 27, and an empty name throws.
                    int index = first >= 'A' && first <= 'Z' ? first - 'A' + 1 : 27;
                    if (!any(param, "area", singer.get("area").getAsInt()) || !any(param, "sex", singer.get("sex").getAsInt())
                            || !any(param, "genre", singer.get("genre").getAsInt()) || !any(param, "index", index)) continue;
                    // total counts every match, while items skip the first sin matches and stop at
                    // 80: sin=80 with 200 matches lists matches 81 to 160, with total 200.
                    if (total++ < sin || list.size() >= 80) continue;
                    String mid = singer.get("mid").getAsString();
                    JsonObject item = new JsonObject();
                    item.addProperty("singer_id", indexOf("singers", mid));
                    item.addProperty("singer_mid", mid);
                    item.addProperty("singer_name", singer.get("name").getAsString());
                    // The picture URL is one the picture route in handle answers when its host is
                    // rewritten to this server.
                    item.addProperty("singer_pic", "http://y.gtimg.cn/music/photo_new/T001R150x150M000" + mid + ".webp");
                    list.add(item);
                }
                data.addProperty("total", total);
                data.add("singerlist", list);
            } else if (method.equals("QQMusic.MusichallServer.GetNewSong")) {
                // The call's param is not read here.
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject song : songs.values()) if (song.has("released")) found.add(song);
                // Dates are compared as text, so they need a form that sorts as text, such as
                // year-month-day; reversed applies only to the date, so equal dates go by id
                // ascending.
                found.sort(Comparator.comparing((JsonObject s) -> s.get("released").getAsString()).reversed()
                        .thenComparing(s -> s.get("id").getAsInt()));
                JsonArray list = new JsonArray();
                for (JsonObject song : found) {
                    JsonObject item = new JsonObject(), album = new JsonObject();
                    JsonObject a = albums.get(song.get("album").getAsString());
                    item.addProperty("id", song.get("id").getAsInt());
                    item.addProperty("mid", song.get("mid").getAsString());
                    item.addProperty("name", song.get("name").getAsString());
                    item.addProperty("interval", song.get("interval").getAsInt());
                    item.addProperty("time_public", song.get("released").getAsString());
                    album.addProperty("id", indexOf("albums", a.get("mid").getAsString()));
                    album.addProperty("mid", a.get("mid").getAsString());
                    album.addProperty("name", a.get("name").getAsString());
                    item.add("album", album);
                    item.add("singer", singerList(song));
                    list.add(item);
                }
                data.add("song_list", list);
            } else {
                // An unknown call gets code 500001 under its own key, while the top-level code and
                // the other calls stay 0.
                JsonObject fail = new JsonObject();
                fail.addProperty("code", 500001);
                res.add(e.getKey(), fail);
                continue;
            }
            JsonObject part = new JsonObject();
            part.addProperty("code", 0);
            part.add("data", data);
            res.add(e.getKey(), part);
        }
        return res;
    }

    /** The album-art lookup: album.getinfo by artist and album name, any API key but an empty one. */
    private String albumInfo(Map<String, String> q) {
        JsonObject res = new JsonObject();
        // A missing or empty key is checked first, so it gives error 10 even with a wrong method;
        // a key with any other method gives 3.
        if (!"album.getinfo".equals(q.get("method")) || q.get("api_key") == null || q.get("api_key").isEmpty()) {
            res.addProperty("error", q.get("api_key") == null || q.get("api_key").isEmpty() ? 10 : 3);
            res.addProperty("message", q.get("api_key") == null || q.get("api_key").isEmpty() ? "Invalid API key" : "Invalid Method");
            return res.toString();
        }
        // Walks the map, so the first album, in map order, whose name and singer name equal the
        // trimmed parameters, ignoring case, answers.
        for (JsonObject album : albums.values()) {
            // The album's singer must be in the map, or the request fails and ends as 404.
            JsonObject singer = singers.get(album.get("singer").getAsString());
            if (!album.get("name").getAsString().equalsIgnoreCase(String.valueOf(q.get("album")).trim())
                    || !singer.get("name").getAsString().equalsIgnoreCase(String.valueOf(q.get("artist")).trim())) continue;
            JsonArray images = new JsonArray();
            // Six entries in this order; the last has an empty size and empty text, and the others
            // point at the picture route in handle, with the mid as the file name.
            String[] sizes = {"small", "medium", "large", "extralarge", "mega", ""};
            int[] px = {34, 64, 174, 300, 300, 0};
            for (int i = 0; i < sizes.length; i++) {
                JsonObject image = new JsonObject();
                image.addProperty("#text", px[i] == 0 ? "" : "https://lastfm.freetls.fastly.net/i/u/" + px[i] + "x" + px[i] + "/" + album.get("mid").getAsString() + ".png");
                image.addProperty("size", sizes[i]);
                images.add(image);
            }
            JsonObject info = new JsonObject();
            info.addProperty("name", album.get("name").getAsString());
            info.addProperty("artist", singer.get("name").getAsString());
            info.add("image", images);
            res.add("album", info);
            return res.toString();
        }
        res.addProperty("error", 6);
        res.addProperty("message", "Album not found");
        return res.toString();
    }

    /** Lyrics whose title and artist hold every "-"-separated part of the keyword, nearest duration first. */
    private String lyricsSearch(Map<String, String> q) {
        String keyword = q.containsKey("keyword") ? q.get("keyword") : "";
        // The duration is compared with lengths in ms; the default of 0 ranks the shortest lyrics
        // first.
        long duration = num(q.get("duration"), 0);
        List<String[]> found = new ArrayList<>();
        for (String[] l : lyrics) {
            boolean all = !keyword.trim().isEmpty();
            // Each "-" part, trimmed, must be in "title artist", so "Artist - Title" and "Title -
            // Artist" both match.
            for (String part : keyword.split("-")) all &= (l[2] + " " + l[3]).toLowerCase().contains(part.trim().toLowerCase());
            if (all) found.add(l);
        }
        // For duration 200000 and lengths 205000 and 190000 the gaps are 5000 and 10000, so 205000
        // comes first; List.sort is stable, so equal gaps keep file-name order.
        found.sort(Comparator.comparingLong(l -> Math.abs(Long.parseLong(l[4]) - duration)));
        JsonArray candidates = new JsonArray();
        for (String[] l : found) {
            JsonObject c = new JsonObject();
            c.addProperty("id", l[0]);
            c.addProperty("accesskey", l[1]);
            c.addProperty("song", l[2]);
            c.addProperty("singer", l[3]);
            c.addProperty("duration", Long.parseLong(l[4]));
            candidates.add(c);
        }
        JsonObject res = new JsonObject();
        res.addProperty("status", 200);
        res.addProperty("info", "OK");
        res.addProperty("keyword", keyword);
        res.add("candidates", candidates);
        return res.toString();
    }

    /** One lyrics file by id and access key, its text Base64 of UTF-8. */
    private String lyricsDownload(Map<String, String> q) {
        JsonObject res = new JsonObject();
        for (String[] l : lyrics) {
            // Both must match, and the key is compared case-sensitively with uppercase hex; a
            // missing id compares with null and matches nothing.
            if (l[0].equals(q.get("id")) && l[1].equals(q.get("accesskey"))) {
                res.addProperty("status", 200);
                res.addProperty("info", "OK");
                res.addProperty("charset", "utf8");
                res.addProperty("fmt", "lrc");
                // The whole file, tags included, is encoded.
                res.addProperty("content", Base64.getEncoder().encodeToString(l[5].getBytes(StandardCharsets.UTF_8)));
                return res.toString();
            }
        }
        // A miss still answers HTTP 200, with 404 only in the status field.
        res.addProperty("status", 404);
        res.addProperty("info", "no such lyrics");
        return res.toString();
    }

    /** The lyrics page of /lyrics/artist/title.html (lower case, letters and digits only), or null. */
    private String lyricsPage(String artist, String title) {
        for (String[] l : lyrics) {
            // The path parts must already be in key form, so an artist "Don't Stop" is looked up
            // as "dontstop".
            if (!key(l[3]).equals(artist) || !key(l[2]).equals(title)) continue;
            StringBuilder text = new StringBuilder();
            for (String line : l[5].split("\n")) {
                // Lines made only of a letter tag such as [ti:...] are dropped; other lines lose
                // every bracketed tag, so "[00:12.34]Hello" gives "Hello", and trim also removes a
                // trailing carriage return.
                if (!line.matches("\\[[a-z]+:.*\\]\\s*")) text.append(line.replaceAll("\\[.*?\\]", "").trim()).append("<br>\n");
            }
            // Title and artist go into the markup as they are, and the lyric lines sit in the bare
            // div right after the lyrics comment marker.
            return "<!DOCTYPE html>\n<html><head><title>" + l[3] + " - " + l[2] + " Lyrics</title></head><body>\n"
                    + "<div class=\"container main-page\"><div class=\"row\">\n"
                    + "<div class=\"col-xs-12 col-lg-8 text-center\">\n"
                    + "<div class=\"div-share\"><div class=\"addthis\"></div></div>\n"
                    + "<div class=\"lyricsh\"><h2><b>" + l[3] + " Lyrics</b></h2></div>\n"
                    + "<div class=\"ringtone\"></div>\n"
                    + "<b>\"" + l[2] + "\"</b><br>\n"
                    + "<div class=\"div-share noprint\"><div class=\"addthis\"></div></div>\n"
                    + "<div>\n<!-- lyrics -->\n" + text + "</div>\n"
                    + "</div></div></div></body></html>\n";
        }
        // null lets handle fall through to the later branches.
        return null;
    }

    /**
     * albumid is the album's position in the catalogue, from indexOf; an album mid missing from
     * the map throws, and the request ends as 404.
     */
    private JsonObject songData(JsonObject song) {
        JsonObject data = new JsonObject();
        JsonObject album = albums.get(song.get("album").getAsString());
        data.addProperty("songid", song.get("id").getAsInt());
        data.addProperty("songmid", song.get("mid").getAsString());
        data.addProperty("songname", song.get("name").getAsString());
        data.addProperty("interval", song.get("interval").getAsInt());
        data.addProperty("albumid", indexOf("albums", album.get("mid").getAsString()));
        data.addProperty("albummid", album.get("mid").getAsString());
        data.addProperty("albumname", album.get("name").getAsString());
        data.add("singer", singerList(song));
        return data;
    }

    /**
     * Each id is the singer's catalogue position; a singer mid missing from the map throws.
     */
    private JsonArray singerList(JsonObject song) {
        JsonArray list = new JsonArray();
        for (JsonElement s : song.getAsJsonArray("singers")) {
            JsonObject item = new JsonObject();
            item.addProperty("id", indexOf("singers", s.getAsString()));
            item.addProperty("mid", s.getAsString());
            item.addProperty("name", singers.get(s.getAsString()).get("name").getAsString());
            list.add(item);
        }
        return list;
    }

    /** The numeric id of a singer or album: its place in the catalogue, from 1. */
    private int indexOf(String kind, String mid) {
        JsonArray all = catalogue.getAsJsonArray(kind);
        // A linear scan on every call that stops at the first match: the third singer gives 3, and
        // a mid not found gives 0.
        for (int i = 0; i < all.size(); i++) if (all.get(i).getAsJsonObject().get("mid").getAsString().equals(mid)) return i + 1;
        return 0;
    }

    /** A filter parameter: absent or -100 takes any value. */
    private static boolean any(JsonObject param, String name, int value) {
        // With area set to -100, for example, every area passes.
        return !param.has(name) || param.get(name).getAsInt() == -100 || param.get(name).getAsInt() == value;
    }

    private static boolean has(JsonArray array, String value) {
        // An exact, case-sensitive match; a null value never matches, and a non-string element
        // makes getAsString throw.
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String key(String s) {
        // Letters outside a to z are dropped, so a name written wholly in another script gives an
        // empty key.
        return s.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    private static String tag(String lrc, String name, String fallback) {
        // The name goes into the pattern unquoted, which works for the plain letter names used
        // here; the first tag wins and the match stops at the first "]", so "[ti: Song ]" gives
        // "Song".
        Matcher m = Pattern.compile("\\[" + name + ":(.*?)\\]").matcher(lrc);
        return m.find() ? m.group(1).trim() : fallback;
    }

    private static int num(String s, int fallback) {
        try {
            // A null string fails on trim with a NullPointerException, which is caught too, so
            // null and non-numbers give the fallback; " 20 " gives 20.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no "=" or an empty name are skipped, a repeated name keeps its last value
            // and "+" decodes to a space: "a=1&b&=2" keeps only a.
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // Two uppercase hex digits per byte give a 32-character key.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** A square PNG of one colour, taken from the hash of the id. */
    static byte[] png(String id, int size) throws IOException {
        // Sizes are clamped to 1 to 500 px.
        size = Math.max(1, Math.min(size, 500));
        // Each channel is kept to 64 to 127, so the colour is a mid tone, and one id always gets
        // the same colour.
        int rgb = id.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        // Closing the deflater here, before pixels is read, flushes the compressed stream so the
        // data is complete.
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            // Each row starts with filter byte 0 (none), left at the array default, followed by
            // RGB triples: 150 px gives 451 bytes per row.
            byte[] row = new byte[1 + size * 3];
            for (int x = 0; x < size; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < size; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed eight-byte PNG signature.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        // Bit depth 8 and colour type 2 (RGB), then compression, filter and interlace methods 0.
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        // A PNG chunk is its length, type, data and a CRC over the type and data only.
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // The cast keeps the low 32 bits, which is all a CRC32 holds.
        d.writeInt((int) crc.getValue());
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, 417 bytes, 26 ms each) for the seconds given. */
    static byte[] mp3(int seconds) {
        // 3 seconds gives 3000 / 26 + 1 = 116 frames, or 48372 bytes; 0 seconds still gives one
        // frame.
        int frames = seconds * 1000 / 26 + 1;
        byte[] audio = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            // Only the four header bytes of each frame are set; the rest of the frame stays zero.
            audio[i * 417] = (byte) 0xFF;
            audio[i * 417 + 1] = (byte) 0xFB;
            audio[i * 417 + 2] = (byte) 0x90;
            audio[i * 417 + 3] = (byte) 0x64;
        }
        return audio;
    }
}
