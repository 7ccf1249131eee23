package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the entitlement server's /SignInWithCredentials. Version 1 sends GET with emailAddress and
 * password in the query; version 2 sends POST with <credentials><emailAddress>..</emailAddress>
 * <password>..</password></credentials> as the body. The users are the lines "user password" of users.txt in
 * the folder. A known user gets a new token; anyone else a 401 result with an errorCode. The HTTP status is
 * always 200: the outcome is in the XML.
 */
class SignInHandler implements HttpHandler {
    private final File _users;

    SignInHandler(File folder) {
        _users = new File(folder, "users.txt");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/SignInWithCredentials")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> credentials;
        if ("POST".equals(exchange.getRequestMethod())) {
            credentials = fromBody(read(exchange.getRequestBody()));
        } else {
            credentials = fromQuery(exchange.getRequestURI().getRawQuery());
        }
        String result;
        if (isKnown(credentials.get("emailAddress"), credentials.get("password"))) {
            result = "<result httpResponseCode=\"200\"><authToken>" + UUID.randomUUID() + "</authToken></result>";
        } else {
            result = "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>";
        }
        byte[] body = result.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private boolean isKnown(String user, String password) throws IOException {
        if (user == null || password == null || !_users.isFile()) {
            return false;
        }
        for (String line : Files.readAllLines(_users.toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length == 2 && parts[0].equals(user) && parts[1].equals(password)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> fromQuery(String query) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static Map<String, String> fromBody(String xml) {
        Map<String, String> values = new HashMap<String, String>();
        for (String name : new String[] {"emailAddress", "password"}) {
            Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
            if (matcher.find()) {
                values.put(name, matcher.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
            bytes.write(buffer, 0, count);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
