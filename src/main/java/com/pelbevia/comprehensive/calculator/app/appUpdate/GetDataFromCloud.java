/*
 * Fetches the update description over HTTP and exposes one field per getter. Every getter goes
 * through getUpdateDescription, so reading all four fields makes four requests, and their answers
 * can come from different responses.
 */
package com.pelbevia.comprehensive.calculator.app.appUpdate;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the update description from the update server: a JSON object with "serverVersion",
 * "isForce", "updateAppDownloadUrl" and "upgradeInfo". Each getter asks the server again and
 * gives null when it can't be reached. The server's address is the system property
 * update.server.url.
 */
public class GetDataFromCloud {
    /**
     * Key of the system property read on every request, so setting it redirects later calls
     * without a restart; a local address is used when it is unset.
     */
    public static final String UPDATE_SERVER_URL = "update.server.url";

    public static String getServerVersion() {
        JSONObject update = getUpdateDescription();
        // optString gives "" for a missing key, so null here means only that the request or the
        // parsing failed.
        return update == null ? null : update.optString("serverVersion");
    }

    public static Boolean getIsForce() {
        JSONObject update = getUpdateDescription();
        // optBoolean gives false for a missing or non-boolean key, and the result is boxed so that
        // null can stand for failure.
        return update == null ? null : update.optBoolean("isForce");
    }

    public static String getUpdateAppDownloadUrl() {
        JSONObject update = getUpdateDescription();
        return update == null ? null : update.optString("updateAppDownloadUrl");
    }

    public static String getUpgradeInfo() {
        JSONObject update = getUpdateDescription();
        return update == null ? null : update.optString("upgradeInfo");
    }

    private static JSONObject getUpdateDescription() {
        try {
            URL url = new URL(System.getProperty(UPDATE_SERVER_URL, "http://localhost:8765/update"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Allows up to 5 s to connect and up to 10 s per read, so each getter can block its
            // calling thread for several seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // An error status makes getInputStream throw, which ends in null like any other
            // failure.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decoded only after all the bytes are collected, so a multi-byte character split
                // across two 4096-byte reads still decodes correctly.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                // Runs on success and failure alike, releasing the connection once the body has
                // been read.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
