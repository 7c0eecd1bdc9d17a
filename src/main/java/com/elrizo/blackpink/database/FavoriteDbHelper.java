/*
 * Stores favorites in a SQLite table named Favorite, opened through SQLiteOpenHelper at version 1.
 * The helper creates the table on first open and drops and recreates it on upgrade. Each query,
 * insert and delete gets the database through getWritableDatabase, which the helper caches between
 * calls. Reads map columns by position in the order the CREATE statement declares them, and titles
 * act as the key for search and delete.
 */
package com.elrizo.blackpink.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDbHelper extends SQLiteOpenHelper {


    public FavoriteDbHelper(Context context) {
        super(context, "vidmantapkali", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert without an id gets
        // the next one.
        String CREATE_FAVORITE_TABLE = "CREATE TABLE " + "Favorite" + "(" +
                "id" + " INTEGER PRIMARY KEY," + "tv_id" + " TEXT,"
                + "tv_title" + " TEXT,"+ "tv_image" + " TEXT,"+ "tv_info" + " TEXT,"+ "tv_link" + " TEXT"
                +  ")";

        db.execSQL(CREATE_FAVORITE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored favorites; no rows are carried over.
        db.execSQL("DROP TABLE IF EXISTS " + "Favorite");
        onCreate(db);
    }

    /**
     * Single-instance holder with its own helper and writable database after init; the methods
     * below use their own helper instance, not this one.
     */
    public enum DatabaseManager {
        INSTANCE;
        private SQLiteDatabase db;
        FavoriteDbHelper helper;

        public void init(Context context) {
            helper = new FavoriteDbHelper(context);
            db = helper.getWritableDatabase();
        }
    }

    public List<Favorite> getAllFavorites() {
        List<Favorite> favoritesList = new ArrayList<Favorite>();

        String selectQuery = "SELECT  * FROM " + "Favorite";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, giving an empty list.
        if (cursor.moveToFirst()) {
            do {
                Favorite favorite = new Favorite();
                // Column 0 is the INTEGER id; reading it as a string and parsing gives the same
                // number.
                favorite.setId(Integer.parseInt(cursor.getString(0)));
                favorite.setTvId(cursor.getString(1));
                favorite.setTvTitle(cursor.getString(2));
                favorite.setTvImage(cursor.getString(3));
                favorite.setTvInfo(cursor.getString(4));
                favorite.setTvLink(cursor.getString(5));
                favoritesList.add(favorite);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return favoritesList;
    }

    public List<Favorite> searchFavorites(String tvtitle) {
        List<Favorite> favoritesList = new ArrayList<Favorite>();

        // sqlEscapeString wraps the title in single quotes and doubles inner quotes, so It's
        // becomes 'It''s'; the match is exact.
        String selectQuery = "SELECT  * FROM " + "Favorite" + " WHERE tv_title=" +  DatabaseUtils.sqlEscapeString(tvtitle);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Favorite favorite = new Favorite();
                favorite.setId(Integer.parseInt(cursor.getString(0)));
                favorite.setTvId(cursor.getString(1));
                favorite.setTvTitle(cursor.getString(2));
                favorite.setTvImage(cursor.getString(3));
                favorite.setTvInfo(cursor.getString(4));
                favorite.setTvLink(cursor.getString(5));
                favoritesList.add(favorite);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return favoritesList;
    }

    public void insertFavorite(Favorite favorite) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tv_id", favorite.getTvId());
        values.put("tv_title", favorite.getTvTitle());
        values.put("tv_image", favorite.getTvImage());
        values.put("tv_info", favorite.getTvInfo());
        values.put("tv_link", favorite.getTvLink());

        db.insert("Favorite", null, values);
    }

    public void deleteFavorite(String tvtitle) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose title equals the argument, so duplicate titles go together.
        db.delete("Favorite", "tv_title=?", new String[]{tvtitle});
    }

    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }
}
