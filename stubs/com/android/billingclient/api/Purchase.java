// Stand-in for the app store billing library's Purchase (own small API): a purchased product
// with its order id, token, JSON record and a SHA-256 signature of that record.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

public class Purchase {

    /** purchaseState of a completed purchase. */
    static final int STATE_PURCHASED = 1;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String orderId;
    private final String purchaseToken;
    private final String productId;
    private final String developerPayload;
    private final long purchaseTime;
    private final int purchaseState;
    private final String originalJson;
    private final String signature;

    /** Made by BillingClient for a purchase that has just been paid. */
    Purchase(String productId, String developerPayload) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            digits.append(RANDOM.nextInt(10));
        }
        this.orderId = "GPA." + digits;
        this.purchaseToken = UUID.randomUUID().toString();
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.purchaseTime = System.currentTimeMillis();
        this.purchaseState = STATE_PURCHASED;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("purchaseToken", purchaseToken);
            json.put("productId", productId);
            json.put("developerPayload", developerPayload);
            json.put("purchaseTime", purchaseTime);
            json.put("purchaseState", purchaseState);
            this.originalJson = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        try {
            // The signature here is a plain SHA-256 digest of the JSON that anyone can recompute;
            // Google Play Billing instead returns a Base64 RSA signature made by Google Play,
            // which the app verifies with its license public key.
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(originalJson.getBytes(StandardCharsets.UTF_8));
            this.signature = Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
