package timesync;

import apigateway.client.security.signature.MacSigner;

import com.naver.api.util.Type;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.Mac;

/**
 * The class provides APIs which signs messages with time synchronization
 * between server and client.
 *
 */
public class TimeSyncSigner {

    /*
     * Standard time server of the API gateway. Connection request to this
     * server will return the current time in millisecond to the client.
     */
    private static final String DEFAULT_TIME_URL = "http://global.apis.naver.com/currentTime";

    /*
     * Default timeout value of establishing connection to the API gateway
     * standard time server is 30.000ms (30 seconds).
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 30000;

    /*
     * Default timeout value of receiving response from the API gateway standard
     * time server is 30.000ms (30 seconds).
     */
    private static final int DEFAULT_READ_TIMEOUT = 30000;

    /*
     * Default maximum time difference between client and API gateway server
     * is set up to be 600.000ms (10 minutes).
     */
    private static final long DEFAULT_MAX_OFFSET = 10 * 60 * 1000;

    /*
     * If time difference between client and server is less than maximum
     * tolerable time difference, the client will ignore time difference and use
     * local time of the client to process the given request. Time offset is set
     * to zero in this case.
     */
    private static final long NO_OFFSET = 0;

    private static int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private static int readTimeout = DEFAULT_READ_TIMEOUT;
    private static long maxOffset = DEFAULT_MAX_OFFSET;
    /**
     * Zero means signatures use the local clock unchanged. It is written by a sync task or
     * applyOffset and read by sign and signWith.
     */
    static long timeOffset = 0L;
    private static String timeUrl = DEFAULT_TIME_URL;
    private static volatile boolean syncing = false;
    private static final int THREAD_COUNT = 2;
    private static final String KEY_FILE_PATH = "/NHNAPIGatewayKey.properties";
    private static final Object LOCK = new Object();
    private static Mac mac = null;
    static final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
    static Future<Long> pendingSync = null;

    /**
     * Returns connect timeout for sync current time from gateway.
     * 
     * <pre>
     * default timeout is 30,000ms
     * </pre>
     * 
     * @return timeout(ms)
     */
    public static int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * set connect timeout for sync current time from gateway.
     * 
     * @param connectTimeout timeout(ms)
     */
    public static void setConnectTimeout(int connectTimeout) {
        TimeSyncSigner.connectTimeout = connectTimeout;
    }

    /**
     * Returns read timeout for sync current time from gateway.
     * 
     * <pre>
     * default timeout is 30,000ms
     * </pre>
     * 
     * @return timeout(ms)
     */
    public static int getReadTimeout() {
        return readTimeout;
    }

    /**
     * set read timeout for sync current time from gateway.
     * 
     * @param readTimeout timeout(ms)
     */
    public static void setReadTimeout(int readTimeout) {
        TimeSyncSigner.readTimeout = readTimeout;
    }

    /**
     * 
     * Returns current maximum time offset.
     * 
     * <pre>
     * 
     * default max allowable offset is 10 minutes
     * </pre>
     * 
     * @return max offset (ms)
     */
    public static long getMaxOffset() {
        return maxOffset;
    }

    /**
     * set maximum allowable time offset
     * 
     * @param maxOffset offset (ms)
     */
    public static void setMaxOffset(long maxOffset) {
        TimeSyncSigner.maxOffset = maxOffset;
    }

    /**
     * get gateway time sync url
     * 
     * @return sync url
     */
    public static String getTimeUrl() {
        return timeUrl;
    }

    /**
     * set API gateway's current time url
     * 
     * @param timeUrl gateway current time url
     */
    public static void setTimeUrl(String timeUrl) {
        TimeSyncSigner.timeUrl = timeUrl;
    }

    /**
     * Configuring the TimeSyncSigner. <br>
     * 
     * @param connectTimeout Connection timeout to the time synchronization
     *            server.
     * @param readTimeout Waiting timeout to read the data from the time
     *            synchronization server.
     * 
     * @return The synchronization time offset between server and client.
     */
    public static Future<Long> configure(int connectTimeout, int readTimeout) {
        setConnectTimeout(connectTimeout);
        setReadTimeout(readTimeout);
        // The new timeouts apply only to a sync started by this call; if one is already running,
        // its future is returned.
        return fetchOffset();
    }

    /**
     * Sets the time offset from a server time given by the caller.
     * 
     * @param currentTime current server time (ms)
     */
    public static void applyOffset(long currentTime) {
        computeOffset(currentTime);
    }

    /**
     * Returns the time offset between server and client.
     * 
     * @return TimeOffset 시간 오프셋.
     */
    public static synchronized Future<Long> fetchOffset() {
        // While a sync runs, every caller receives the same future and no second request is sent.
        if (syncing) {
            return pendingSync;
        }
        return startSync();
    }

    /**
     * Initialize {@link Mac} with {@link Type} and secret key for signing any
     * types of request.
     * 
     * @param type key source type.
     * @param value key value or location.
     * @throws Exception if the {@link Mac} cannot be created
     */
    public static void initMac(Type type, String value) throws Exception {
        synchronized (LOCK) {
            // The first successful key wins; later calls with another type or value leave the
            // existing Mac in place.
            if (mac == null) {
                mac = type.getMac(value);
            }
        }
    }

    /**
     * Initialize {@link Mac} with the key file for signing http request.
     * 
     * @throws Exception if the {@link Mac} cannot be created
     */
    public static void loadKey() throws Exception {
        initMac(Type.FILE, KEY_FILE_PATH);
    }

