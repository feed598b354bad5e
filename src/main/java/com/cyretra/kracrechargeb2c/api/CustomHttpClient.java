/*
 * Fetches a URL with a blocking HTTP GET and returns the whole body decoded as UTF-8; Android
 * refuses network calls on the main thread, so callers run it in the background.
 */
package com.cyretra.kracrechargeb2c.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

    /**
     * Plain HTTP GET: returns the body, and throws when the request fails or the status is not 2xx.
     */
    public static String executeHttpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 301
            // gives 3 and 404 gives 4, which throw.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                body.write(buffer, 0, length);
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on success and after any throw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
