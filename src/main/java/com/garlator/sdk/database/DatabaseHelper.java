/*
 * Opens the SQLite database tb_sdk.db at schema version 1 through one shared helper. On first use
 * it creates account_table, keyed by uid, with account, name, token and a next_check_time that
 * defaults to 0.
 */
package com.garlator.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;
    /**
     * Always holds the application context, so the helper can outlive any activity and the
     * identity check in getInstance compares like with like.
     */
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "tb_sdk.db", null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // another application context (a new process or test) gets its own helper
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists account_table(uid INTEGER PRIMARY KEY, account TEXT, name TEXT, "
                + "token TEXT, next_check_time INTEGER DEFAULT 0)");
    }

    /**
     * Empty: the version is fixed at 1, and a higher version number would open the database
     * without changing the table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
