/*
 * Sends form-encoded POSTs to the platform server and turns each JSON answer into a success or
 * failure callback. post hands the work to a shared cached thread pool, where postSync encodes the
 * fields, writes them and parses the reply as one JSON object. The outcome is then posted to the
 * main thread through GameSdkManager. The server address is a static field shared by every
 * instance, so setBaseUrl affects all later requests. start uses the same instance to resend
 * stored purchases through PayService.
 */
package com.sdk.inner.service;

import android.content.Context;

import com.sdk.AppConstants;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.tracking.log.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's client for its platform server: form-field POSTs answered with
 * {"code":0,"msg":..,"data":{..}}, where any other code is an error whose msg is shown.
 */
public class SdkService {
    /**
     * Static and read at each request, so a change made by setBaseUrl applies to requests that
     * start afterwards, not to ones already opened.
     */
    private static String baseUrl = AppConstants.BASE_URL;
    /**
     * Cached pool: a post that finds no idle thread gets a new one, so concurrent requests do not
     * queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Answers of post(), always on the main thread.
     */
    public interface Callback {
        void onSuccess(JSONObject data);

        void onFail(String msg);
    }

    /**
     * The server's address; AppConstants.BASE_URL unless a run points it elsewhere.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Runs once the SDK starts, on its own thread: purchases stored but never confirmed are sent
     * to the server again.
     */
    public void start() {
        // With no context from the manager, no stored purchase is resent on this call.
        Context context = GameSdkManager.getInstance().getContext();
        if (context != null) {
            PayService.confirmStored(context, this);
        }
    }

    public void post(final String path, final Map<String, String> fields, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // answer and error are copied into final locals below because the UI-thread
                // runnable can only capture effectively final variables.
                JSONObject answer = null;
                String error = null;
                try {
                    answer = postSync(path, fields);
                } catch (Exception e) {
                    // Any exception from the request or from parsing the body is reduced to its
                    // message, which reaches onFail as the failure text.
                    error = e.getMessage();
                }
                final JSONObject result = answer;
                final String failure = error;
                GameSdkManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onFail(failure);
                        } else if (result.optInt("code", -1) == 0) {
                            JSONObject data = result.optJSONObject("data");
                            // A success without a data object still yields an empty object, so
                            // callers can read from it without a null check.
                            callback.onSuccess(data == null ? new JSONObject() : data);
                        } else {
                            // A missing msg gives the empty string.
                            callback.onFail(result.optString("msg"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocks for the answer; not for the main thread.
     */
    public JSONObject postSync(String path, Map<String, String> fields) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Null values are sent as an empty field, key=, rather than dropped.
            String value = field.getValue() == null ? "" : field.getValue();
            // Keys and values are percent-encoded as UTF-8; e.g. a="x y", b="é" gives
            // a=x+y&b=%C3%A9, in the map's iteration order.
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        SdkLog.logDebug("post " + path);
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        // Ten seconds each for connecting and for reading, so a stalled server ends in an
        // exception and then onFail.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for error statuses, so a non-2xx reply fails instead of being
        // parsed; disconnect runs in both cases.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
