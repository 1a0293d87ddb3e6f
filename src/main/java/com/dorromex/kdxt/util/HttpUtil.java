package com.dorromex.kdxt.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * GET requests to the server, whose JSON answers are read with Gson. Both methods return null on
 * any failure (no connection, an error status, unreadable JSON); the screens then show their
 * network toast.
 */
public class HttpUtil {

    private static final Gson gson = new Gson();

    /**
     * One JSON object read into the given class.
     */
    public static <T> T getJsonObject(String url, Class<T> cls) {
        try {
            return gson.fromJson(get(url), cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A JSON array read into a list of the given class; a JSON null element stays null, so the
     * server's "[null]" comes back as a list whose first entry is null.
     */
    public static <T> List<T> getJsonObjectTest(String url, Class<T> cls) {
        try {
            List<T> list = new ArrayList<T>();
            for (JsonElement element : JsonParser.parseString(get(url)).getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
