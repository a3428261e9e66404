/*
 * Stand-in for the app's house-ad (MAd) server: the MAd ad data from mad.json (/mad/ads, with
 * absolute links to this server), its images as solid PNGs of the listed size and colour
 * (/mad/img/<name>) and the video ad as a tiny MP4 holding only its header (/mad/video/<name>).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;


final class MAdHandler implements LocalServer.Handler {
    private final JSONObject data;

    private MAdHandler() throws IOException {
        try {
            data = new JSONObject(new String(LocalServer.readResource("mad.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad mad.json", e);
        }
    }

    static void register(LocalServer server) throws IOException {
        server.route("/mad/", new MAdHandler());
    }

    @Override
    public void handle(LocalServer.Request request, HttpExchange exchange) throws IOException {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        try {
            if (request.path.equals("/mad/ads")) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                JSONArray ads = new JSONArray();
                JSONArray list = data.getJSONArray("ads");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject ad = new JSONObject(list.getJSONObject(i).toString());
                    for (String key : new String[]{"icon", "image", "video"}) {
                        if (ad.optString(key).startsWith("/")) {
                            ad.put(key, base + ad.getString(key));
                        }
                    }
                    ads.put(ad);
                }
                LocalServer.sendJson(exchange, 200, new JSONObject().put("ads", ads));
            } else if (request.path.startsWith("/mad/img/") && data.getJSONObject("images").has(name)) {
                JSONObject spec = data.getJSONObject("images").getJSONObject(name);
                LocalServer.send(exchange, 200, "image/png", LocalServer.png(spec.getInt("width"), spec.getInt("height"),
                        Integer.parseInt(spec.getString("color").substring(1), 16)));
            } else if (request.path.startsWith("/mad/video/") && name.endsWith(".mp4")) {
                LocalServer.send(exchange, 200, "video/mp4", mp4Header());
            } else {
                LocalServer.send(exchange, 404, "text/plain", "no such MAd resource".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** An MP4 file with its type box and a one-second movie header, and no tracks. */
    private static byte[] mp4Header() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(24);
        d.writeBytes("ftypisom");
        d.writeInt(512);
        d.writeBytes("isommp41");
        d.writeInt(8 + 108);
        d.writeBytes("moov");
        d.writeInt(108);
        d.writeBytes("mvhd");
        d.writeInt(0);          // version, flags
        d.writeInt(0);          // creation time
        d.writeInt(0);          // modification time
        d.writeInt(1000);       // timescale
        d.writeInt(1000);       // duration: 1 s
        d.writeInt(0x00010000); // rate 1.0
        d.writeShort(0x0100);   // volume 1.0
        d.write(new byte[10]);  // reserved
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            d.writeInt(m);
        }
        d.write(new byte[24]);  // pre-defined
        d.writeInt(1);          // next track id
        return out.toByteArray();
    }
}
