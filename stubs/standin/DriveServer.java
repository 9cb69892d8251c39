// Stand-in for Google Drive (the Drive v3 REST server, which can't be had here): a local HTTP server
// on 127.0.0.1 that answers the calls the google-api-services-drive client makes (files list with
// q/spaces/fields, in pages of 100 with nextPageToken, create with metadata and media (multipart
// or resumable upload), get with alt=media, update, delete), keeping the files in memory. Point
// the app at it with the system property drive.rootUrl=http://127.0.0.1:<port>/ . It accepts only
// the token of the sign-in stand-in: "Authorization: Bearer local:<account>".
// Run alone: java -cp <gson jar> stubs/standin/DriveServer.java [port]
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer {
    private static final String APP_DATA = "appDataFolder";
    private static final List<String> DEFAULT_FIELDS = Arrays.asList("kind", "id", "name", "mimeType");

    private static class Entry {
        JsonObject meta;
        byte[] data = new byte[0];
    }

    /** Files by id, in creation order. */
    private final Map<String, Entry> files = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> sessions = new HashMap<>(); // upload session -> file id
    private final Map<String, ByteArrayOutputStream> sessionData = new HashMap<>();
    private final HttpServer server;
    private int nextId = 1;

    private DriveServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, error(500, String.valueOf(e)));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    /** Starts a server on the port (0: any free port). */
    public static DriveServer start(int port) throws IOException {
        return new DriveServer(port);
    }

    /** The root URL to give the Drive client. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Names of the stored files (for a look at what a device put there). */
    public List<String> names() {
        synchronized (files) {
            List<String> out = new ArrayList<>();
            for (Entry e : files.values()) out.add(e.meta.get("name").getAsString());
            return out;
        }
    }

    public byte[] content(String name) {
        synchronized (files) {
            for (Entry e : files.values()) if (e.meta.get("name").getAsString().equals(name)) return e.data;
            return null;
        }
    }

    public static void main(String[] args) throws IOException {
        DriveServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Drive stand-in listening; run the app with -Ddrive.rootUrl=" + s.rootUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer local:") || auth.length() == "Bearer local:".length()) {
            send(ex, 401, error(401, "Invalid Credentials"));
            return;
        }
        String method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (method == null) method = ex.getRequestMethod();
        // Media downloads come as /download/drive/v3/files/<id>?alt=media.
        String path = ex.getRequestURI().getPath().replaceFirst("^/download/", "/");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        byte[] body = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(ex.getRequestBody()).readAllBytes() : ex.getRequestBody().readAllBytes();
        String fields = query.get("fields");

        if (path.startsWith("/upload/session/")) {
            upload(ex, path.substring("/upload/session/".length()), body, fields);
        } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
            list(ex, query);
        } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
            Entry e = save(null, json(body));
            send(ex, 200, view(e, fields));
        } else if (path.equals("/upload/drive/v3/files") || path.startsWith("/upload/drive/v3/files/")) {
            String id = path.length() > "/upload/drive/v3/files/".length() ? path.substring("/upload/drive/v3/files/".length()) : null;
            if (id != null && !files.containsKey(id)) { send(ex, 404, error(404, "File not found: " + id)); return; }
            String type = query.getOrDefault("uploadType", "media");
            if (type.equals("resumable")) {
                String session = UUID.randomUUID().toString();
                Entry e = save(id, json(body));
                sessions.put(session, e.meta.get("id").getAsString());
                sessionData.put(session, new ByteArrayOutputStream());
                ex.getResponseHeaders().add("Location", rootUrl() + "upload/session/" + session + (fields != null ? "?fields=" + fields : ""));
                send(ex, 200, new byte[0]);
            } else if (type.equals("multipart")) {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
                String[] parts = new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary));
                Entry e = save(id, json(partBody(parts[1]).getBytes(StandardCharsets.ISO_8859_1)));
                e.data = partBody(parts[2]).getBytes(StandardCharsets.ISO_8859_1);
                send(ex, 200, view(e, fields));
            } else {
                // The new file keeps the name Untitled and the octet-stream type here, whereas
                // Drive takes a simple upload's type from its Content-Type header.
                Entry e = save(id, new JsonObject());
                e.data = body;
                send(ex, 200, view(e, fields));
            }
        } else if (path.startsWith("/drive/v3/files/")) {
            String id = path.substring("/drive/v3/files/".length());
            Entry e = files.get(id);
            if (e == null) { send(ex, 404, error(404, "File not found: " + id)); return; }
            switch (method) {
                case "GET":
                    if ("media".equals(query.get("alt"))) {
                        ex.getResponseHeaders().add("Content-Type", e.meta.has("mimeType") ? e.meta.get("mimeType").getAsString() : "application/octet-stream");
                        send(ex, 200, e.data);
                    } else send(ex, 200, view(e, fields));
                    break;
                case "PATCH":
                    send(ex, 200, view(save(id, json(body)), fields));
                    break;
                case "DELETE":
                    files.remove(id);
                    ex.sendResponseHeaders(204, -1);
                    break;
                default:
                    send(ex, 405, error(405, method));
            }
        } else {
            send(ex, 404, error(404, "Not found: " + path));
        }
    }

    /** A chunk of a resumable upload: "Content-Range: bytes a-b/total" (or bytes *&#47;total). */
    private void upload(HttpExchange ex, String session, byte[] body, String fields) throws IOException {
        ByteArrayOutputStream data = sessionData.get(session);
        if (data == null) { send(ex, 404, error(404, "No upload session")); return; }
        data.write(body);
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        String total = range == null ? String.valueOf(data.size()) : range.substring(range.indexOf('/') + 1);
        if (total.equals("*") || Long.parseLong(total) > data.size()) {
            ex.getResponseHeaders().add("Range", "bytes=0-" + (data.size() - 1));
            send(ex, 308, new byte[0]);
            return;
        }
        Entry e = files.get(sessions.remove(session));
        e.data = sessionData.remove(session).toByteArray();
        send(ex, 200, view(e, fields));
    }

    private void list(HttpExchange ex, Map<String, String> query) throws IOException {
        List<String[]> clauses = new ArrayList<>();
        String q = query.get("q");
        if (q != null) {
            // Only clauses joined by and, each of the form field = 'value' or field contains
            // 'value' on any metadata key, are understood. Drive's or, not, in parents and
            // unquoted values such as trashed = false get a 400 here.
            for (String clause : q.split("(?i)\\s+and\\s+")) {
                Matcher m = Pattern.compile("\\s*(\\w+)\\s*(=|contains)\\s*'(.*)'\\s*").matcher(clause);
                if (!m.matches()) { send(ex, 400, error(400, "Invalid Value: q " + clause)); return; }
                clauses.add(new String[]{m.group(1), m.group(2), m.group(3)});
            }
        }
        List<String> spaces = Arrays.asList(query.getOrDefault("spaces", "drive").split(","));
        String fields = query.get("fields");
        String fileFields = fields != null && fields.contains("files(") ? fields.substring(fields.indexOf("files(") + 6, fields.indexOf(')', fields.indexOf("files("))) : null;
        JsonArray out = new JsonArray();
        synchronized (files) {
            for (Entry e : files.values()) {
                if (!spaces.contains(space(e))) continue;
                boolean match = true;
                for (String[] c : clauses) {
                    JsonElement v = e.meta.get(c[0]);
                    String value = v == null ? "" : v.getAsString();
                    match &= c[1].equals("=") ? value.equals(c[2]) : value.contains(c[2]);
                }
                if (match) out.add(select(e.meta, fileFields));
            }
        }
        // One page per call, as Drive answers: pageSize files (100 unless asked) from pageToken.
        int size = Integer.parseInt(query.getOrDefault("pageSize", "100"));
        // The page token is the decimal index of the page's first file, where Drive gives opaque
        // tokens. pageSize has no upper bound here, while Drive caps it at 1000.
        int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(out.size(), from + size); i++) page.add(out.get(i));
        JsonObject result = new JsonObject();
        result.addProperty("kind", "drive#fileList");
        if (from + size < out.size() && (fields == null || fields.contains("nextPageToken")))
            result.addProperty("nextPageToken", String.valueOf(from + size));
        result.add("files", page);
        send(ex, 200, result.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The space a file lives in: appDataFolder when it or its folder was put there. */
    private String space(Entry e) {
        JsonArray parents = e.meta.getAsJsonArray("parents");
        if (parents == null) return "drive";
        for (JsonElement p : parents) {
            String parent = p.getAsString();
            if (parent.equals(APP_DATA)) return APP_DATA;
            Entry folder = files.get(parent);
            if (folder != null && folder != e) return space(folder);
        }
        return "drive";
    }

    /** Creates (id null) or updates a file from the metadata sent. */
    private Entry save(String id, JsonObject meta) {
        Entry e = id == null ? new Entry() : files.get(id);
        if (id == null) {
            // Ids count up as file1, file2 and so on, where Drive gives opaque random ids.
            id = "file" + (nextId++);
            e.meta = new JsonObject();
            e.meta.addProperty("kind", "drive#file");
            e.meta.addProperty("id", id);
            e.meta.addProperty("name", "Untitled");
            e.meta.addProperty("mimeType", "application/octet-stream");
            files.put(id, e);
        }
        for (Map.Entry<String, JsonElement> f : meta.entrySet()) {
            // An id sent in the metadata is dropped, whereas Drive lets a create use an id
            // obtained from generateIds.
            if (!f.getKey().equals("id")) e.meta.add(f.getKey(), f.getValue());
        }
        if (!meta.has("modifiedTime")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            e.meta.addProperty("modifiedTime", format.format(new Date()));
        }
        return e;
    }

    private byte[] view(Entry e, String fields) {
        return select(e.meta, fields).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The fields asked for ("id, name, ..."), or Drive's default ones. */
    private static JsonObject select(JsonObject meta, String fields) {
        // fields=* gives an empty object here, where Drive returns every field of the file.
        List<String> wanted = fields == null ? DEFAULT_FIELDS : Arrays.asList(fields.replace(" ", "").split(","));
        JsonObject out = new JsonObject();
        for (String f : wanted) if (meta.has(f)) out.add(f, meta.get(f));
        return out;
    }

    private static String partBody(String part) {
        int start = part.indexOf("\r\n\r\n");
        String b = part.substring(start + 4);
        return b.endsWith("\r\n") ? b.substring(0, b.length() - 2) : b;
    }

    private static JsonObject json(byte[] body) {
        if (body.length == 0) return new JsonObject();
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /**
     * Drive's error body also carries an errors array, which this one leaves out.
     */
    private static byte[] error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", err);
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        if (!ex.getResponseHeaders().containsKey("Content-Type")) ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
