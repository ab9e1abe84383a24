/*
 * Every request goes through open, which joins baseUrl with a path and adds the bearer token;
 * answer turns any status outside 2xx into an IOException, and read and copy drain the bodies.
 * Listing and lookup build Drive query strings and parse the files array with Gson; an upload
 * first ensures the folder, then the file's metadata entry, and only then sends the content. All
 * calls block on network I/O, so on Android they must run off the main thread.
 */
package gdriverest;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selleria.SpeakAndTranslateFree.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Google Drive (REST v3) client for the favourites backup: lists, downloads and uploads the files
 * of the app's folder on Drive over HTTP. The base address is the string resource drive_server_url;
 * requests carry the signed-in account's token.
 */
public final class DriveServiceHelper {
    /**
     * Shared by every request this helper makes; its fields are final, so a new token needs a new
     * Service and helper.
     */
    public final Service service;

    /**
     * Where and as whom the helper talks to Drive, and the name of the app's folder there.
     */
    public static final class Service {
        /**
         * Prefix placed before every request path, such as /drive/v3/files.
         */
        public final String baseUrl;
        /**
         * Sent as the Authorization bearer value on every request.
         */
        public final String token;
        public final String folderName;

        public Service(String baseUrl, String token, String folderName) {
            this.baseUrl = baseUrl;
            this.token = token;
            this.folderName = folderName;
        }
    }

    public DriveServiceHelper(Service service) {
        this.service = service;
    }

    /**
     * The account's id token becomes the bearer value, and appName becomes the name of the folder
     * searched for and created on Drive.
     */
    public static Service getGoogleDriveService(Context context, GoogleSignInAccount account, String appName) {
        return new Service(context.getResources().getString(R.string.drive_server_url), account.getIdToken(), appName);
    }

    /**
     * The folder is searched without a parent clause, so the first folder of that name anywhere is
     * used; with no folder the result is an empty list, not an error.
     */
    public ArrayList<GoogleDriveFileHolder> queryFilesNoTask() throws IOException {
        String folderId = findFile(this.service.folderName, null);
        return folderId == null ? new ArrayList<GoogleDriveFileHolder>() : list("'" + folderId + "' in parents and trashed = false");
    }

    public void downloadFileNoTask(File target, String fileId) throws IOException {
        // alt=media makes Drive return the file's content instead of its metadata.
        HttpURLConnection connection = open("GET", "/drive/v3/files/" + fileId + "?alt=media", null);
        InputStream in = answer(connection);
        // The target is opened only after answer has accepted the status, so an HTTP error leaves
        // an existing file untouched.
        OutputStream out = new FileOutputStream(target);
        try {
            copy(in, out);
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Stores source under name in the app's folder, replacing the content of a file of that name;
     * the folder is made when missing. Returns the file's id.
     */
    public String uploadFileNoTask(File source, String name) throws IOException {
        String folderId = findFile(this.service.folderName, null);
        if (folderId == null) {
            JsonObject folder = new JsonObject();
            folder.addProperty("name", this.service.folderName);
            folder.addProperty("mimeType", "application/vnd.google-apps.folder");
            folderId = create(folder);
        }
        // The search is limited to the folder; a missing file is created with metadata only, and
        // the content follows in the request below.
        String fileId = findFile(name, folderId);
        if (fileId == null) {
            JsonObject file = new JsonObject();
            file.addProperty("name", name);
            JsonArray parents = new JsonArray();
            parents.add(folderId);
            file.add("parents", parents);
            fileId = create(file);
        }
        // HttpURLConnection knows no PATCH: the method goes in the override header.
        HttpURLConnection connection = open("POST", "/upload/drive/v3/files/" + fileId + "?uploadType=media", "application/octet-stream");
        connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
        InputStream in = new FileInputStream(source);
        OutputStream out = connection.getOutputStream();
        try {
            copy(in, out);
        } finally {
            // The body must be finished and closed before answer asks for the status.
            out.close();
            in.close();
        }
        // Reading the status completes the request and throws on a non-2xx answer; the response
        // body is closed unread.
        answer(connection).close();
        return fileId;
    }

    public String findFile(String name, String folderId) throws IOException {
        // Single quotes in the name are escaped for the query: a name Tom's gives name = 'Tom\'s'
        // and trashed = false, and a folderId adds the parent clause.
        String query = "name = '" + name.replace("'", "\\'") + "' and trashed = false" + (folderId == null ? "" : " and '" + folderId + "' in parents");
        ArrayList<GoogleDriveFileHolder> files = list(query);
        // With several matches the first one Drive listed wins.
        return files.isEmpty() ? null : files.get(0).getId();
    }

    public ArrayList<GoogleDriveFileHolder> list(String query) throws IOException {
        // The fields parameter keeps each entry of the answer down to id and name, the two values
        // read below.
        HttpURLConnection connection = open("GET", "/drive/v3/files?q=" + URLEncoder.encode(query, "UTF-8") + "&fields=" + URLEncoder.encode("files(id,name)", "UTF-8"), null);
        JsonObject result = JsonParser.parseString(read(answer(connection))).getAsJsonObject();
        ArrayList<GoogleDriveFileHolder> files = new ArrayList<>();
        // An answer without a files key yields an empty list.
        if (result.has("files")) {
            for (JsonElement file : result.getAsJsonArray("files")) {
                files.add(new GoogleDriveFileHolder(file.getAsJsonObject().get("id").getAsString(), file.getAsJsonObject().get("name").getAsString()));
            }
        }
        return files;
    }

    public String create(JsonObject metadata) throws IOException {
        // fields=id makes Drive answer with only the new file's id, which is read back on the last
        // line.
        HttpURLConnection connection = open("POST", "/drive/v3/files?fields=id", "application/json; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(metadata.toString().getBytes("UTF-8"));
        out.close();
        return JsonParser.parseString(read(answer(connection))).getAsJsonObject().get("id").getAsString();
    }

    public HttpURLConnection open(String method, String path, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(this.service.baseUrl + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + this.service.token);
        if (contentType != null) {
            // Output is enabled only when a body will be sent, because HttpURLConnection turns a
            // GET with output enabled into a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
        }
        return connection;
    }

    public static InputStream answer(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // Any 2xx passes, for example 200 or 204; a 404 throws an IOException carrying the code
        // and the server's reason phrase.
        if (code / 100 != 2) {
            throw new IOException("Drive answered " + code + " " + connection.getResponseMessage());
        }
        return connection.getInputStream();
    }

    /**
     * Closes the input stream once it is drained and decodes the bytes as UTF-8.
     */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    /**
     * Neither stream is closed here; the callers close both. The loop ends at -1 at end of stream,
     * since read with a non-empty buffer blocks until it returns at least one byte.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
