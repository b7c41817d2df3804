// Stand-in for the app's remote services, which cannot be reached here: the content server (theme,
// sticker, GIF, emoji-art, font, sound, effect, sparkle, animation, background and wallpaper lists,
// POST GetData.*, and the pack files they name), the remote config (POST config, 66 '@'-separated
// fields), the GIF search API (gifapi/*, contract in server.md) and the translate host
// (translate_a/single). It is a stand-in: it answers from its own small data folder
// (stubs/contentserver/data, or the folder named by -Dcontentserver.data) on 127.0.0.1:18765.
// Data: Json/*.json (lists; themes.json holds every theme, its "lists", category_name and
// color_name pick the Special/Trending/New/Live lists and the colour/category filters),
// remote_config.txt (one "name=value" per field), translate.tsv (word table, header = language
// codes), gifapi/gifs.json + gifapi/media/, and the files the lists name (paths relative to the
// server root; the app prefixes its base URL).
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    public static final int PORT = 18765;
    /** Every list key the app reads; an unknown request gets all of them empty. */
    static final String[] LIST_KEYS = {"theme_list", "category_list", "color_list", "gif_list", "sticker_list",
            "emojiart_list", "DIY_background", "diyGIF_background_list", "key_list", "effect_list", "font_list",
            "sound_list", "sparkle_list", "anim_list", "fancy_list", "poster_list", "update_detail"};

    private static HttpServer server;
    private static boolean started;
    static File data;

    public static synchronized int start() {
        if (started) {
            return PORT;
        }
        data = new File(System.getProperty("contentserver.data", "stubs/contentserver/data"));
        final IOException[] failure = new IOException[1];
        // HttpServer's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(new Runnable() {
            public void run() {
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                    server.createContext("/", new Handler());
                    server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "contentserver");
                            t.setDaemon(true);
                            return t;
                        }
                    }));
                    server.start();
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof BindException) {
            System.err.println("contentserver: port " + PORT + " already taken, assuming another instance serves it");
        } else if (failure[0] != null) {
            throw new IllegalStateException("contentserver: cannot start", failure[0]);
        }
        started = true;
        return PORT;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("contentserver on http://127.0.0.1:" + PORT + "/ serving " + data.getAbsolutePath());
        Thread.sleep(Long.MAX_VALUE);
    }

    static class Handler implements HttpHandler {
        public void handle(HttpExchange ex) throws IOException {
            try {
                // The raw request target whole: "//Themes/a.zip" is the file Themes/a.zip, not host "Themes".
                String path = ex.getRequestURI().toString().split("[?#]", 2)[0].replaceFirst("^/+", "");
                path = URLDecoder.decode(path, "UTF-8");
                Map<String, String> p = params(ex);
                String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                        ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + PORT) + "/";
                if (path.startsWith("GetData")) {
                    send(ex, 200, "application/json; charset=utf-8", Json.write(getData(p)).getBytes("UTF-8"));
                } else if (path.equals("config")) {
                    send(ex, 200, "text/plain; charset=utf-8", remoteConfig(p.get("PName")).getBytes("UTF-8"));
                } else if (path.startsWith("translate_a/")) {
                    send(ex, 200, "application/json; charset=utf-8", Json.write(translate(p)).getBytes("UTF-8"));
                } else if (path.startsWith("gifapi/media/")) {
                    file(ex, new File(new File(data, "gifapi/media"), path.substring(13)));
                } else if (path.startsWith("gifapi/")) {
                    Object answer = gifApi(path.substring(7), p, base);
                    if (answer == null) {
                        send(ex, 404, "application/json; charset=utf-8", "{\"error\":\"unknown call\"}".getBytes("UTF-8"));
                    } else {
                        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes("UTF-8"));
                    }
                } else {
                    File f = new File(data, path);
                    Object list = path.endsWith(".json") && !f.isFile()
                            ? list(path.substring(path.lastIndexOf('/') + 1, path.length() - 5)) : null;
                    if (list != null) {
                        send(ex, 200, "application/json; charset=utf-8", Json.write(list).getBytes("UTF-8"));
                    } else {
                        file(ex, f);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } finally {
                ex.close();
            }
        }
    }

    // ---- POST GetData.<ext>: lists filtered by the form fields the app sends

    static Object getData(Map<String, String> p) throws IOException {
        Object answer = null;
        if (p.get("color") != null) {
            answer = themes("color_name", p.get("color"));
        } else if (p.get("category") != null) {
            answer = themes("category_name", p.get("category"));
        } else if (p.get("fregment") != null) {
            answer = list(p.get("fregment"));
        } else if (p.get("value") != null) {
            answer = list(p.get("value"));
        }
        String search = p.get("search") != null ? p.get("search") : p.get("q");
        if (answer instanceof Map && search != null && search.trim().length() > 0) {
            answer = searchNames((Map<String, Object>) answer, search.trim().toLowerCase(Locale.ROOT));
        }
        if (answer == null) {
            Map<String, Object> empty = new LinkedHashMap<String, Object>();
            for (String key : LIST_KEYS) {
                empty.put(key, new ArrayList<Object>());
            }
            answer = empty;
        }
        return answer;
    }

    /** The list called name: Json/name.json, else the themes whose "lists" name it; null if none. */
    static Object list(String name) throws IOException {
        File f = new File(data, "Json/" + name + ".json");
        if (name.indexOf('/') < 0 && !name.contains("..") && f.isFile()) {
            return Json.parse(read(f));
        }
        Map<String, Object> all = (Map<String, Object>) Json.parse(read(new File(data, "Json/themes.json")));
        if (name.equals("search_theme")) {
            return all;
        }
        List<Object> kept = new ArrayList<Object>();
        boolean known = false;
        for (Object o : (List<Object>) all.get("theme_list")) {
            for (String l : String.valueOf(((Map) o).get("lists")).split(",")) {
                if (l.trim().equalsIgnoreCase(name)) {
                    kept.add(o);
                    known = true;
                }
            }
        }
        return known ? one("theme_list", kept) : null;
    }

    static Object themes(String field, String value) throws IOException {
        Map<String, Object> all = (Map<String, Object>) Json.parse(read(new File(data, "Json/themes.json")));
        List<Object> kept = new ArrayList<Object>();
        for (Object o : (List<Object>) all.get("theme_list")) {
            if (String.valueOf(((Map) o).get(field)).equalsIgnoreCase(value.trim())) {
                kept.add(o);
            }
        }
        return one("theme_list", kept);
    }

    /** Keeps, in every array of the answer, the items having a "...name" field that contains term. */
    static Object searchNames(Map<String, Object> answer, String term) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : answer.entrySet()) {
            if (!(e.getValue() instanceof List)) {
                out.put(e.getKey(), e.getValue());
                continue;
            }
            List<Object> kept = new ArrayList<Object>();
            for (Object item : (List<Object>) e.getValue()) {
                if (item instanceof Map) {
                    for (Map.Entry<String, Object> f : ((Map<String, Object>) item).entrySet()) {
                        if (f.getKey().endsWith("name") && f.getValue() instanceof String
                                && ((String) f.getValue()).toLowerCase(Locale.ROOT).contains(term)) {
                            kept.add(item);
                            break;
                        }
                    }
                }
            }
            out.put(e.getKey(), kept);
        }
        return out;
    }

    // ---- remote config: one value per line of remote_config.txt, or of the file named by
    // -Dcontentserver.config ("name=value"), joined by '@'

    static String remoteConfig(String packageName) throws IOException {
        StringBuilder sb = new StringBuilder();
        String chosen = System.getProperty("contentserver.config"); // a test may name another answer file
        File file = chosen != null ? new File(chosen) : new File(data, "remote_config.txt");
        for (String line : read(file).split("\n")) {
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            String value = line.substring(line.indexOf('=') + 1).trim();
            value = value.replace("{PName}", packageName == null ? "" : packageName);
            sb.append(sb.length() > 0 ? "@" : "").append(value);
        }
        return sb.toString();
    }

    // ---- translate_a/single?sl=..&tl=..&q=..: word by word from translate.tsv

    static Object translate(Map<String, String> p) throws IOException {
        // Each run of letters is looked up on its own in the rows of translate.tsv, and a word not
        // in the table is copied unchanged. A real translation service instead translates the text
        // as a whole.
        String[] lines = read(new File(data, "translate.tsv")).split("\n");
        String[] langs = lines[0].trim().split("\t");
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].trim().length() > 0) {
                rows.add(lines[i].trim().split("\t"));
            }
        }
        String q = p.get("q") == null ? "" : p.get("q");
        int from = indexOf(langs, p.get("sl")), to = indexOf(langs, p.get("tl"));
        int[] hits = new int[langs.length];
        StringBuilder out = new StringBuilder();
        Matcher m = Pattern.compile("[\\p{L}\\p{M}']+|[^\\p{L}\\p{M}']+").matcher(q);
        while (m.find()) {
            String word = m.group();
            String lower = word.toLowerCase(Locale.ROOT);
            String found = null;
            for (String[] row : rows) {
                for (int c = 0; c < langs.length && found == null; c++) {
                    if ((from < 0 || c == from) && c < row.length && row[c].equals(lower)) {
                        hits[c]++;
                        found = to >= 0 && to < row.length ? row[to] : word;
                    }
                }
            }
            if (found == null) {
                out.append(word);
            } else if (Character.isUpperCase(word.charAt(0)) && found.length() > 0) {
                out.append(found.substring(0, 1).toUpperCase(Locale.ROOT)).append(found.substring(1));
            } else {
                out.append(found);
            }
        }
        // When no source language is given, the stub picks the column that matched the most words,
        // or "en" if none matched. A real service detects the language from the text itself.
        String detected = from >= 0 ? langs[from] : "en";
        for (int c = 0, best = 0; c < langs.length; c++) {
            if (from < 0 && hits[c] > best) {
                best = hits[c];
                detected = langs[c];
            }
        }
        List<Object> segment = new ArrayList<Object>();
        segment.add(out.toString());
        segment.add(q);
        segment.add(null);
        segment.add(null);
        segment.add(new Json.Num("1"));
        List<Object> segments = new ArrayList<Object>();
        segments.add(segment);
        List<Object> answer = new ArrayList<Object>();
        answer.add(segments);
        answer.add(null);
        answer.add(detected);
        return answer;
    }

    static int indexOf(String[] langs, String code) {
        for (int i = 0; code != null && i < langs.length; i++) {
            if (langs[i].equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    // ---- GIF API: gifapi/search, gifapi/trending, gifapi/tags (media under gifapi/media/)

    static Object gifApi(String call, Map<String, String> p, String base) throws IOException {
        List<Object> gifs = (List<Object>) ((Map) Json.parse(read(new File(data, "gifapi/gifs.json")))).get("gifs");
        if (call.equals("tags")) {
            String q = p.get("q") == null ? "" : p.get("q").trim().toLowerCase(Locale.ROOT);
            int limit = number(p.get("limit"), 0);
            List<Object> tags = new ArrayList<Object>();
            List<String> seen = new ArrayList<String>();
            for (Object g : gifs) {
                for (Object t : (List<Object>) ((Map) g).get("tags")) {
                    String tag = (String) t;
                    if (!seen.contains(tag) && tag.toLowerCase(Locale.ROOT).contains(q) && (limit <= 0 || seen.size() < limit)) {
                        seen.add(tag);
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("searchterm", tag);
                        m.put("name", "#" + tag);
                        m.put("image", base + "gifapi/media/" + ((Map) g).get("preview"));
                        tags.add(m);
                    }
                }
            }
            return one("tags", tags);
        }
        List<Object> matched = new ArrayList<Object>();
        if (call.equals("search")) {
            String[] words = (p.get("q") == null ? "" : p.get("q")).toLowerCase(Locale.ROOT).trim().split("\\s+");
            for (Object g : gifs) {
                String text = (((Map) g).get("title") + " " + ((Map) g).get("tags")).toLowerCase(Locale.ROOT);
                for (String w : words) {
                    if (w.length() > 0 && text.contains(w)) {
                        matched.add(g);
                        break;
                    }
                }
            }
        } else if (call.equals("trending")) {
            matched.addAll(gifs);
            Collections.sort(matched, new Comparator<Object>() {
                public int compare(Object a, Object b) {
                    return number(String.valueOf(((Map) b).get("views")), 0) - number(String.valueOf(((Map) a).get("views")), 0);
                }
            });
        } else {
            return null;
        }
        int limit = Math.min(number(p.get("limit"), 18) > 0 ? number(p.get("limit"), 18) : 18, 50);
        int pos = Math.min(Math.max(number(p.get("pos"), 0), 0), matched.size());
        List<Object> results = new ArrayList<Object>();
        for (Object g : matched.subList(pos, Math.min(pos + limit, matched.size()))) {
            Map gif = (Map) g;
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("id", gif.get("id"));
            r.put("title", gif.get("title"));
            r.put("tags", gif.get("tags"));
            r.put("url", base + "gifapi/media/" + gif.get("file"));
            r.put("preview", base + "gifapi/media/" + gif.get("preview"));
            r.put("width", gif.get("width"));
            r.put("height", gif.get("height"));
            results.add(r);
        }
        Map<String, Object> answer = one("results", results);
        answer.put("next", String.valueOf(pos + results.size()));
        return answer;
    }

    // ---- helpers

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, value);
        return m;
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), "UTF-8");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        for (String part : ((query == null ? "" : query) + "&"
                + (type == null || type.startsWith("application/x-www-form-urlencoded") ? body : "")).split("&")) {
            if (part.length() > 0) {
                int eq = part.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("name=\"([^\"]*)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(body);
            while (m.find()) {
                p.put(m.group(1), m.group(2));
            }
        }
        return p;
    }

    static void file(HttpExchange ex, File f) throws IOException {
        if (f.getPath().contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        String n = f.getName().toLowerCase(Locale.ROOT);
        String ext = n.substring(n.lastIndexOf('.') + 1);
        String[][] types = {{"json", "application/json; charset=utf-8"}, {"png", "image/png"}, {"gif", "image/gif"}, {"mp4", "video/mp4"},
                {"jpg", "image/jpeg"}, {"webp", "image/webp"}, {"zip", "application/zip"}, {"ttf", "font/ttf"},
                {"wav", "audio/wav"}, {"mp3", "audio/mpeg"}, {"p", "text/plain"}, {"txt", "text/plain"}};
        String type = "application/octet-stream";
        for (String[] t : types) {
            if (t[0].equals(ext)) {
                type = t[1];
            }
        }
        FileInputStream in = new FileInputStream(f);
        try {
            send(ex, 200, type, readAll(in));
        } finally {
            in.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static String read(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            return new String(readAll(in), "UTF-8").replace("\r", "");
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A small JSON reader/writer: objects become LinkedHashMaps, arrays Lists, numbers Num. */
    static class Json {
        static class Num {
            final String text;

            Num(String text) {
                this.text = text;
            }

            public String toString() {
                return text;
            }
        }

        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            return new Json(s).value();
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    m.put(key, value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<Object>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            ch = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(ch));
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\t\r".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE
                    : word.equals("null") ? null : new Num(word);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        static void write(Object o, StringBuilder sb) {
            if (o instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    sb.append(sep);
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                    sep = ",";
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object v : (List<?>) o) {
                    sb.append(sep);
                    write(v, sb);
                    sep = ",";
                }
                sb.append(']');
            } else if (o instanceof String) {
                sb.append('"');
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else {
                sb.append(String.valueOf(o));
            }
        }
    }
}
