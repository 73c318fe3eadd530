// Stand-in for the API-gateway library's MacSigner: signs a message with an HMAC over
// (message + time), as "msgpad=<time>&md=<URL-encoded Base64 digest>".
package apigateway.client.security.signature;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;

public class MacSigner {

    /** Signs at the local clock plus {@code offset} milliseconds. */
    public static String signWithOffset(Mac mac, String message, long offset) {
        return signAtTime(mac, message, System.currentTimeMillis() + offset);
    }

    /** Signs at the given time (ms). The Mac may be shared; it is locked while in use. */
    public static String signAtTime(Mac mac, String message, long time) {
        byte[] digest;
        synchronized (mac) {
            digest = mac.doFinal((message + time).getBytes(StandardCharsets.UTF_8));
        }
        String md = URLEncoder.encode(Base64.getEncoder().encodeToString(digest),
                StandardCharsets.UTF_8);
        return "msgpad=" + time + "&md=" + md;
    }
}