    private static Future<Long> startSync() {
        // Set before submitting so that concurrent fetchOffset calls see a sync in progress and
        // reuse pendingSync instead of queuing another request.
        syncing = true;
        Future<Long> future = null;
        try {
            future = executor.submit(new Callable<Long>() {
                public Long call() throws Exception {
                    try {
                        URL url = new URL(timeUrl);
                        URLConnection connection = url.openConnection();
                        // Timeouts and maxOffset are read when the task runs, not when it is
                        // submitted.
                        connection.setConnectTimeout(connectTimeout);
                        connection.setReadTimeout(readTimeout);
                        InputStream is = connection.getInputStream();
                        String serverTime = readStream(is, "UTF-8");

                        // Positive when the server is ahead. Example: server 1,000,900,000 and
                        // local 1,000,000,000 give 900,000 ms, which exceeds the default 600,000,
                        // so it is kept. A server as far behind the local clock gives -900,000,
                        // also kept. Long.parseLong needs a body of digits only; any whitespace
                        // or newline throws and the future fails.
                        long offset = Long.parseLong(serverTime) - System.currentTimeMillis();
                        if (Math.abs(offset) > maxOffset) { // 별도 오차가 있으면 세팅하고,
                            timeOffset = offset;
                        } else { // 오차범위 이내면 로컬시간
                            timeOffset = NO_OFFSET;
                        }
                        return timeOffset;
                    } finally {
                        // Cleared in finally so a timeout, I/O error or bad number still lets the
                        // next fetchOffset start a new request instead of returning this failed
                        // future.
                        syncing = false;
                    }
                }
            });
            pendingSync = future;
            return future;
        } catch (Exception e) {
            // If submission itself fails, the flag is reset so later calls retry; the caller then
            // gets null rather than a future.
            syncing = false;
            e.printStackTrace();
        }
        return null;
    }

    private static void computeOffset(long currentTime) {
        // Same rule as the fetch task: only a difference larger than maxOffset, either way, is
        // stored, otherwise zero.
        long offset = currentTime - System.currentTimeMillis();
        if (Math.abs(offset) > maxOffset) {
            timeOffset = offset;
        } else {
            timeOffset = NO_OFFSET;
        }
    }

    /**
     * Converts binary stream to the text stream consisted of character string.
     * 
     * @param charset encoding of {@link InputStream}.
     * @param in input data
     * @throws UnsupportedEncodingException 해당설정이 제공되지 않을경우
     * @throws IOException IO오류시
     * @return The text stream consisted of character string.
     */
    public static String readStream(InputStream in, String charset) throws IOException {
        java.io.Reader input = null;
        StringBuffer bufInput;
        try {
            input = new InputStreamReader(in, charset);
            bufInput = new StringBuffer();
            char[] buffer = new char[1024];
            int nRead;

            while ((nRead = input.read(buffer)) != -1) {
                // Only nRead characters are appended, since the last chunk is usually shorter than
                // 1024.
                bufInput.append(new String(buffer, 0, nRead));
            }
        } finally {
            // The caller's stream is always closed, even when the charset is unsupported or
            // reading fails. Close errors are ignored so they do not hide the result or the
            // original exception.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return bufInput.toString();
    }

    /**
     * Returns the signature for the request message of the client by using the
     * secret key, the request message and the current time offset. If no
     * {@link Mac} is initialized yet, the key is loaded from
     * <code>/NHNAPIGatewayKey.properties</code>.
     * 
     * @param message Request message for the API.
     * @throws Exception secret key를 구성하는 환경정보를 읽어오지 못한 경우
     * @return 시그니처 값.
     */
    public static String sign(String message) throws Exception {
        // The key file is loaded on first use; loadKey goes through the lock in initMac, so racing
        // first calls still build only one shared Mac.
        if (mac == null) {
            loadKey();
        }
        return MacSigner.signWithOffset(mac, message, timeOffset);
    }

    /**
     * Identical to the {@link #sign(String)} except that the designated time
     * value is used.
     * 
     * @param message Request message for the API.
     * @param time Time value to indicate the time of request.
     * @throws Exception secret key를 구성하는 환경정보를 읽어오지 못한 경우
     * @return 시그니처 값.
     */
    public static String signAt(String message, long time) throws Exception {
        if (mac == null) {
            loadKey();
        }
        // The given time is used as is; timeOffset does not apply.
        return MacSigner.signAtTime(mac, message, time);
    }

    /**
     * Returns the signature for the request message of the client by using the
     * given key, the request message and the current time offset.
     * 
     * @param message Request message for the API.
     * @param type key source type.
     * @param value key value or location.
     * @throws Exception if the {@link Mac} cannot be created or signing fails
     * @return 시그니처 값.
     */
    public static String signWith(String message, Type type, String value) throws Exception {
        // A new Mac is built on every call and the shared one is neither used nor replaced.
        return MacSigner.signWithOffset(type.getMac(value), message, timeOffset);
    }

    /**
     * Identical to the {@link #signWith(String, Type, String)} except that the
     * designated time value is used.
     * 
     * @param message Request message for the API.
     * @param type key source type.
     * @param time Time value to indicate the time of request.
     * @param value key value or location.
     * @throws Exception if the {@link Mac} cannot be created or signing fails
     * @return 시그니처 값.
     */
    public static String signWithAt(String message, Type type, String value, long time)
            throws Exception {
        return MacSigner.signAtTime(type.getMac(value), message, time);
    }

}
