/*
 * Sends a blocking GET with the params appended as a URL-encoded query and returns the body as
 * text; any I/O failure is logged and gives "".
 */
package com.evletix.mzsdk.utils;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class MZHttpUtils {
    public static final String TAG = "MZHttpUtils";
    /**
     * Connect and each read wait at most 5 seconds, but a call still blocks, so it cannot run on
     * Android's main thread.
     */
    private static final int TIMEOUT_MS = 5000;

    /** A GET with params URL-encoded into the query; the body, or "" when the request fails. */
    public static String httpGet(String url, Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The first pair opens with ?, the rest with &: {a=1, b=x y} gives ?a=1&b=x+y in
                // the map's iteration order; a null key or value throws NullPointerException,
                // which is not caught.
                query.append(query.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // The \\A delimiter makes next() return the whole stream; an empty body has no token,
            // and an error status throws from getInputStream, so both give "".
            try (Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return body.hasNext() ? body.next() : "";
            }
        } catch (IOException e) {
            Log.e(TAG, "GET " + url + " failed", e);
            return "";
        }
    }
}
