/*
 * Stores tracked records in the helper's two tables as hex text of their Jce bytes. The async
 * writers serialize a JceStruct, hex-encode it and pass the SQL to DBAsyncUtil, while
 * insertHistoryLog writes straight to a database the caller supplies. The query methods read
 * agenda rows newest first, decode each back into its type, and append each row's _id to the
 * shared static idList. A caller can then pass idList to deleteAgendaLogByID to remove exactly the
 * rows it read, and clearIdList resets the list for the next round. initInstance must run before
 * getInstance or getDBHelper, which return null until then.
 */
package com.dataeye.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dataeye.data.DCSync;
import com.dataeye.data.ErrorReport;
import com.dataeye.data.Event;
import com.dataeye.data.OSS;
import com.dataeye.data.Online;
import com.dataeye.data.Payment;
import com.dataeye.protocol.HexUtil;
import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DCDatabaseManager {
    private static DCDatabaseManager instance;
    private static DCDatabaseHelper dbHelper;
    /**
     * Ids gather across every agenda query until clearIdList runs, so two queries in a row leave
     * both result sets' ids here.
     */
    public static ArrayList<Integer> idList = new ArrayList<Integer>();

    public static DCDatabaseManager getInstance() {
        return instance;
    }

    public static void clearIdList() {
        idList.clear();
    }

    /**
     * Only the first call creates the manager; a later call with a different appId still keeps the
     * first database.
     */
    public static void initInstance(Context context, String appId) {
        if (null == instance) {
            instance = new DCDatabaseManager(context, appId);
        }
    }

    public static DCDatabaseHelper getDBHelper() {
        return dbHelper;
    }

    /**
     * dbHelper is static, so getDBHelper returns the helper built by the single instance.
     */
    private DCDatabaseManager(Context context, String appId) {
        dbHelper = new DCDatabaseHelper(context, appId);
    }

    public void insertAgendaLogAsync(String type, String accountId, JceStruct jce) {
        // No _id is supplied, so the primary key never conflicts and each call adds a new row; "or
        // replace" never replaces anything here.
        String sql = "insert  or replace into " + DCDatabaseHelper.TBAgendaLog + "(type,account_id ,agenda_data)  values(?,?,?)";
        DBAsyncUtil.execSQL(sql, new Object[]{type, accountId, HexUtil.bytes2HexStr(jce.toByteArray())});
    }

    public void insertHistoryLogAsync(String type, String accountId, JceStruct jce) {
        String sql = "insert  or replace into " + DCDatabaseHelper.TBHistoryLog + "( history_data )  values( ? )";
        DBAsyncUtil.execSQL(sql, new Object[]{HexUtil.bytes2HexStr(jce.toByteArray())});
    }

    /**
     * Runs at once on the caller's database instead of the async handler, so the write takes part
     * in whatever the caller is doing on that connection.
     */
    public void insertHistoryLog(JceStruct jce, SQLiteDatabase db) {
        String sql = "insert  or replace into " + DCDatabaseHelper.TBHistoryLog + "( history_data )  values( ? )";
        db.execSQL(sql, new Object[]{HexUtil.bytes2HexStr(jce.toByteArray())});
    }

    public void insertOnlineAsync(String accountID, Online online) {
        // Each of these wrappers only fixes the AgendaLogType tag; serialization and the async
        // write happen in insertAgendaLogAsync.
        insertAgendaLogAsync(DCDatabaseHelper.AgendaLogType.ONLINE, accountID, online);
    }


    public void insertEventAsync(String accountID, Event event) {
        insertAgendaLogAsync(DCDatabaseHelper.AgendaLogType.EVENT, accountID, event);
    }

    public void insertBeforeLoginEventAsync(String accountID, Event event) {
        insertAgendaLogAsync(DCDatabaseHelper.AgendaLogType.BEFORELOGINEVENT, accountID, event);
    }

    public void insertOssAsync(String accountID, OSS oss) {
        insertAgendaLogAsync(DCDatabaseHelper.AgendaLogType.OSS, accountID, oss);
    }

    public void insertErrorReportAsync(String accountID, ErrorReport errorReport) {
        insertAgendaLogAsync(DCDatabaseHelper.AgendaLogType.ERRORREPORT, accountID, errorReport);
    }


    public void insertPaymentAsync(String accountID, Payment payment) {
        insertAgendaLogAsync(DCDatabaseHelper.AgendaLogType.PAYMENT, accountID, payment);
    }

    public ArrayList<Online> queryOnlineList(String accountID, SQLiteDatabase db) {

        Cursor c = null;
        // In report mode 2 the query also returns rows saved under DC_DEFAULT_ACCOUNTID, and their
        // ids go into idList too, so a later delete by idList removes them as well.
        if (CacheFactory.reportMode == 2) {
            c = db.query(DCDatabaseHelper.TBAgendaLog, null,
                    "( account_id=? or account_id=? )" + " and type=?  ", new String[]{accountID, DCConfig.DC_DEFAULT_ACCOUNTID,
                            DCDatabaseHelper.AgendaLogType.ONLINE}, null, null, " _id desc ", null);
        } else {
            c = db.query(DCDatabaseHelper.TBAgendaLog, null, "account_id=? " + " and type=?  ", new String[]{accountID,
                    DCDatabaseHelper.AgendaLogType.ONLINE}, null, null, " _id desc ", null);
        }
        ArrayList<Online> onlineList = new ArrayList<Online>();
        try {
            // An empty cursor skips the loop, giving an empty list and leaving idList unchanged.
            if (c.getCount() != 0) {
                c.moveToFirst();
                do {
                    int _id = c.getInt(c.getColumnIndex("_id"));
                    // The id is recorded before decoding. If a row fails to decode, its id stays
                    // in idList, its object is not returned, and the catch ends the loop, so later
                    // rows are neither returned nor recorded.
                    idList.add(_id);
                    String onlineStr = c.getString(c.getColumnIndex("agenda_data"));

                    Online online = new Online();
                    JceInputStream jis = new JceInputStream(HexUtil.hexStr2Bytes(onlineStr));
                    online.readFrom(jis);
                    onlineList.add(online);
                } while (c.moveToNext());
            }
        } catch (Throwable e) {

        } finally {
            // The cursor is closed on every path, including after a decode failure.
            c.close();
        }
        return onlineList;
    }


    public ArrayList<Payment> queryPaymentList(String accountID, SQLiteDatabase db) {

        Cursor c = null;
        // Same account and report-mode rule as queryOnlineList, with PAYMENT rows decoded into
        // Payment objects.
        if (CacheFactory.reportMode == 2) {
            c = db.query(DCDatabaseHelper.TBAgendaLog, null,
                    "( account_id=? or  account_id=? )" + " and type=? ", new String[]{accountID, DCConfig.DC_DEFAULT_ACCOUNTID,
                            DCDatabaseHelper.AgendaLogType.PAYMENT}, null, null, " _id desc ", null);
        } else {
            c = db.query(DCDatabaseHelper.TBAgendaLog, null, "account_id=?" + " and type=? ", new String[]{accountID,
                    DCDatabaseHelper.AgendaLogType.PAYMENT}, null, null, " _id desc ", null);
        }

        ArrayList<Payment> paymentList = new ArrayList<Payment>();
        try {
            if (c.getCount() != 0) {
                c.moveToFirst();
                do {
                    int _id = c.getInt(c.getColumnIndex("_id"));
                    idList.add(_id);

                    String paymentStr = c.getString(c.getColumnIndex("agenda_data"));

                    Payment payment = new Payment();
                    JceInputStream jis = new JceInputStream(HexUtil.hexStr2Bytes(paymentStr));
                    payment.readFrom(jis);
                    paymentList.add(payment);
                } while (c.moveToNext());
            }

        } catch (Throwable e) {

        } finally {
            c.close();
        }
        return paymentList;

    }

    public ArrayList<Event> queryEventList(String accountID, SQLiteDatabase db) {

        Cursor c = null;
        // Same selection rule as queryOnlineList, limited to EVENT rows; BEFORELOGINEVENT rows are
        // read only by queryBeforeLoginEventList.
        if (CacheFactory.reportMode == 2) {
            c = db.query(DCDatabaseHelper.TBAgendaLog, null, "( account_id=? or account_id=? )" + " and type=? ", new String[]{
                    accountID, DCConfig.DC_DEFAULT_ACCOUNTID, DCDatabaseHelper.AgendaLogType.EVENT}, null, null, " _id desc ", null);
        } else {
            c = db.query(DCDatabaseHelper.TBAgendaLog, null, " account_id=?" + " and type=? ", new String[]{accountID,
                    DCDatabaseHelper.AgendaLogType.EVENT}, null, null, " _id desc ", null);

        }

        ArrayList<Event> eventList = new ArrayList<Event>();

        try {
            if (c.getCount() != 0) {
                c.moveToFirst();
                do {
                    int _id = c.getInt(c.getColumnIndex("_id"));
                    idList.add(_id);

                    String eventStr = c.getString(c.getColumnIndex("agenda_data"));

                    Event event = new Event();
                    JceInputStream jis = new JceInputStream(HexUtil.hexStr2Bytes(eventStr));
                    event.readFrom(jis);
                    eventList.add(event);
                } while (c.moveToNext());
            }

        } catch (Throwable e) {

        } finally {
            c.close();
        }
        return eventList;
    }


    public ArrayList<Event> queryBeforeLoginEventList(SQLiteDatabase db) {
        // There is no account filter, so before-login events from every account are returned and
        // their ids recorded.
        Cursor c = db.query(DCDatabaseHelper.TBAgendaLog, null, "type=? ", new String[]{
                DCDatabaseHelper.AgendaLogType.BEFORELOGINEVENT}, null, null, " _id desc ", null);

        ArrayList<Event> eventList = new ArrayList<Event>();

        try {
            if (c.getCount() != 0) {
                c.moveToFirst();
                do {
                    int _id = c.getInt(c.getColumnIndex("_id"));
                    idList.add(_id);

                    String eventStr = c.getString(c.getColumnIndex("agenda_data"));

                    Event event = new Event();
                    JceInputStream jis = new JceInputStream(HexUtil.hexStr2Bytes(eventStr));
                    event.readFrom(jis);
                    eventList.add(event);
                } while (c.moveToNext());
            }

        } catch (Throwable e) {

        } finally {
            c.close();
        }
        return eventList;
    }


    public ArrayList<OSS> queryOSSList(String accountID, SQLiteDatabase db) {

        Cursor c = null;
        if (CacheFactory.reportMode == 2) {
            // Same selection rule as queryOnlineList, limited to OSS rows.
            c = db.query(DCDatabaseHelper.TBAgendaLog, null, "( account_id=? or account_id=? )" + " and type=?",
                    new String[]{accountID, DCConfig.DC_DEFAULT_ACCOUNTID, DCDatabaseHelper.AgendaLogType.OSS}, null, null, "_id desc", null);
        } else {
            c = db.query(DCDatabaseHelper.TBAgendaLog, null, " account_id=? " + " and type=?", new String[]{accountID,
                    DCDatabaseHelper.AgendaLogType.OSS}, null, null, "_id desc", null);
        }

        ArrayList<OSS> ossList = new ArrayList<OSS>();
        try {
            if (c.getCount() != 0) {
                c.moveToFirst();
                do {
                    int _id = c.getInt(c.getColumnIndex("_id"));
                    idList.add(_id);
                    String ossStr = c.getString(c.getColumnIndex("agenda_data"));

                    OSS oss = new OSS();
                    JceInputStream jis = new JceInputStream(HexUtil.hexStr2Bytes(ossStr));
                    oss.readFrom(jis);
                    ossList.add(oss);
                } while (c.moveToNext());
            }

        } catch (Throwable e) {

        } finally {
            c.close();
        }
        return ossList;
    }

    public ArrayList<ErrorReport> queryErrorList(SQLiteDatabase db) {
        // Error reports are read for all accounts, because only the type is matched.
        Cursor c = db.query(DCDatabaseHelper.TBAgendaLog, null, " type=?", new String[]{
                DCDatabaseHelper.AgendaLogType.ERRORREPORT}, null, null, "_id desc", null);
        ArrayList<ErrorReport> errorReportList = new ArrayList<ErrorReport>();
        try {
            if (c.getCount() != 0) {
                c.moveToFirst();
                do {
                    int _id = c.getInt(c.getColumnIndex("_id"));
                    idList.add(_id);
                    String errorReportStr = c.getString(c.getColumnIndex("agenda_data"));

                    ErrorReport errorReport = new ErrorReport();
                    JceInputStream jis = new JceInputStream(HexUtil.hexStr2Bytes(errorReportStr));
                    errorReport.readFrom(jis);
                    errorReportList.add(errorReport);
                } while (c.moveToNext());
            }

        } catch (Throwable e) {

        } finally {
            c.close();
        }
        return errorReportList;
    }

    /**
     * Rows are keyed by _id so a caller can delete each packet on its own with
     * deleteHistoryLogByID. idList is not touched. HashMap iteration order is unspecified, so the
     * newest-first ordering of the query is not kept in the result.
     */
    public HashMap<Integer, DCSync> queryHistoryLog(SQLiteDatabase db) {
        Cursor c = db.query(DCDatabaseHelper.TBHistoryLog, new String[]{"*"}, null, null, null, null,
                " _id desc ", null);

        HashMap<Integer, DCSync> data = new HashMap<Integer, DCSync>();

        try {
            if (c.getCount() != 0) {
                c.moveToFirst();
                do {
                    int id = c.getInt(c.getColumnIndex("_id"));
                    String dcSyncStr = c.getString(c.getColumnIndex("history_data"));

                    DCSync dcSync = new DCSync();
                    JceInputStream jis = new JceInputStream(HexUtil.hexStr2Bytes(dcSyncStr));
                    dcSync.readFrom(jis);
                    data.put(id, dcSync);
                } while (c.moveToNext());
            }

        } catch (Throwable e) {

        } finally {
            c.close();
        }
        return data;
    }

    /**
     * The parameter shadows the static idList. The ids are joined with commas, so [3, 7, 9] gives
     * DELETE FROM dataeye_agenda_log WHERE _id IN (3,7,9).
     */
    public void deleteAgendaLogByID(SQLiteDatabase db, List<Integer> idList) {
        String ids = TextUtils.join(",", idList.toArray());
        String sql = String.format("DELETE FROM %s WHERE _id IN (%s)", DCDatabaseHelper.TBAgendaLog, ids);
        db.execSQL(sql);
    }


    /**
     * 删除指定ID的历史数据包
     *
     * @param db
     * @param id 数据包的ID
     */
    public void deleteHistoryLogByID(SQLiteDatabase db, Integer id) {
        // The id is turned into text by concatenation, so 5 gives WHERE _id = 5, and a null id
        // gives WHERE _id = null, which matches no row.
        String sql = String.format("DELETE FROM %s WHERE _id = %s", DCDatabaseHelper.TBHistoryLog, id + "");
        db.execSQL(sql);
    }


}
