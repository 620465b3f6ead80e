/*
 * Stand-in for the app's backend, for the tests and the start command. It runs in-process on a
 * free port of 127.0.0.1 with the JDK's HTTP server, sets the system property tutor.server to
 * itself, and answers the app's requests from state held in memory: the seed
 * stubs/server/data.json, whose top-level entries a test's own data file may replace.
 */
package tutorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

public class TutorServer {
    /** Answers one request: a JSONObject is sent as JSON, anything else as an HTML page. */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws Exception;
    }

    /** The state; endpoints read and change it under this object's lock. */
    public final JSONObject data;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();

    private TutorServer(JSONObject data) throws Exception {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        HomeApi.register(this);
        SettingApi.register(this);
        PkApi.register(this);
        LianGongFangApi.register(this);
        EnglishApi.register(this);
        RenwuApi.register(this);
        DangAnApi.register(this);
        http.start();
        System.setProperty("tutor.server", base());
        Screens.deliverAsADevice();
    }

    /** Starts a server on the seed, with the top-level entries of each named file over it. */
    public static TutorServer start(String... dataFiles) throws Exception {
        JSONObject data = read("stubs/server/data.json");
        for (String file : dataFiles) {
            JSONObject over = read(file);
            for (Iterator<String> keys = over.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, over.get(key));
            }
        }
        return new TutorServer(data);
    }

    private static JSONObject read(String file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("tutor.server");
    }

    /** The address of this server, such as http://127.0.0.1:40123. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Answers the path (such as /app_dev01/v2/user/login.php) with the endpoint. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Answers an app_dev01/v2 path (such as user/login.php). */
    public void api(String path, Endpoint endpoint) {
        route("/app_dev01/v2/" + path, endpoint);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = routes.get(path);
        int status = 200;
        Object answer;
        try {
            if (endpoint == null) {
                status = 404;
                answer = fail("no such path: " + path);
            } else {
                Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
                params.putAll(form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                synchronized (data) {
                    answer = endpoint.answer(params);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(String.valueOf(e));
        }
        byte[] body = (answer instanceof byte[]) ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof JSONObject
                ? "application/json; charset=utf-8" : answer instanceof byte[] ? "application/octet-stream" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String text) throws java.io.UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    // Helpers for the endpoints.

    public static JSONObject ok() throws Exception {
        return new JSONObject().put("success", "1").put("message", "");
    }

    public static JSONObject fail(String message) {
        try {
            return new JSONObject().put("success", "0").put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account with this value under the key, or null. */
    public JSONObject account(String key, String value) throws Exception {
        return find(data.getJSONArray("accounts"), key, value);
    }

    /** The first object of the array with this value under the key, or null. */
    public static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }
}
