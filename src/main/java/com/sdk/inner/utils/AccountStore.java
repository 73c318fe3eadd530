/*
 * Keeps the saved login accounts in one preferences entry as a JSON array of {u, p} objects.
 * Callers load the list once, then pass it back to addAccount or removeAccount. Those change the
 * list in place and rewrite the whole entry from it.
 */
package com.sdk.inner.utils;

import android.content.Context;

import com.sdk.inner.base.LoginInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts, oldest first, kept as JSON in the "accounts" preferences.
 */
public class AccountStore {
    private static final String PREFS = "accounts";
    private static final String KEY = "list";

    public static List<LoginInfo> load(Context context) {
        List<LoginInfo> accounts = new ArrayList<>();
        try {
            // A missing entry reads as an empty array, so a first run gives an empty list.
            JSONArray array = new JSONArray(new PreferencesHelper(context, PREFS).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                accounts.add(new LoginInfo(item.getString("u"), item.getString("p")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Puts the account at the newest end of the list, replacing an older entry of the same name.
     */
    public static void addAccount(Context context, List<LoginInfo> accounts, LoginInfo account) {
        // Dropping every entry with the same name before appending keeps names unique and moves a
        // reused account to the end; e.g. [a, b] plus a gives [b, a].
        remove(accounts, account.getAccount());
        accounts.add(account);
        save(context, accounts);
    }

    public static void removeAccount(Context context, List<LoginInfo> accounts, String name) {
        remove(accounts, name);
        save(context, accounts);
    }

    private static void remove(List<LoginInfo> accounts, String name) {
        // Walking backwards lets remove(i) drop several matches without skipping the element after
        // each one.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getAccount().equals(name)) {
                accounts.remove(i);
            }
        }
    }

    private static void save(Context context, List<LoginInfo> accounts) {
        JSONArray array = new JSONArray();
        try {
            for (LoginInfo info : accounts) {
                array.put(new JSONObject().put("u", info.getAccount()).put("p", info.getPassword()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole list is written each time, replacing the previous entry.
        new PreferencesHelper(context, PREFS).putString(KEY, array.toString());
    }
}
