/*
 * Stand-in for the archive server (https://archive.org), which no machine here can reach: a small
 * server on 127.0.0.1 that computes every answer from a catalogue file (stubs/archive/catalogue.json)
 * and the request. It answers what ApiClient and MoviesAdapter ask:
 *   /advancedsearch.php             collection, collection AND subject, or free-text search, with
 *                                   rows, page, sort[], fl[] and the callback wrapper
 *   /download/<id>/<id>_files.xml   the item's file list
 *   /services/img/<id>              the item's image, or 404 when the catalogue holds none
 * Run on its own: java ... com.selvarel.gmm.host.ArchiveServer [port] [catalogue]
 */
package com.selvarel.gmm.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the catalogue's items into memory once, in the constructor, and answers each request from
 * that list on the JDK's HttpServer, bound to the loopback address. handle routes by path; a
 * search goes through parseQuery, then matches for filtering and sortBy for ordering, then paging
 * and field selection in search. The q and page of each search are also logged, for the static
 * searches() to report. startShared keeps one instance per JVM in a static field.
 */
public class ArchiveServer {
    /**
     * Relative, so it resolves against the working directory: startShared, and main without a
     * catalogue argument, must run from the folder that holds stubs.
     */
    public static final Path DEFAULT_CATALOGUE = Paths.get("stubs", "archive", "catalogue.json");
    private static ArchiveServer shared;

    private final HttpServer server;
    private final Path folder;
    /**
     * Filled once in the constructor, in file order; results keep this order where sort[] gives
     * none or ties, as List.sort is stable.
     */
    private final List<JSONObject> items = new ArrayList<>();
    /**
     * Written on the server's thread and copied on the caller's, hence the synchronized wrapper.
     */
    private final List<String> searches = Collections.synchronizedList(new ArrayList<>());

    public ArchiveServer(int port, Path catalogue) throws IOException, JSONException {
        // toAbsolutePath comes first, so a bare file name such as catalogue.json still has a
        // parent folder rather than null.
        folder = catalogue.toAbsolutePath().getParent();
        // Bad JSON or a missing items array throws here, before any port is bound.
        JSONArray all = new JSONObject(new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8)).getJSONArray("items");
        for (int i = 0; i < all.length(); i++) {
            items.add(all.getJSONObject(i));
        }
        // Port 0 lets the system pick a free port, which baseUrl reads back; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * One server for this JVM, started on a free port, with the app's base-URL setting pointed at
     * it. The setting is read once, when ApiClient is loaded, so every run shares this server.
     */
    public static synchronized String startShared() throws IOException, JSONException {
        if (shared == null) {
            shared = new ArchiveServer(0, DEFAULT_CATALOGUE);
            // Set only once the server is running, so the URL carries the port it really got.
            System.setProperty("archive.base.url", shared.baseUrl());
        }
        return shared.baseUrl();
    }

