/*
 * Stand-in for Sugar ORM's context (com.orm), which no registry serves: it opens the app's own
 * SQLite database, in which SugarRecord keeps one table per record class.
 */
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class SugarContext {

    private static final String DATABASE_NAME = "sugar_records.db";

    private static SQLiteOpenHelper helper;
    /** Record classes whose table was made in the current database. */
    static final Set<Class<?>> tables = new HashSet<>();

    public static synchronized void init(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made when a record class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        tables.clear();
    }

    static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("SugarContext.init was not called");
        }
        return helper.getWritableDatabase();
    }
}
