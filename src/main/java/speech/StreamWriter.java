/*
 * Sends one language's recording to the speech server and reads its JSON line answers. Every
 * network step runs in order on one single-thread executor: initRecognition opens the POST,
 * writeAudio queues packets, and the last packet queues the read. initRecognition must therefore
 * be called before writeAudio. Failures set errorState and report it to the listeners; release
 * sets closed, which stops further writes, reads and error reports.
 */
package speech;

import android.content.Context;

import com.selleria.SpeakAndTranslateFree.ActivityRegistry;
import com.selleria.SpeakAndTranslateFree.R;

import google_speech_autorecognition_package.GSpeechDuplexContinious$ErrorState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.capture.AudioTask;

/**
 * Streams the recording to one speech recognition server for one language: a chunked POST of
 * 16-bit PCM to {speech_server_url}?lang=..&key=..&rate=.., ended by the terminator; the server
 * answers one JSON line per response, {"result":[{"alternative":[{"transcript":..,"confidence":..}],
 * "final":true}]}. Each response is kept in responses; the last one goes to the listeners.
 */
public final class StreamWriter {
    /** Written after the last audio packet. */
    public static final byte[] terminator = new byte[0];

    public final Context context;
    public final String apiKey;
    /**
     * Holds ServerResponseListener objects; each one gets either the last response or an error.
     */
    public final ArrayList listeners = new ArrayList();
    /**
     * Every parsed response is appended in arrival order; only the last one is forwarded.
     */
    public final ArrayList responses = new ArrayList();
    /**
     * Sent URL-encoded as lang when the connection opens, so it must be set before
     * initRecognition.
     */
    public String language = "";
    public boolean logEnabled = false;
    /**
     * Volatile because release runs on the caller's thread while the executor thread checks the
     * flag.
     */
    public volatile boolean closed = false;
    /**
     * Stays OK_STATE until a connect or read failure; any other value makes readResponses return
     * without reading.
     */
    public volatile GSpeechDuplexContinious$ErrorState errorState = GSpeechDuplexContinious$ErrorState.OK_STATE;
    public HttpURLConnection connection;
    public OutputStream output;
    /**
     * One thread keeps the order of open, packets and read; no packet can be written before the
     * output stream exists.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public StreamWriter(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    /** Opens the upload; a reader thread waits for the server's answer. */
    public final void initRecognition(final int sampleRate) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The server address comes from a string resource; lang, key and rate follow
                    // as query parameters.
                    String base = context.getResources().getString(R.string.speech_server_url);
                    URL url = new URL(base + "?lang=" + URLEncoder.encode(language, "UTF-8")
                            + "&key=" + URLEncoder.encode(apiKey == null ? "" : apiKey, "UTF-8") + "&rate=" + sampleRate);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    // Chunk length 0 selects the default chunk size, so audio streams out without
                    // a known total length.
                    connection.setChunkedStreamingMode(0);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "audio/l16; rate=" + sampleRate);
                    // Waits up to 10 s to connect; no read timeout is set here.
                    connection.setConnectTimeout(10000);
                    output = connection.getOutputStream();
                } catch (IOException e) {
                    if (logEnabled) ActivityRegistry.logServerMessage(context, "AutorecognitionLogDir", "StreamWriter: " + e.getMessage());
                    // Setting the state before reporting stops the later read step from running
                    // against a failed connection.
                    errorState = GSpeechDuplexContinious$ErrorState.CONNECTION_ERROR;
                    reportError(StreamWriter.this, errorState);
                }
            }
        });
    }

    /** Queues one packet (AudioTask kind 5); with isLast the upload ends and the answer is read. */
    public final void writeAudio(byte[] data, boolean isLast) {
        // Packets that arrive after release are dropped.
        if (closed) return;
        writer.execute(new AudioTask(this, 5, data, isLast));
        // The read is queued behind the last packet on the same thread, so it starts only after
        // all audio is written.
        if (isLast) {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    readResponses();
                }
            });
        }
    }

    private void readResponses() {
        // Returns without reporting anything if the writer was released, never connected, or
        // already failed.
        if (closed || connection == null || errorState != GSpeechDuplexContinious$ErrorState.OK_STATE) return;
        ServerResult last = null;
        // Reads line by line until the server closes the response; lines that do not parse are
        // skipped.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                ServerResult result = parse(line);
                if (result != null) {
                    responses.add(result);
                    last = result;
                }
            }
        } catch (IOException e) {
            // A read failure caused by release (closed set, connection disconnected) is not
            // reported as an error.
            if (!closed) {
                errorState = GSpeechDuplexContinious$ErrorState.RESPONSE_ERROR;
                reportError(this, errorState);
            }
            return;
        }
        if (closed) return;
        // A stream with no usable line counts as RESPONSE_ERROR, just like a failed read.
        if (last == null) {
            errorState = GSpeechDuplexContinious$ErrorState.RESPONSE_ERROR;
            reportError(this, errorState);
            return;
        }
        // Iterates over a copy, so a listener may change the list during its callback.
        for (Object listener : new ArrayList(listeners)) {
            ((ServerResponseListener) listener).onResponse(last);
        }
    }

    /**
     * Takes only the first result and its first alternative. Example:
     * {"result":[{"alternative":[{"transcript":"good morning","confidence":0.92}],"final":true}]}
     * gives text "good morning", confidence "0.92", isComplete true, tokens [good, morning].
     */
    private static ServerResult parse(String line) {
        try {
            JSONArray results = new JSONObject(line).optJSONArray("result");
            if (results == null || results.length() == 0) return null;
            JSONObject first = results.getJSONObject(0);
            JSONArray alternatives = first.optJSONArray("alternative");
            if (alternatives == null || alternatives.length() == 0) return null;
            JSONObject best = alternatives.getJSONObject(0);
            ServerResult result = new ServerResult();
            result.text = best.optString("transcript", "");
            // A missing confidence becomes "0.5"; the value is stored as a string.
            result.confidence = String.valueOf(best.optDouble("confidence", 0.5));
            result.isComplete = first.optBoolean("final", false);
            // Splitting a text that starts with whitespace yields an empty first token, which is
            // dropped.
            for (String token : result.text.split("\\s+")) {
                if (!token.equals("")) result.tokens.add(token);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Static so the connect task can report on behalf of its enclosing writer; listeners are
     * copied first, as above.
     */
    public static void reportError(StreamWriter writer, GSpeechDuplexContinious$ErrorState state) {
        for (Object listener : new ArrayList(writer.listeners)) {
            ((ServerResponseListener) listener).onError(state);
        }
    }

    /**
     * Setting closed first keeps the read that disconnect breaks from reporting an error. shutdown
     * still lets queued tasks run, but they see closed and stop.
     */
    public final void release() {
        closed = true;
        if (connection != null) connection.disconnect();
        writer.shutdown();
    }
}
