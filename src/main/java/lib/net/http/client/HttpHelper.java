/*
 * Sends one form-encoded POST with HttpURLConnection and returns the reply body decoded as UTF-8.
 * An IOException or any status other than 200 gives null, so callers can't tell a refused
 * connection from an error status.
 */
package lib.net.http.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {
    /**
     * POSTs a form body to the url and returns the reply's text, or null when the server can't be
     * reached or does not answer 200.
     */
    public static String request(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Enabling output makes HttpURLConnection send POST instead of GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder reply = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    // Every line gets a newline, so CRLF replies come back with LF, and a last
                    // line without a newline gains one.
                    reply.append(line).append('\n');
                }
            }
            return reply.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
