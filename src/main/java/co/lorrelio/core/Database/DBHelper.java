package co.lorrelio.core.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SQLite store. It holds the received push messages in table "message".
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "gerad.db";
    private static final String TABLE_MESSAGE = "message";
    private SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " message TEXT, type TEXT, target TEXT, parameter TEXT, channelId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database, creating it on first use.
     */
    public void init() {
        db = getWritableDatabase();
    }

    /**
     * Adds a row; the listener gets its row id.
     */
    public void save(String table, ContentValues values, DBResponseListener listener) {
        try {
            listener.onResponse(db.insertOrThrow(table, null, values));
        } catch (SQLiteException e) {
            listener.onError(e.getMessage());
        }
    }

    /**
     * All stored messages in the order they were saved, each as a map from column name to value.
     */
    public void loadAllMessage(DBResponseListener listener) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE_MESSAGE, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++)
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                rows.add(row);
            }
            listener.onResponse(rows);
        } catch (SQLiteException e) {
            listener.onError(e.getMessage());
        }
    }
}
