/*
 * Opens the custom wallpaper SQLite database and creates its single table, which holds an image
 * name, image and icon paths, filter type and index, raw image bytes, current_preview and
 * current_wallpaper integers and an aod_xy string; any schema version change drops and rebuilds
 * that table.
 */
package com.transsion.resource.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "custom_wallpapers";
    private static final String DATABASE_TABLE_NAME = "custom_wallpapers";

    public DatabaseHelper(Context context) {
        // Schema version 1; raising it makes the framework call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + DATABASE_TABLE_NAME + " (id integer primary key autoincrement, image_name varchar(200),image_path varchar(200),icon_path varchar(200),filter_type integer,filter_index integer,image_data BLOB,current_preview integer,current_wallpaper integer,aod_xy varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first discards every stored row, then onCreate rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME);
        onCreate(db);
    }
}
