/*
 * Builds a ready HttpURLConnection from a base URL, query parameters, headers, content type,
 * method, timeout and an optional string body. The body is sent before the connection is returned,
 * so the caller only reads the response. isHttpSuccessful classifies status codes.
 */
package com.nordetra.limitd.utils;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HttpUtils {
    @Inject
    public HttpUtils() {
    }

    /**
     * Opens a connection to the url with the params as its query. The entity, when not null, is written as the
     * request body. A timeout of 0 leaves the connection's default.
     */
    public HttpURLConnection createConnection(String url, List<NameValuePair> params, String entity, List<Header> headers,
            String contentType, String httpMethod, long timeout) throws IOException {
        StringBuilder fullUrl = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            char separator = url.contains("?") ? '&' : '?';
            for (NameValuePair param : params) {
                fullUrl.append(separator).append(encode(param.getName())).append('=').append(encode(param.getValue()));
                separator = '&';
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
        connection.setRequestMethod(httpMethod);
        if (timeout > 0) {
            // The timeout is in milliseconds, is cast to int, and bounds both connecting and each
            // read.
            connection.setConnectTimeout((int) timeout);
            connection.setReadTimeout((int) timeout);
        }
        if (headers != null) {
            for (Header header : headers) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
        }
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        if (entity != null) {
            // This must follow all method and header settings, because getting the output stream
            // connects, and request properties can no longer be set after that.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            try {
                // The body is encoded as UTF-8; no charset is added to Content-Type here.
                out.write(entity.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        return connection;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A null name or value is encoded as the empty string, so a null value gives "name=".
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    public static boolean isHttpSuccessful(int httpResponseCode) {
        // Only 2xx codes count: 204 gives true and 304 gives false.
        return httpResponseCode >= 200 && httpResponseCode < 300;
    }
}