    /**
     * The q and page of every search the shared server was asked, in order, e.g.
     * "collection:oldtimeradio page 2".
     */
    public static List<String> searches() {
        // A copy, so later requests leave the caller's list alone; startShared must have run
        // first, as shared is null until then.
        return new ArrayList<>(shared.searches);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // "/download/abc/abc_files.xml" splits into "", "download", "abc" and "abc_files.xml",
        // hence length 4 and indices 1 to 3.
        String[] parts = path.split("/");
        try {
            if (path.equals("/advancedsearch.php")) {
                Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
                // Logged before the search runs, with the page fallback, so "q=collection:x" alone
                // is recorded as "collection:x page 1".
                searches.add(first(query, "q", "").trim() + " page " + first(query, "page", "1"));
                respond(exchange, 200, "application/json", search(query).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Only an exact "<id>_files.xml" for a catalogue item gets the list;
            // "/download/abc/other.xml" or an unknown id falls through to 404.
            if (parts.length == 4 && parts[1].equals("download") && parts[3].equals(parts[2] + "_files.xml") && find(parts[2]) != null) {
                respond(exchange, 200, "text/xml", filesXml(find(parts[2])).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (parts.length == 4 && parts[1].equals("services") && parts[2].equals("img")) {
                JSONObject item = find(parts[3]);
                // An item with no image key gets the 404 below, not an error.
                if (item != null && item.has("image")) {
                    respond(exchange, 200, "image/png", Files.readAllBytes(folder.resolve(item.getString("image"))));
                    return;
                }
            }
            respond(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // A catalogue entry lacking a key the code needs, such as collection or files, ends
            // here as a 500 with the exception text.
            respond(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    String search(Map<String, List<String>> query) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        String q = first(query, "q", "").trim();
        for (JSONObject item : items) {
            if (matches(item, q)) {
                found.add(item);
            }
        }
        // The first sort[] is the primary key and each later one breaks ties; with none, or only
        // empty ones, order stays null and catalogue order stands.
        Comparator<JSONObject> order = null;
        for (String sort : query.getOrDefault("sort[]", new ArrayList<>())) {
            Comparator<JSONObject> next = sortBy(sort.trim());
            if (next != null) {
                order = order == null ? next : order.thenComparing(next);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        // With 7 matches and rows=3, page 3 gives start 6 and end 7, one doc; page 4 gives start 7
        // and no docs, while numFound still says 7.
        int rows = Integer.parseInt(first(query, "rows", "50"));
        int page = Math.max(1, Integer.parseInt(first(query, "page", "1")));
        int start = Math.min(found.size(), (page - 1) * rows);
        int end = Math.min(found.size(), start + rows);
        // Only fields named by fl[] are copied, and ones an item lacks are left out; with no fl[]
        // each doc is an empty object.
        List<String> fields = query.getOrDefault("fl[]", new ArrayList<>());
        JSONArray docs = new JSONArray();
        for (JSONObject item : found.subList(start, end)) {
            JSONObject doc = new JSONObject();
            for (String field : fields) {
                if (item.has(field)) {
                    doc.put(field, item.get(field));
                }
            }
            docs.put(doc);
        }
        JSONObject body = new JSONObject().put("response",
                new JSONObject().put("numFound", found.size()).put("start", start).put("docs", docs));
        String callback = first(query, "callback", null);
        // A callback wraps the body as a call, e.g. callback=cb gives "cb({...})", under the same
        // application/json type.
        return callback == null ? body.toString() : callback + "(" + body + ")";
    }

    /**
     * q is "collection:X", "collection:X AND subject:Y", or free text whose words must all appear
     * in the item's title, description, subject or creator.
     */
    private boolean matches(JSONObject item, String q) throws JSONException {
        // Free-text words are matched as substrings ignoring case, so "radio" also matches
        // "radiodrama"; an empty q splits to one empty word, which is skipped, so it matches every
        // item.
        if (!q.startsWith("collection:")) {
            String text = (item.optString("title") + " " + item.optString("description") + " "
                    + item.optString("subject") + " " + item.optString("creator")).toLowerCase(Locale.ROOT);
            return containsAll(text, q.split("\\s+"));
        }
        // Terms join by " AND " with spaces; a term that is neither collection nor subject is
        // ignored.
        for (String term : q.split(" AND ")) {
            term = term.trim();
            if (term.startsWith("collection:")) {
                String collection = term.substring("collection:".length());
                if (!contains(item.getJSONArray("collection"), collection)) {
                    return false;
                }
            } else if (term.startsWith("subject:")) {
                // Quotes go and the words split on "--" or runs of spaces, plus signs and commas,
                // so subject:"Comedy -- Radio" needs both comedy and radio in the subject, in any
                // order.
                String words = term.substring("subject:".length()).replace("\"", "");
                if (!containsAll(item.optString("subject").toLowerCase(Locale.ROOT), words.split("--|[\\s+,]+"))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean containsAll(String text, String[] words) {
        for (String word : words) {
            if (!word.isEmpty() && !text.contains(word.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            // Whole-value match ignoring case, unlike the substring checks for subject and free
            // text.
            if (values.getString(i).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "field", "-field", "field asc" or "field desc"; an empty one sorts nothing. titleSorter sorts
     * by title, ignoring case.
     */
    private static Comparator<JSONObject> sortBy(String sort) {
        if (sort.isEmpty()) {
            return null;
        }
        String[] words = sort.split("\\s+");
        // A second word overrides the leading minus: "-title asc" sorts ascending, "downloads
        // desc" descending.
        boolean descending = words[0].startsWith("-");
        if (words.length > 1) {
            descending = words[1].equalsIgnoreCase("desc");
        }
        String field = words[0].replaceFirst("^-", "");
        Comparator<JSONObject> order;
        // Downloads compare as numbers, a missing count as 0; every other field compares as
        // lower-case text, a missing one as "".
        if (field.equals("downloads")) {
            order = Comparator.comparingLong(item -> item.optLong("downloads"));
        } else {
            String key = field.equals("titleSorter") ? "title" : field;
            order = Comparator.comparing(item -> item.optString(key).toLowerCase(Locale.ROOT));
        }
        return descending ? order.reversed() : order;
    }

    private String filesXml(JSONObject item) throws JSONException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<files>\n");
        JSONArray files = item.getJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            // Each file needs name and format keys; source is always written as "original".
            xml.append("  <file name=\"").append(escape(file.getString("name"))).append("\" source=\"original\">\n")
                    .append("    <format>").append(escape(file.getString("format"))).append("</format>\n")
                    .append("  </file>\n");
        }
        return xml.append("</files>\n").toString();
    }

    private static String escape(String text) {
        // & is replaced first so the & of the entities added after is not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private JSONObject find(String identifier) {
        for (JSONObject item : items) {
            if (item.optString("identifier").equals(identifier)) {
                return item;
            }
        }
        return null;
    }

    static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            // Keys are decoded too, so "sort%5B%5D" becomes "sort[]"; URLDecoder also turns "+"
            // into a space, and a pair without "=" gets an empty value.
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            // Repeated keys keep all their values in order, which is how sort[] and fl[] carry
            // several.
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String key, String fallback) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? fallback : values.get(0);
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        // 8089 when no port is given; the server's thread keeps the process serving after main
        // returns.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path catalogue = args.length > 1 ? Paths.get(args[1]) : DEFAULT_CATALOGUE;
        ArchiveServer server = new ArchiveServer(port, catalogue);
        System.out.println("Archive stand-in serving " + catalogue + " at " + server.baseUrl());
    }
}
