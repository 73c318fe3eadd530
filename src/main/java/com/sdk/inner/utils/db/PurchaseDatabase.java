/*
 * Keeps purchase records in a local SQLite table through one shared instance. Callers get the
 * instance and call open(), which creates or upgrades the table through the helper and stores a
 * writable handle, or a read-only one as a fallback. After that they insert, query or delete, then
 * call close(). Every operation uses the handle that open() sets, so inserts and deletes throw a
 * NullPointerException if open() was not called first. Queries return null in that case, because
 * all three select the same twelve columns, pass the cursor to readPurchases and swallow any
 * exception.
 */
package com.sdk.inner.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释：数据库操作帮助类
 **/
public class PurchaseDatabase {

    /**
     * Raising this makes onUpgrade drop and recreate the table, which discards every stored
     * purchase.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "purchase.db";
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static PurchaseDatabase instance;
    private OpenHelper openHelper;
    /**
     * Stays null until open() runs. close() closes it but does not clear it.
     */
    private SQLiteDatabase database;

    private static final String TABLE_NAME = "purchase_info";

    /**
     * These names are used both in the create statement and in every query. Because onCreate runs
     * only when the database file is first made, renaming one here does not change the columns of
     * an existing table unless DB_VERSION is also raised.
     */
    private static String columnId = "id";
    private static String columnOriginalJson = "originalJson";
    private static String columnSignature = "signature";
    private static String columnDeveloperPayload = "developerPayload";
    private static String columnOrderId = "orderId";
    private static String columnPurchaseTime = "purchaseTime";
    private static String columnPurchaseState = "purchaseState";
    private static String columnPurchaseToken = "purchaseToken";
    private static String columnPurchaseTokenSuffix = "purchaseTokenSuffix";

    private static String columnGameOrderId = "gameOrderId";
    private static String columnGamePrice = "gamePrice";
    private static String columnUserName = "userName";


    private Context context;

