/*
 * Keeps translation history in one SQLite table through a single shared helper. insert writes the
 * four texts and stores the new row id back into the History, and delete removes a row by that id.
 * getAll rebuilds the History objects in ascending id order. Columns are read by position, so the
 * table's column order must match the History constructor's argument order.
 */
package com.camera.translator.fullscanner.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.camera.translator.fullscanner.model.History;

import java.util.ArrayList;

/**
 * Stores the translations; getAll returns them in the order they were saved.
 */
public class HistoryHelper extends SQLiteOpenHelper {
    private static final String TABLE = "history";
    /**
     * One helper per process, created on the first getInstance call.
     */
    private static HistoryHelper instance;

    private HistoryHelper(Context context) {
        super(context, "history.db", null, 1);
    }

    public static synchronized HistoryHelper getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's stops the static field from
            // retaining an activity.
            instance = new HistoryHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids, so ascending id order stays insertion order even after
        // deletes.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, in_code TEXT, in_text TEXT, out_code TEXT, out_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(History history) {
        ContentValues values = new ContentValues();
        values.put("in_code", history.getInCode());
        values.put("in_text", history.getInText());
        values.put("out_code", history.getOutCode());
        values.put("out_text", history.getOutText());
        // SQLiteDatabase.insert returns -1 when the row can't be written, and that value then
        // becomes the History's id.
        history.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    public boolean delete(History history) {
        // Returns true only when a row with that id existed. A History that was never inserted has
        // id 0, which matches no row because ids start at 1.
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(history.getId())}) > 0;
    }

    public ArrayList<History> getAll() {
        ArrayList<History> histories = new ArrayList<>();
        // With no column list, columns come in table order (id, in_code, in_text, out_code,
        // out_text), and the indices below depend on that order.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            History history = new History(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
            history.setId(cursor.getLong(0));
            histories.add(history);
        }
        cursor.close();
        return histories;
    }
}
