/*
 * Sends one blocking HttpURLConnection request per call: executeHttpGet and executeHttpPost both
 * go through execute, where a null body means a GET and any other body a JSON POST. The connection
 * waits up to 30 seconds to connect and 30 seconds to read, and finally always disconnects it.
 * Because every call blocks, it has to run off the Android main thread.
 */
package com.raldavex.sutiap.services;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the invoice service. Each returns the response body, or "Unavailable" when
 * the call fails or the service answers with an error status.
 */
public class CustomHttpClient {

    private static final int TIMEOUT_MILLIS = 30 * 1000;

    public static String executeHttpGet(String url) {
        return execute(url, null);
    }

    public static String executeHttpPost(String url, JSONObject body) {
        // A null JSON object still gives a POST, with an empty body, because only a null postBody
        // selects GET.
        return execute(url, body == null ? "" : body.toString());
    }

    private static String execute(String url, String postBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(postBody.getBytes("UTF-8"));
                out.close();
            }
            // Integer division keeps only the status class: 200 or 204 give 2 and go on, while 302
            // gives 3 and 404 gives 4, and both return "Unavailable" without reading the body.
            if (connection.getResponseCode() / 100 != 2) {
                return "Unavailable";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the body in 8 KB chunks until read returns -1, then decodes all of the bytes
            // as UTF-8 at once, so no multi-byte character is split across two chunks.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "Unavailable";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
