/*
 * Stand-in for the directory's userEP API, which can't be reached here. An HTTP server on
 * loopback that answers GET <api>phone/{number} (a mobile, office phone or alternate mobile) and
 * GET <api>email/{email} from people.json beside this file, 404 with a JSON error when nobody
 * matches, and serves the pictures that the data names, giving picUrl as an address on itself.
 */
package directory;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DirectoryServer {
    static final Path DIR = Paths.get("stubs", "directory");
    static final String[] NUMBERS = {"mobile", "officePhone", "alternateMobile"};

    final Map<String, String>[] people;
    final HttpServer server;
    final String base;

    /** Starts serving on the given loopback port, 0 for any free one. */
    @SuppressWarnings("unchecked")
    public DirectoryServer(int port) throws IOException {
        people = new Gson().fromJson(Files.readString(DIR.resolve("people.json")), Map[].class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::answer);
        server.start();
    }

    /** The API's base URL, for URLLinks.URLCallerInfo. */
    public String api() {
        return base + "_ah/api/userEP/v1/users/";
    }

    public String picture(String name) {
        return base + "pics/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(path.lastIndexOf('/') + 1);
        boolean byEmail = path.endsWith("/users/email/" + key);
        boolean byPhone = path.endsWith("/users/phone/" + key);
        int status = 404;
        String type = "application/json";
        byte[] body = "{\"error\": {\"code\": 404, \"message\": \"Nobody matches\"}}".getBytes(StandardCharsets.UTF_8);
        for (Map<String, String> person : people) {
            if (path.equals("/pics/" + person.get("picUrl"))) {
                status = 200;
                type = "image/png";
                body = Files.readAllBytes(DIR.resolve(key));
            } else if (byEmail && key.equals(person.get("id"))
                    || byPhone && Arrays.stream(NUMBERS).anyMatch(number -> key.equals(person.get(number)))) {
                Map<String, String> profile = new HashMap<>(person);
                profile.put("picUrl", picture(person.get("picUrl")));
                status = 200;
                body = new Gson().toJson(profile).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
