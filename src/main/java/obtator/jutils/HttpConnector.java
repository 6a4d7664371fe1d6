package obtator.jutils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP connections to one address, with time limits for connecting and reading.
 */
public class HttpConnector {
    private static final int TIMEOUT = 30 * 1000;

    private final String url;

    public HttpConnector(String url) {
        this.url = url;
    }

    public HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}
