/*
 * Stand-in for the app's stream-link server, the video service's watch page and audio, and the
 * app's play-report endpoint. Answers are computed from the songs of catalog.json and the request:
 *   /link/ID            {"Link": audio URL} for a catalog song, 404 {"error"} for any other id
 *   /watch?v=ID         the watch page; its player response names the song's audio URL
 *   /audio/ID.wav       a short generated WAV (a tone whose pitch follows the id)
 *   POST /?v=ID&pkg=P   the play report (body "ID@signature"): {"status": 1} for a catalog song
 *                       with a signature, else {"status": 0}; the request log keeps what came
 * Audio URLs carry expire=<unix seconds> six hours ahead, as the app caches links until then.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class PlaybackRoutes {
    private final LocalServer server;

    private PlaybackRoutes(LocalServer server) {
        this.server = server;
    }

    static void register(LocalServer server) {
        PlaybackRoutes p = new PlaybackRoutes(server);
        server.route("/link/", (r, ex) -> p.answer(ex, () -> p.link(r.path.substring("/link/".length()), ex)));
        server.route("/watch", (r, ex) -> p.answer(ex, () -> p.watchPage(r.param("v", ""), ex)));
        server.route("/audio/", (r, ex) -> {
            String id = r.path.substring("/audio/".length()).replaceFirst("\\.wav$", "");
            if (p.song(id) == null) {
                LocalServer.send(ex, 404, "text/plain", "no audio".getBytes(StandardCharsets.UTF_8));
            } else {
                LocalServer.send(ex, 200, "audio/wav", wav(440 + Math.floorMod(id.hashCode(), 440)));
            }
        });
        server.route("/", (r, ex) -> p.answer(ex, () -> p.report(r, ex)));
    }

    private interface Route {
        void run() throws IOException, JSONException;
    }

    private void answer(HttpExchange ex, Route route) throws IOException {
        try {
            route.run();
        } catch (JSONException e) {
            LocalServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void link(String id, HttpExchange ex) throws IOException, JSONException {
        JSONObject song = song(id);
        LocalServer.sendJson(ex, song == null ? 404 : 200, song == null
                ? new JSONObject().put("error", "no link for " + id) : new JSONObject().put("Link", audioUrl(song)));
    }

    private void watchPage(String id, HttpExchange ex) throws IOException, JSONException {
        JSONObject song = song(id);
        if (song == null) {
            LocalServer.send(ex, 404, "text/html", "<html><body>Video unavailable</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject response = new JSONObject()
                .put("videoDetails", new JSONObject().put("videoId", id)
                        .put("title", song.getString("title")).put("author", song.getString("channel")))
                .put("streamingData", new JSONObject().put("adaptiveFormats", new JSONArray()
                        .put(new JSONObject().put("itag", 18).put("mimeType", "video/mp4"))
                        .put(new JSONObject().put("itag", 140).put("mimeType", "audio/wav").put("url", audioUrl(song)))));
        String page = "<html><head><title>" + song.getString("title") + "</title></head><body><script>"
                + "var ytInitialPlayerResponse = " + response + ";var meta = {};</script></body></html>";
        LocalServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void report(LocalServer.Request r, HttpExchange ex) throws IOException, JSONException {
        String v = r.param("v", "");
        if (!r.path.equals("/") || !r.method.equals("POST") || v.isEmpty()) {
            LocalServer.send(ex, 404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean known = song(v) != null && r.body.startsWith(v + "@") && r.body.length() > v.length() + 1;
        LocalServer.sendJson(ex, 200, new JSONObject().put("status", known ? 1 : 0));
    }

    private JSONObject song(String id) {
        JSONArray songs = server.catalog().optJSONArray("songs");
        for (int i = 0; songs != null && i < songs.length(); i++) {
            if (songs.optJSONObject(i).optString("id").equals(id)) {
                return songs.optJSONObject(i);
            }
        }
        return null;
    }

    private String audioUrl(JSONObject song) throws JSONException {
        return server.baseUrl() + "/audio/" + song.getString("id") + ".wav?expire="
                + (System.currentTimeMillis() / 1000 + 6 * 3600);
    }

    /** One second of a sine tone, 8 kHz 16-bit mono PCM. */
    static byte[] wav(int hz) {
        int rate = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int dataLength = rate * 2;
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataLength, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        writeInt(out, rate * 2, 4);
        writeInt(out, 2, 2);
        writeInt(out, 16, 2);
        writeAscii(out, "data");
        writeInt(out, dataLength, 4);
        for (int i = 0; i < rate; i++) {
            writeInt(out, (int) (8000 * Math.sin(2 * Math.PI * hz * i / rate)), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }
}