    /**
     * The context is only used on the first call. Later calls return the same instance whatever
     * context they pass.
     */
    public static PurchaseDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseDatabase(context);
        }
        return instance;
    }

    private PurchaseDatabase(Context context) {
        this.context = context;
    }

    /**
     * Passing a null where clause removes every row. The result is the number of rows deleted.
     */
    public long deleteAll() {
        return database.delete(TABLE_NAME, null, null);
    }

    /**
     * 打开数据库，为数据库操作做准备
     */
    public void open() {
        // A new helper is built on each call. getWritableDatabase runs onCreate the first time the
        // file is made, and onUpgrade when DB_VERSION is higher than the stored version.
        openHelper = new OpenHelper(context, DB_NAME, null, DB_VERSION);
        // If write access fails with SQLException, the read-only handle is used instead, and later
        // inserts and deletes on it throw.
        try {
            //执行数据库操作，读写
            database = openHelper.getWritableDatabase();
        } catch (SQLException ex) {
            //无法以读写方式打开时，以只读方式打开
            database = openHelper.getReadableDatabase();
        }
    }

    public List<PurchaseInfo> queryAll() {
        List<PurchaseInfo> purchases = null;
        try {
            // id must stay first in this array, because readPurchases reads it by index 0. Every
            // other column is read by name.
            String[] columns = new String[]{columnId, columnDeveloperPayload, columnOrderId, columnOriginalJson
                    , columnPurchaseState, columnPurchaseTime, columnPurchaseToken, columnPurchaseTokenSuffix, columnGameOrderId,
                    columnGamePrice, columnUserName,columnSignature};

            // No selection and no order clause, so every row comes back in SQLite's own order.
            Cursor cursor = database.query(TABLE_NAME, columns,
                    null, null, null, null, null);
            if (cursor != null) {
                purchases = readPurchases(cursor);
            }
        } catch (Exception ignored) {
        }
        // null covers three cases: an empty table, a failed query, or a call before open().
        return purchases;
    }

    public List<PurchaseInfo> queryById(long id) {
        List<PurchaseInfo> purchases = null;
        try {
            String[] columns = new String[]{columnId, columnDeveloperPayload, columnOrderId, columnOriginalJson
                    , columnPurchaseState, columnPurchaseTime, columnPurchaseToken, columnPurchaseTokenSuffix, columnGameOrderId,
                    columnGamePrice, columnUserName,columnSignature};

            // The id is concatenated as a numeric literal, so id 5 gives the clause "id=5".
            // Because id is the primary key, at most one row matches.
            Cursor cursor = database.query(TABLE_NAME, columns,
                    columnId + "=" + id, null, null, null, null);
            // Any failure in this block is swallowed, and the method then returns null.
            purchases = readPurchases(cursor);
        } catch (Exception ignored) {
        }
        return purchases;
    }

    /**
     * Only the handle is closed. The instance and its helper remain, so open() must run again
     * before further use.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * id is not put, so SQLite assigns it through autoincrement. Every other column is declared
     * not null, so a null from any getter makes insert return -1 instead of a new row id.
     */
    public long insert(PurchaseInfo model) {
        ContentValues args = new ContentValues();
        args.put(columnDeveloperPayload, model.getDeveloperPayload());
        args.put(columnOrderId, model.getOrderId());
        args.put(columnOriginalJson, model.getOriginalJson());
        args.put(columnPurchaseState, model.getPurchaseState());
        args.put(columnPurchaseTime, model.getPurchaseTime());
        args.put(columnPurchaseToken, model.getPurchaseToken());
        args.put(columnSignature, model.getSignature());
        args.put(columnPurchaseTokenSuffix, model.getPurchaseTokenSuffix());

        args.put(columnGameOrderId, model.getGameOrderId());
        args.put(columnGamePrice, model.getGamePrice());
        args.put(columnUserName, model.getUserName());

        return database.insert(TABLE_NAME, null, args);
    }

    public List<PurchaseInfo> queryByUserName(String userName) {
        List<PurchaseInfo> purchases = null;
        try {
            String[] columns = new String[]{columnId, columnDeveloperPayload, columnOrderId, columnOriginalJson
                    , columnPurchaseState, columnPurchaseTime, columnPurchaseToken, columnPurchaseTokenSuffix, columnGameOrderId,
                    columnGamePrice, columnUserName,columnSignature};

            // userName is bound as a parameter and must match exactly. A null userName matches no
            // row.
            Cursor cursor = database.query(TABLE_NAME, columns,
                    columnUserName + "=?", new String[]{userName}, null, null, null);
            purchases = readPurchases(cursor);
        } catch (Exception ignored) {
        }
        return purchases;
    }

    /**
     * Returns the number of rows removed, which is 0 or 1 because id is the primary key.
     */
    public long deleteById(long id) {
        return database.delete(TABLE_NAME, columnId + "=" + id, null);

    }

    public long deleteByUserName(String userName) {
        // Removes every row stored for that user name and returns how many went.
        return database.delete(TABLE_NAME, columnUserName + "=?", new String[]{userName});
    }

    /**
     * 从数据库游标中读取数据
     *
     * @param cursor 数据库游标
     * @return 读取到的数据模型列表
     */
    private List<PurchaseInfo> readPurchases(Cursor cursor) {
        PurchaseInfo model;
        List<PurchaseInfo> models = null;
        //取得游标中数据的行数
        int count = cursor.getCount();
        if (count != 0 && cursor.moveToFirst()) {
            models = new ArrayList<PurchaseInfo>();
            for (int i = 0; i < count; i++) {
                model = new PurchaseInfo();
                // Index 0 is id because every column array lists id first.
                model.setId(cursor.getInt(0));
                model.setDeveloperPayload(cursor.getString(
                        cursor.getColumnIndex(columnDeveloperPayload)));
                model.setOrderId(cursor.getString(
                        cursor.getColumnIndex(columnOrderId)));
                model.setOriginalJson(cursor.getString(
                        cursor.getColumnIndex(columnOriginalJson)));
                model.setPurchaseState(cursor.getString(
                        cursor.getColumnIndex(columnPurchaseState)));
                model.setPurchaseTime(cursor.getString(
                        cursor.getColumnIndex(columnPurchaseTime)));
                model.setPurchaseToken(cursor.getString(
                        cursor.getColumnIndex(columnPurchaseToken)));
                model.setSignature(cursor.getString(
                        cursor.getColumnIndex(columnSignature)));
                model.setPurchaseTokenSuffix(cursor.getString(
                        cursor.getColumnIndex(columnPurchaseTokenSuffix)));
                model.setGameOrderId(cursor.getString(
                        cursor.getColumnIndex(columnGameOrderId)));
                model.setGamePrice(cursor.getString(
                        cursor.getColumnIndex(columnGamePrice)));
                model.setUserName(cursor.getString(
                        cursor.getColumnIndex(columnUserName)));
                models.add(model);
                // The loop is bounded by the row count taken above, not by the result of
                // moveToNext.
                cursor.moveToNext();
            }
        }
        return models;
    }

    /**
     * 数据库帮助类，数据库的初始化，创建，升级等操作
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Every column except id is text not null, so times and prices are stored as strings.
            // "if not exists" keeps an existing table untouched.
            sqLiteDatabase.execSQL("create table if not exists " + TABLE_NAME + " ("
                    + columnId + " integer primary key autoincrement, "
                    + columnOriginalJson + " text not null, "
                    + columnSignature + " text not null, "
                    + columnDeveloperPayload + " text not null, "
                    + columnOrderId + " text not null, "
                    + columnPurchaseTime + " text not null, "
                    + columnPurchaseState + " text not null, "
                    + columnPurchaseToken + " text not null, "
                    + columnGameOrderId + " text not null, "
                    + columnGamePrice + " text not null, "
                    + columnUserName + " text not null, "
                    + columnPurchaseTokenSuffix + " text not null);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
                              int newVersion) {
            // All stored rows are lost on upgrade before the table is rebuilt empty.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }
}
