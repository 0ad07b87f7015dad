/*
 * Wraps one cookie-keeping HttpClient so that a test can act as one user. The REST helpers post
 * JSON under api/ and parse the reply. The connect method opens a WebSocket on the same client, so
 * a session made by login carries over to the socket handshake. Incoming socket traffic is
 * flattened into one queue that the caller polls.
 */
package pl.allaza.bemyeye;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;

import org.codehaus.jettison.json.JSONObject;

/**
 * One user of the deployed application: an HTTP client that keeps its session cookie, for its
 * REST calls and its WebSockets alike.
 */
class Client {
    /**
     * Set the base.url system property to point the tests elsewhere. The value must end with a
     * slash, because paths are appended to it directly.
     */
    static final String BASE = System.getProperty("base.url", "http://localhost:8080/bemyeye/");
    final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    /**
     * nanoTime gives each call a fresh suffix, so rows left by earlier runs do not clash on names
     * or logins.
     */
    static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    /**
     * Math.random is below 1, so the result runs from 100000000 to 899999999: always nine digits
     * and within int range.
     */
    static int phone() {
        return 100000000 + (int) (Math.random() * 800000000);
    }

    String get(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    JSONObject post(String path, String json) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create(BASE + "api/" + path))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        // The reply must be JSON; any other body makes the JSONObject constructor throw.
        return new JSONObject(http.send(req, HttpResponse.BodyHandlers.ofString()).body());
    }

    /** Registers a stream; answers its id. */
    int registerStream(String name, int phone, String uuid) throws Exception {
        // Values go into the JSON unescaped, so a name or uuid containing a quote would break the
        // body.
        JSONObject r = post("stream/register",
                String.format("{\"name\":\"%s\",\"phone\":%d,\"uuid\":\"%s\",\"deviceModel\":\"Nexus\"}", name, phone, uuid));
        // getInt throws when the reply has no id, so a reply without one fails the caller.
        return r.getInt("id");
    }

    JSONObject person(String action, int stream, String key, int phone, String name) throws Exception {
        return post("person/" + action,
                String.format("{\"stream\":%d,\"key\":\"%s\",\"phone\":%d,\"name\":\"%s\",\"id\":1}", stream, key, phone, name));
    }

    JSONObject login(String login, String pass) throws Exception {
        return post("user/login", String.format("{\"login\":\"%s\",\"pass\":\"%s\"}", login, pass));
    }

    /**
     * Opens stream/path; what arrives goes to messages: text as String, a whole binary message as
     * byte[], the close as "code reason".
     */
    WebSocket connect(String path, BlockingQueue<Object> messages) {
        // Replacing the leading "http" turns http into ws and https into wss.
        String ws = BASE.replaceFirst("^http", "ws") + "stream/" + path;
        return http.newWebSocketBuilder().buildAsync(URI.create(ws), new WebSocket.Listener() {
            final ByteArrayOutputStream binary = new ByteArrayOutputStream();

            @Override
            public CompletionStage<?> onText(WebSocket w, CharSequence data, boolean last) {
                messages.add(data.toString());
                // The listener must request each next message itself, or delivery stops after this
                // one.
                w.request(1);
                return null;
            }

            @Override
            public CompletionStage<?> onBinary(WebSocket w, ByteBuffer data, boolean last) {
                // Binary fragments collect in binary until the last one arrives, so the queue
                // receives whole messages. Text fragments are queued one by one, whether or not
                // they are the last.
                byte[] b = new byte[data.remaining()];
                data.get(b);
                binary.write(b, 0, b.length);
                if (last) {
                    messages.add(binary.toByteArray());
                    binary.reset();
                }
                w.request(1);
                return null;
            }

            @Override
            public CompletionStage<?> onClose(WebSocket w, int code, String reason) {
                messages.add(code + " " + reason);
                return null;
            }
        }).join();
    }
}
