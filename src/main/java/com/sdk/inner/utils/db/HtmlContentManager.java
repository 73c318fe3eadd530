/*
 * Keeps server notices in a single SQLite table and mirrors them in an in-memory list that every
 * public method works on under the instance lock. putNotice reloads, merges and saves in one call,
 * while recordNoticeChoice only changes the list, so a later save() is needed to persist the
 * choice. load() must run before getNotices or recordNoticeChoice can see stored rows.
 */
package com.sdk.inner.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices from the platform server, kept on the device in SQLite as PurchaseDatabase keeps
 * purchases. load() reads them, recordNoticeChoice changes one in memory, save() writes them back.
 */
public class HtmlContentManager {
    private static final String TABLE_NAME = "notice";
    /**
     * One shared instance; getInstance keeps the application context, so no activity is held for
     * the life of the process.
     */
    private static HtmlContentManager instance;
    private final SQLiteOpenHelper openHelper;
    /**
     * The working copy of the table; load() replaces it, save() writes all of it.
     */
    private final List<Notice> notices = new ArrayList<>();

    public static synchronized HtmlContentManager getInstance(Context context) {
        if (instance == null) {
            instance = new HtmlContentManager(context.getApplicationContext());
        }
        return instance;
    }

    private HtmlContentManager(Context context) {
        // Schema version 1 with an empty onUpgrade, so raising the version would keep the old
        // table as it is.
        openHelper = new SQLiteOpenHelper(context, "notice.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id is the primary key, which is what lets save() overwrite a row with
                // CONFLICT_REPLACE instead of adding a duplicate.
                db.execSQL("create table if not exists " + TABLE_NAME + " (id integer primary key, "
                        + "messageId text, content text, needShown text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void load() {
        // Cleared first so a reload replaces the list rather than appending to it.
        notices.clear();
        try (Cursor cursor = openHelper.getReadableDatabase().query(TABLE_NAME,
                new String[]{"id", "messageId", "content", "needShown"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                Notice notice = new Notice(cursor.getString(1), cursor.getString(2), cursor.getString(3));
                notice.setId(cursor.getInt(0));
                notices.add(notice);
            }
        }
    }

    public synchronized List<Notice> getNotices() {
        // Returns the live list, not a copy, so callers see later loads and can change it.
        return notices;
    }

    /**
     * Stores the server's notice under the given id. A message id not seen before is shown again.
     */
    public synchronized void putNotice(int id, String messageId, String content) {
        // Reloads first so the merge compares against what is stored, not against stale memory.
        load();
        Notice notice = find(id);
        // Example: stored id 3 with messageId "m1"; putNotice(3, "m2", c) sets needShown to "1",
        // while putNotice(3, "m1", c) only replaces the content and keeps the user's choice.
        if (notice == null) {
            notice = new Notice(messageId, content, "1");
            notice.setId(id);
            notices.add(notice);
        } else if (!messageId.equals(notice.getMessageId())) {
            notice.setMessageId(messageId);
            notice.setNeedShown("1");
        }
        notice.setContent(content);
        save();
    }

    /**
     * Changes memory only; nothing reaches the database until save() runs, and an unknown id is
     * ignored.
     */
    public synchronized void recordNoticeChoice(long id, String needShown) {
        Notice notice = find(id);
        if (notice != null) {
            notice.setNeedShown(needShown);
        }
    }

    public synchronized void save() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        for (Notice notice : notices) {
            ContentValues values = new ContentValues();
            values.put("id", notice.getId());
            values.put("messageId", notice.getMessageId());
            values.put("content", notice.getContent());
            values.put("needShown", notice.getNeedShown());
            // Each notice replaces its own row by id; rows no longer in the list are left in the
            // table.
            db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Linear search by id; the long argument is compared against the int id after widening.
     */
    private Notice find(long id) {
        for (Notice notice : notices) {
            if (notice.getId() == id) {
                return notice;
            }
        }
        return null;
    }
}
