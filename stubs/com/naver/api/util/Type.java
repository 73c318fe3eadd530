// Stand-in for the API-gateway library's key source type: builds an HmacSHA1 Mac from a key kept
// in a class-path properties file.
package com.naver.api.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public enum Type {

    /** The value is a class-path resource path of a properties file holding the "key" property. */
    FILE;

    private static final String ALGORITHM = "HmacSHA1";

    /**
     * Returns a new HmacSHA1 Mac initialised with the key named by {@code value}.
     *
     * @throws IOException if the resource is missing or unreadable
     * @throws IllegalArgumentException if the file has no non-empty "key" property
     */
    public Mac getMac(String value) throws Exception {
        Properties properties = new Properties();
        InputStream in = Type.class.getResourceAsStream(value);
        if (in == null) {
            throw new IOException("key file not found on class path: " + value);
        }
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        String key = properties.getProperty("key");
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("no \"key\" property in " + value);
        }
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
        return mac;
    }
}
