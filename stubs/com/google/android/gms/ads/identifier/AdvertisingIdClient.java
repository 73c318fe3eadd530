// Stand-in for Google Play services' AdvertisingIdClient: the device's advertising id is a random
// UUID made once and kept in SharedPreferences ("adid_store", key "id").
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final String STORE = "adid_store";
    private static final String KEY_ID = "id";

    /**
     * Returns the device's advertising id, making and storing it on first use.
     *
     * @throws IllegalStateException if called on the main thread
     * @throws IOException if a new id cannot be stored
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getAdvertisingIdInfo must not be called on the main thread");
        }
        synchronized (AdvertisingIdClient.class) {
            SharedPreferences prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                if (!prefs.edit().putString(KEY_ID, id).commit()) {
                    throw new IOException("could not store the advertising id");
                }
            }
            return new Info(id);
        }
    }

    public static class Info {

        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
