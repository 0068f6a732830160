/*
 * Opens and owns the single SQLite database named RKStorage, whose catalystLocalStorage table
 * holds text values under unique text keys. getInstance keeps one helper bound to the application
 * context. getDatabase opens the database on first use and hands back the same handle after that.
 * Opening retries once after wiping the database file, and a version change drops and recreates
 * the whole storage.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalStorageHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "RKStorage";
    private static LocalStorageHelper instance;
    private SQLiteDatabase database;
    /**
     * Size cap applied on every fresh open: 6 * 1024 * 1024 = 6291456 bytes.
     */
    private long maxSize = 6 * 1024 * 1024;
    private Context context;

    private LocalStorageHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static LocalStorageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStorageHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE catalystLocalStorage (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // deleteStorage removes the whole database file, not just the table, and then the table is
        // recreated on the given handle.
        if(oldVersion != newVersion) {
            deleteStorage();
            onCreate(db);
        }
    }

    private synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    private synchronized boolean deleteStorage() {
        closeDatabase();
        return context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Trace: the first getWritableDatabase fails, the thread sleeps 30 ms and numRetries becomes
     * 1. The second attempt deletes the stored database first and tries again. If that also fails,
     * numRetries reaches 2, the loop ends and the last SQLiteException is thrown. An interrupt
     * during the sleep sets the interrupt flag again rather than stopping the retry.
     */
    synchronized boolean openDatabase() {
        if (database != null && database.isOpen()) {
            return true;
        }
        int numRetries = 0;
        SQLiteException lastSQLiteException = null;
        while (true) {
            try {
                if (numRetries > 0) {
                    deleteStorage();
                }
                database = getWritableDatabase();
                break;
            } catch (SQLiteException e) {
                lastSQLiteException = e;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException interruptedException) {
                Thread.currentThread().interrupt();
            }
            numRetries = numRetries + 1;
            if (numRetries >= 2) {
                break;
            }
        }
        if (database == null) {
            throw lastSQLiteException;
        }
        database.setMaximumSize(maxSize);
        return true;
    }

    public synchronized SQLiteDatabase getDatabase() {
        openDatabase();
        return database;
    }
}
