/*
 * Opens the app's SQLite database at schema version 1 and creates its single user table, using
 * column names taken from UserDao. getInstance hands out one shared helper per process, built on
 * the application context.
 */
package com.pribetia.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static DbOpenHelper instance;

    /**
     * Every column is nullable and none is declared a key, so rows are kept as written.
     */
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE " + UserDao.TABLE_NAME + " ("
            + UserDao.COLUMN_NAME_ID + " INTEGER, "
            + UserDao.COLUMN_NAME_NICK + " TEXT, "
            + UserDao.COLUMN_NAME_REAL + " TEXT, "
            + UserDao.COLUMN_NAME_PICTURE + " TEXT, "
            + UserDao.COLUMN_NAME_CHATPASSWORD + " TEXT, "
            + UserDao.COLUMN_NAME_PROFESSION + " TEXT, "
            + UserDao.COLUMN_NAME_COMPANY + " TEXT, "
            + UserDao.COLUMN_NAME_DESCRIPTION + " TEXT, "
            + UserDao.COLUMN_NAME_HEADER + " TEXT);";

    private DbOpenHelper(Context context) {
        super(context, "yisuo.db", null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two helpers; using the application
     * context keeps the long-lived instance from holding an activity.
     */
    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(USERNAME_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
