/*
 * Wraps the message table defined by MySQLiteHelper: save inserts one row per message, get reads
 * rows newest first into GcmMessage objects, and the three delete methods remove every row, rows
 * older than a given time, or a single row by id. Every method except the constructor and close
 * goes through the database field, which is set only in open(), so open() has to be called before
 * any of them.
 */
package com.cyretra.kracrechargeb2c.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyretra.kracrechargeb2c.model.GcmMessage;

import java.util.ArrayList;
import java.util.List;

public class GcmMessageDataSource {
    private static final String tag = "GcmMessageDataSource";
    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * This column order must match the indexes 0 to 4 read in cursorToGcmMessage; change both
     * together.
     */
    private String[] allColumns = {MySQLiteHelper.COLUMN_ID,
            MySQLiteHelper.COLUMN_DATETIME, MySQLiteHelper.COLUMN_MESSAGE,
            MySQLiteHelper.COLUMN_TITLE, MySQLiteHelper.COLUMN_SENDER};

    public GcmMessageDataSource(Context c) {
        dbHelper = new MySQLiteHelper(c);
    }

    public void open() throws SQLException {
        dbHelper.onOpen(database);
        // The first call creates the database file and runs MySQLiteHelper.onCreate to build the
        // table.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Add a row in db
     */
    public void save(String datetime, String message, String sender, String title) {
        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.COLUMN_DATETIME, datetime);
        values.put(MySQLiteHelper.COLUMN_MESSAGE, message);
        values.put(MySQLiteHelper.COLUMN_SENDER, sender);
        values.put(MySQLiteHelper.COLUMN_TITLE, title);
        // SQLite assigns the id through autoincrement; insert reports failure by returning -1
        // rather than throwing, and that result is not checked.
        database.insert(MySQLiteHelper.TABLE_GCM_MESSAGE, null, values);
    }

    public void deleteall() {
        database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, null, null);
    }

    /**
     * Delete messages older than the given date
     */
    public void delete(String beforeDate) {
        Log.i(tag, "delete:beforeDate:" + beforeDate);
        // datetime() turns the stored text into SQLite's canonical form and the comparison is done
        // on text. beforeDate therefore needs the same "yyyy-MM-dd HH:mm:ss" layout that the
        // service stores, or the order comparison gives wrong results.
        database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, " datetime("
                        + MySQLiteHelper.COLUMN_DATETIME + ") < ?",
                new String[]{beforeDate});
    }

    public void deletemsg(int id) {
        Log.i(tag, "delete:message:" + id);
        // The id is an int joined straight into the WHERE clause, so no argument binding is
        // needed; an id with no row deletes nothing.
        database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, MySQLiteHelper.COLUMN_ID
                + "=" + id, null);
    }

    /**
     * limit is the SQL LIMIT text: "20" returns the 20 rows with the highest ids, which are the
     * most recently inserted, and null returns every row.
     */
    public List<GcmMessage> get(String limit) {
        List<GcmMessage> msgList = new ArrayList<GcmMessage>();
        Cursor cursor = database.query(MySQLiteHelper.TABLE_GCM_MESSAGE,
                allColumns, null, null, null, null, MySQLiteHelper.COLUMN_ID
                        + " DESC", limit);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GcmMessage notification = cursorToGcmMessage(cursor);
            msgList.add(notification);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return msgList;
    }

    private GcmMessage cursorToGcmMessage(Cursor cursor) {
        GcmMessage notification = new GcmMessage();
        notification.setId(cursor.getInt(0));
        notification.setDateTime(cursor.getString(1));
        notification.setMessage(cursor.getString(2));
        notification.setTitle(cursor.getString(3));
        notification.setSender(cursor.getString(4));
        return notification;
    }
}
