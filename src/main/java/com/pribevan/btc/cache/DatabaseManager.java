/*
 * Runs raw SQL against the database from ExchangeDatabaseHelper: query returns a cursor from the
 * readable database, and execute runs a single statement inside its own transaction.
 */
package com.pribevan.btc.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    private ExchangeDatabaseHelper helper;
    private SQLiteDatabase database;

    public DatabaseManager(Context ctx) {
        helper = new ExchangeDatabaseHelper(ctx);
    }

    public Cursor query(String sql) {
        database = helper.getReadableDatabase();
        return database.rawQuery(sql, null);
    }

    /**
     * Returns false instead of throwing if any step fails. The transaction commits only when
     * execSQL completed, and the finally block ends the transaction and closes the database.
     */
    public Boolean execute(String sql, Object[] bindArgs) {
        Boolean result = true;
        try {
            database = helper.getWritableDatabase();
            database.beginTransaction();
            database.execSQL(sql, bindArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
        } finally {
            if (database != null) {
                database.endTransaction();
                database.close();
            }
        }
        return result;
    }

    public void close() {
        if (database.isOpen())
            database.close();
    }
}
