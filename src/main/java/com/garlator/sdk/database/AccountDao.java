/*
 * Stores and reads account rows in the account_table SQLite table through the shared
 * DatabaseHelper instance. saveAccount writes a UserDetail as an update when a row with the same
 * uid or the same account exists, and as an insert otherwise. The two find methods turn the first
 * matching row back into a UserDetail. updateNextCheckTime and getNextCheckTime read and write the
 * single next_check_time column by uid.
 */
package com.garlator.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlator.sdk.bean.UserDetail;

public final class AccountDao {

    /**
     * Returns AccountResult.UPDATED or AccountResult.INSERTED depending on whether the lookup
     * below found any row. next_check_time is not among the values written, so this method never
     * sets it.
     */
    public static int saveAccount(Context context, UserDetail userDetail) {
        ContentValues values = new ContentValues();
        values.put("uid", userDetail.id);
        values.put("account", userDetail.account);
        values.put("name", userDetail.name);
        values.put("token", userDetail.token);

        String selection = "uid=? OR account =?";
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // Only the row count of this cursor is used, to choose between update and insert.
        // Arguments bind in order: the uid as text first, then the account.
        Cursor cursor = db.query("account_table", null, selection,
                new String[] {
                        String.valueOf(userDetail.id), userDetail.account
                },null,null,null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                // The row found by uid or by account is the one updated; where both match apart,
                // they become one row.
                DatabaseHelper.getInstance(context).getWritableDatabase().updateWithOnConflict("account_table", values,
                        selection, new String[]{String.valueOf(userDetail.id), userDetail.account},
                        SQLiteDatabase.CONFLICT_REPLACE);
                return AccountResult.UPDATED;
            } else {
                // The "uid" null-column argument never takes effect here, because values always
                // holds four keys and so is never empty.
                DatabaseHelper.getInstance(context).getWritableDatabase().insert("account_table", "uid", values);
                return AccountResult.INSERTED;

            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns null when nothing matches; with several matches only the first row is used.
     * String.valueOf turns a null account into the text "null", which is then searched for.
     */
    public static UserDetail findByAccount(Context context, String account) {
        UserDetail result = null;
        String sql = "select * from account_table where account = ?";
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account)});
            try {
                if (cursor.moveToNext()) {
                    result = new UserDetail();
                    result.id = cursor.getInt(cursor.getColumnIndexOrThrow("uid"));
                    result.account = cursor.getString(cursor.getColumnIndexOrThrow("account"));
                    result.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    result.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                    // The stored next_check_time comes back in the bean's timestamp field.
                    result.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("next_check_time"));

                }
            } finally {
                cursor.close();
            }
        return result;
    }

    /**
     * Same column mapping as findByAccount, but matches on uid, with the int written straight into
     * the SQL text; returns null when no row has that uid.
     */
    public static UserDetail findById(Context context, int id)
    {
        UserDetail result = null;
        String sql = "select * from account_table where uid = "+id;
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                result = new UserDetail();
                result.id = cursor.getInt(cursor.getColumnIndexOrThrow("uid"));
                result.account = cursor.getString(cursor.getColumnIndexOrThrow("account"));
                result.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                result.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                result.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("next_check_time"));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Changes only next_check_time; when no row has this uid the statement succeeds and changes
     * nothing.
     */
    public static void updateNextCheckTime(Context context,int uid,long nextCheckTime)
    {
        String sql = "update account_table set next_check_time ="+nextCheckTime+" where uid = "+uid;
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.execSQL(sql);

    }

    /**
     * Returns 0 both when no row has the uid and when 0 is stored, so callers cannot tell the two
     * apart.
     */
    public static long getNextCheckTime(Context context,int uid)
    {
        String sql = "select next_check_time from account_table where uid = "+uid;
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                return  cursor.getLong(cursor.getColumnIndexOrThrow("next_check_time"));
            }
        } finally {
            cursor.close();
        }
        return 0;

    }

 }
