/*
 * Opens a per-app SQLite database whose file name embeds the appId. At schema version 8 it keeps
 * two tables: an agenda log of typed, per-account records and a history log of packed data.
 * onCreate builds both tables. onUpgrade from any version below 8 drops seven older tables and
 * rebuilds the two current ones empty. getSQLiteDatabase hands out a writable database or null,
 * and callers close it through closeSQLiteDatabase.
 */
package com.dataeye.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DCDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes Android call onUpgrade, but onUpgrade acts only when oldVersion is below
     * 8, so a move to 9 changes nothing until a matching branch is added.
     */
    private static final int DATABASEVERSION = 8;
    /**
     * %1$s takes the appId, so appId "abc" gives the file dataeye_database_abc.db.
     */
    private static String DATABASENAME = "dataeye_database_%1$s.db";

    public static final String TBPaymentName = "dataeye_payment";
    public static final String TBEventName = "dataeye_event";
    public static final String TBOnlineName = "dataeye_online";
    public static final String TBOssName = "dataeye_oss";
    public static final String TBUserName = "dataeye_user";
    public static final String TBErrorReport = "dataeye_error_report";
    public static final String TBAgendaLog = "dataeye_agenda_log";
    public static final String TBDeviceName = "dataeye_device";

    public static final String TBHistoryLog = "dataeye_history_log";

    private final String DROP_TABLE_AGENDA_LOG = "DROP TABLE IF EXISTS " + TBAgendaLog;
    private final String DROP_TABLE_HISTORY_LOG = "DROP TABLE IF EXISTS " + TBHistoryLog;
    private final String DROP_TABLE_DEVICE = "DROP TABLE IF EXISTS " + TBDeviceName;
    private final String DROP_TABLE_USER = "DROP TABLE IF EXISTS " + TBUserName;

    /**
     * These five tables are only dropped, during an upgrade; nothing here creates them.
     */
    private final String DROP_TABLE_ONLINE = "DROP TABLE IF EXISTS " + TBOnlineName;
    private final String DROP_TABLE_PAYMENT = "DROP TABLE IF EXISTS " + TBPaymentName;
    private final String DROP_TABLE_OSS = "DROP TABLE IF EXISTS " + TBOssName;
    private final String DROP_TABLE_EVENT = "DROP TABLE IF EXISTS " + TBEventName;
    private final String DROP_TABLE_ERRORREPORT = "DROP TABLE IF EXISTS " + TBErrorReport;

    /**
     * Every data column is NOT NULL with an empty default. AUTOINCREMENT keeps SQLite from reusing
     * the _id of a deleted row. The type column holds AgendaLogType values.
     */
    private final String CREATE_TABLE_AGENDA_LOG = "CREATE TABLE " + TBAgendaLog + "  (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "type VARCHAR not null default '' , account_id VARCHAR not null default '' , agenda_data TEXT not null default ''  " +
            " )";
    private final String CREATE_TABLE_HISTORY_LOG = "CREATE TABLE " + TBHistoryLog + "  (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "history_data VARCHAR not null default ''  " +
            " )";

    /**
     * Each appId gets its own database file, so two apps' records never share tables.
     */
    public DCDatabaseHelper(Context context, String appId) {
        super(context, String.format(DATABASENAME, appId), null, DATABASEVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAgendaLogTable(db);
        createHistoryLogTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version from 1 to 7 lands here. The create helpers drop before they create, so
        // existing agenda and history rows are lost as well.
        if (oldVersion < 8) {
            db.execSQL(DROP_TABLE_DEVICE);
            db.execSQL(DROP_TABLE_USER);
            db.execSQL(DROP_TABLE_ONLINE);
            db.execSQL(DROP_TABLE_PAYMENT);
            db.execSQL(DROP_TABLE_OSS);
            db.execSQL(DROP_TABLE_EVENT);
            db.execSQL(DROP_TABLE_ERRORREPORT);

            createAgendaLogTable(db);
            createHistoryLogTable(db);
        }
    }

    /**
     * Dropping first lets the same helper serve both onCreate and onUpgrade even when the table
     * already exists.
     */
    private void createAgendaLogTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_AGENDA_LOG);
        db.execSQL(CREATE_TABLE_AGENDA_LOG);
    }

    private void createHistoryLogTable(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_HISTORY_LOG);
        db.execSQL(CREATE_TABLE_HISTORY_LOG);
    }

    /**
     * Returns null when opening fails, after logging the error, so callers must null-check before
     * use.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            DCLogger.self("Invoke getSQLiteDatabase error, reason:" + e.getMessage(), e);
        }
        return db;
    }

    public void closeSQLiteDatabase(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    /**
     * Tags stored in the agenda log's type column; the query methods in DCDatabaseManager filter
     * rows by them.
     */
    public final class AgendaLogType {
        public static final String ONLINE = "online";
        public static final String EVENT = "event";
        public static final String BEFORELOGINEVENT = "before_login_event";
        public static final String OSS = "oss";
        public static final String PAYMENT = "payment";
        public static final String ERRORREPORT = "errorreport";
    }
}
