// Stand-in for the two cloud storage services the favourites backup talks to, which cannot be had
// here: Google Drive's REST v3 files API (as gdriverest.DriveServiceHelper calls it: list with q,
// create metadata, upload media, download alt=media) and the Dropbox API v2 routes the dropbox-core-sdk
// client (mlkit_vision_common.t8_2) sends for the app (files/upload, files/download,
// files/list_folder, auth/token/revoke). Files are kept in memory: Drive by id, Dropbox by lower-case
// path. The app reaches it through the string resources drive_server_url / dropbox_server_url.
package cloudserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import translationserver.TranslationServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudStorageServer {
    private HttpServer server;
    /** Drive files by id: name, parent id (or null), folder flag, content. */
    public final Map<String, DriveFile> driveFiles = new LinkedHashMap<>();
    /** Dropbox files by lower-case path: path as uploaded (path_display), content. */
    public final Map<String, String> dropboxPaths = new LinkedHashMap<>();
    public final Map<String, byte[]> dropboxFiles = new LinkedHashMap<>();
    private int nextId = 1;

    public static final class DriveFile {
        public String name;
        public String parent;
        public boolean folder;
        public byte[] content = new byte[0];
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/drive/v3/files", this::drive);
        server.createContext("/upload/drive/v3/files/", this::driveUpload);
        server.createContext("/2/", this::dropbox);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private synchronized void drive(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = TranslationServer.query(exchange);
        if (path.equals("/drive/v3/files") && exchange.getRequestMethod().equals("GET")) {
            JsonArray files = new JsonArray();
            String q = query.containsKey("q") ? query.get("q") : "";
            Matcher name = Pattern.compile("name = '((?:[^'\\\\]|\\\\.)*)'").matcher(q);
            Matcher parent = Pattern.compile("'([^']*)' in parents").matcher(q);
            // Only a name = term and an 'id' in parents term are read from q; any other term, such
            // as trashed = false or a mimeType test, is ignored here, where Drive would filter by
            // it.
            String wantedName = name.find() ? name.group(1).replace("\\'", "'") : null;
            String wantedParent = parent.find() ? parent.group(1) : null;
            for (Map.Entry<String, DriveFile> entry : driveFiles.entrySet()) {
                DriveFile file = entry.getValue();
                if ((wantedName == null || wantedName.equals(file.name)) && (wantedParent == null || wantedParent.equals(file.parent))) {
                    // Each hit gives only id and name; Drive's default list fields also include
                    // kind and mimeType.
                    JsonObject item = new JsonObject();
                    item.addProperty("id", entry.getKey());
                    item.addProperty("name", file.name);
                    files.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("files", files);
            send(exchange, 200, answer.toString(), null);
        } else if (path.equals("/drive/v3/files") && exchange.getRequestMethod().equals("POST")) {
            JsonObject metadata = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
            DriveFile file = new DriveFile();
            file.name = metadata.get("name").getAsString();
            file.folder = metadata.has("mimeType") && metadata.get("mimeType").getAsString().endsWith(".folder");
            file.parent = metadata.has("parents") ? metadata.getAsJsonArray("parents").get(0).getAsString() : null;
            String id = "file" + nextId++;
            driveFiles.put(id, file);
            send(exchange, 200, "{\"id\":\"" + id + "\"}", null);
        } else if (exchange.getRequestMethod().equals("GET") && "media".equals(query.get("alt"))) {
            DriveFile file = driveFiles.get(path.substring("/drive/v3/files/".length()));
            if (file == null) {
                send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}", null);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.content.length == 0 ? -1 : file.content.length);
            exchange.getResponseBody().write(file.content);
            exchange.close();
        } else {
            send(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"Bad request\"}}", null);
        }
    }

    /**
     * Any method and any uploadType replace the whole content here; Drive's upload endpoint
     * requires an uploadType parameter.
     */
    private synchronized void driveUpload(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/upload/drive/v3/files/".length());
        DriveFile file = driveFiles.get(id);
        if (file == null) {
            send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}", null);
            return;
        }
        file.content = body(exchange);
        send(exchange, 200, "{\"id\":\"" + id + "\"}", null);
    }

    private synchronized void dropbox(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath();
        String arg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
        byte[] body = body(exchange);
        if (route.equals("/2/files/upload")) {
            // An upload always overwrites whatever is at the path, whatever mode the argument
            // names; Dropbox's default add mode answers with a conflict error instead.
            String path = JsonParser.parseString(arg).getAsJsonObject().get("path").getAsString();
            dropboxPaths.put(path.toLowerCase(Locale.ROOT), path);
            dropboxFiles.put(path.toLowerCase(Locale.ROOT), body);
            send(exchange, 200, metadata(path, body, null).toString(), null);
        } else if (route.equals("/2/files/download")) {
            String path = JsonParser.parseString(arg).getAsJsonObject().get("path").getAsString().toLowerCase(Locale.ROOT);
            byte[] content = dropboxFiles.get(path);
            if (content == null) {
                send(exchange, 409, "{\"error_summary\":\"path/not_found/\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}", null);
                return;
            }
            exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(dropboxPaths.get(path), content, null).toString());
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, content.length == 0 ? -1 : content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        } else if (route.equals("/2/files/list_folder")) {
            // A folder with no files gives an empty list rather than Dropbox's path/not_found
            // error, and subfolders never appear as folder entries.
            String folder = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("path").getAsString().toLowerCase(Locale.ROOT);
            JsonArray entries = new JsonArray();
            for (Map.Entry<String, byte[]> entry : dropboxFiles.entrySet()) {
                if (entry.getKey().substring(0, entry.getKey().lastIndexOf('/')).equals(folder)) {
                    entries.add(metadata(dropboxPaths.get(entry.getKey()), entry.getValue(), "file"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("entries", entries);
            // has_more is always false and the cursor is never taken back, since
            // list_folder/continue falls to the 400 branch; Dropbox pages long listings and
            // accepts the cursor there.
            answer.addProperty("cursor", "cursor-" + dropboxFiles.size());
            answer.addProperty("has_more", false);
            send(exchange, 200, answer.toString(), null);
        } else if (route.equals("/2/auth/token/revoke")) {
            send(exchange, 200, "null", null);
        } else {
            send(exchange, 400, "Unknown API function: \"" + route + "\"", "text/plain; charset=utf-8");
        }
    }

    /** Dropbox FileMetadata of the file at path (as uploaded); a list entry names its kind first (".tag"). */
    private static JsonObject metadata(String path, byte[] content, String tag) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = format.format(new Date());
        JsonObject item = new JsonObject();
        if (tag != null) {
            item.addProperty(".tag", tag);
        }
        item.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
        item.addProperty("id", "id:" + Integer.toHexString(path.toLowerCase(Locale.ROOT).hashCode()));
        item.addProperty("client_modified", now);
        item.addProperty("server_modified", now);
        item.addProperty("rev", String.format("%016x", (long) java.util.Arrays.hashCode(content) & 0xffffffffL));
        item.addProperty("size", content.length);
        item.addProperty("path_lower", path.toLowerCase(Locale.ROOT));
        item.addProperty("path_display", path);
        return item;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String text, String contentType) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/json; charset=utf-8" : contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
