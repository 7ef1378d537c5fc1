// Stand-in for the activation server behind LoginActivity.serverUrl, a sign-in and content
// service that can't be had here. It answers POST /android/login on 127.0.0.1 from the accounts
// and channel lists in stubs/accounts.properties; the tests and the README's start command run it.
package activation;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ActivationServer {
    /** Starts the server on the port (0 for a free one); the caller stops it. */
    public static HttpServer start(int port) throws IOException {
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/accounts.properties"), UTF_8)) {
            data.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/android/login", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(field[0], field.length == 2 ? URLDecoder.decode(field[1], UTF_8) : "");
            }
            byte[] reply = login(data, form.getOrDefault("code", ""), form.getOrDefault("mac", "")).getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    static String login(Properties data, String code, String mac) {
        String account = code.isEmpty() ? null : data.getProperty(code);
        if (account == null) {
            return "{\"status\":0,\"msg\":\"Unknown activation code.\"}";
        }
        String[] fields = account.split("\\|", -1);
        StringBuilder json = new StringBuilder("{\"status\":").append(fields.length > 1 ? fields[1] : "1")
                .append(",\"msg\":").append(quote(fields.length > 2 ? fields[2] : "Activated"))
                .append(",\"expire\":").append(quote(fields[0]))
                .append(",\"hash\":").append(quote(md5(code + mac)))
                .append(",\"chn\":").append(data.getProperty("chn"))
                .append(",\"vod\":").append(data.getProperty("vod"));
        if (fields.length > 3) {
            json.append(",\"alert\":").append(fields[3])
                    .append(",\"alertTitle\":").append(quote(fields[4]))
                    .append(",\"alertMsg\":").append(quote(fields[5]))
                    .append(",\"alertUrl\":").append(quote(fields[6]));
        }
        return json.append('}').toString();
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
