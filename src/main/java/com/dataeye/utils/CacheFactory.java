package com.dataeye.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dataeye.DCConfigParams;
import com.dataeye.data.AccountInfo;
import com.dataeye.data.DCSync;
import com.dataeye.data.ErrorReport;
import com.dataeye.data.OSS;
import com.dataeye.data.Online;
import com.dataeye.data.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The library's start and state: the game calls init once from its activity, then onResume and
 * onPause with its lifecycle. Stored records reach the sync server through uploadAsync.
 */
public class CacheFactory {

    /**
     * In mode 2 the account is the default one until the game logs in, and DCDatabaseManager's
     * queries merge the default account's rows into the current account's. In mode 1 the device
     * uid is the account.
     */
    public static int reportMode = 2;
    /**
     * 0: the channel comes from init or the manifest; 2: from the Wo file; 1: from the MM file.
     */
    public static int channelConfig = 0;
    public static boolean isLimitVersion = false;
    public static boolean isAdTracking = false;
    public static boolean initSucess = false;
    public static int postErrorCount = 0;
    /** A pause longer than this (ms) ends the session. */
    public static int CHECK_INTERRUPT_TIME_SPAN = DCConfig.Default_SessionPeriod;
    public static int uploadIntervalTime = DCConfig.Default_UploadPeriod;

    static final String SPKEY_SESSION_START = "DC_SESSION_START";
    static final String SPKEY_SESSION_PAUSE = "DC_SESSION_PAUSE";

    private static Context context = null;
    private static List<String> hostList = new ArrayList<String>(Collections.singletonList(DCConfig.DC_DEFAULT_HOST));
    private static String currentHost = DCConfig.DC_DEFAULT_HOST;
    private static long lastUploadTime = 0;

    public static Context getContext() {
        return context;
    }

    /**
     * The start runs on DBAsyncUtil's thread, and this waits for it: the device details that
     * DCProject.init posts there are then read only after AccountFactory.init has set the paths
     * they use.
     */
    public static void init(final Context context, final String appId, final String channelId) {
        final CountDownLatch started = new CountDownLatch(1);
        DBAsyncUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    start(context, appId, channelId);
                } catch (Throwable t) {
                    DCLogger.e("Analytics start error", t);
                } finally {
                    started.countDown();
                }
            }
        });
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void start(Context ctx, String appId, String channelId) {
        context = ctx.getApplicationContext();
        DCLogger.traceLogging();
        DCProject.init(ctx, appId, channelId);
        if (!DCProject.isDeviceInit) {
            return;
        }
        DCSharedPreferences.initSharedPreferences(ctx, DCProject.appId);
        DCProject.appVersion = DCUtils.getAppVersion(ctx);
        DCDatabaseManager.initInstance(ctx, DCProject.appId);
        DCConfigParamsUtils.init();
        initSucess = true;
        AccountFactory.init(ctx);
        ErrorHandler.init(ctx);
        DCConfigParamsUtils.update(true, null);
    }

    /**
     * A session begins at a resume. A pause longer than CHECK_INTERRUPT_TIME_SPAN ends it: it is
     * stored as an Online and a new one begins. A shorter pause continues it.
     */
    public static void onResume(Context ctx) {
        long now = System.currentTimeMillis();
        long start = DCSharedPreferences.getSharedPreferencesLong(SPKEY_SESSION_START, 0);
        long pause = DCSharedPreferences.getSharedPreferencesLong(SPKEY_SESSION_PAUSE, 0);
        if (start > 0 && pause >= start && now - pause > CHECK_INTERRUPT_TIME_SPAN) {
            saveOnline(start, pause);
            start = 0;
        }
        if (start == 0) {
            DCSharedPreferences.setSharedPreferencesLong(SPKEY_SESSION_START, now);
        }
        NotifyLoop.resume();
    }

    public static void onPause(Context ctx) {
        DCSharedPreferences.setSharedPreferencesLong(SPKEY_SESSION_PAUSE, System.currentTimeMillis());
        new DCUpload(ctx).start();
    }

    private static void saveOnline(long start, long pause) {
        AccountInfo account = AccountFactory.getCurrentAccountInfo();
        int onlineTime = (int) ((pause - start) / 1000);
        Online online = new Online((int) (start / 1000), onlineTime, account != null ? account.level : 0,
                account != null && account.lastOnline == 0);
        DCDatabaseManager.getInstance().insertOnlineAsync(AccountFactory.getCurrentAccountId(), online);
        if (account != null) {
            account.lastOnline = pause / 1000;
            account.totalOnline += onlineTime;
            AccountFactory.saveAccountInfo(account);
        }
    }

    public static void addOss2DBAsync(OSS oss) {
        DCDatabaseManager.getInstance().insertOssAsync(AccountFactory.getCurrentAccountId(), oss);
    }

    public static void addErrorReport2DBAsync(ErrorReport errorReport) {
        DCDatabaseManager.getInstance().insertErrorReportAsync(AccountFactory.getCurrentAccountId(), errorReport);
    }

    /**
     * Sends the current account's stored records in one DCSync, and deletes them. A sync that does
     * not get through is kept in the history log. With no records, only an activation is sent.
     */
    public static void uploadAsync(final boolean isActivate) {
        DBAsyncUtil.dbUpload(new DBAsyncUtil.DBAsync<Object>() {
            @Override
            public void callback(Object result, SQLiteDatabase db) {
                upload(isActivate, db);
            }
        });
    }

    private static void upload(boolean isActivate, SQLiteDatabase db) {
        DCDatabaseManager manager = DCDatabaseManager.getInstance();
        AccountInfo account = AccountFactory.getCurrentAccountInfo();
        String accountId = AccountFactory.getCurrentAccountId();

        DCSync sync = new DCSync();
        sync.appId = DCProject.appId;
        sync.channelId = DCProject.channelId;
        sync.uid = AccountFactory.getUid();
        sync.accountId = accountId;
        sync.userInfo = new UserInfo();
        sync.userInfo.actTime = AccountFactory.actTime;
        sync.userInfo.accountNum = AccountFactory.accountNum;
        if (account != null) {
            sync.accountType = account.accountType;
            sync.gender = account.gender;
            sync.age = account.age;
            sync.gameServer = account.gameServer;
            sync.userTag = account.tag;
            sync.totalOnlineTime = account.totalOnline;
            sync.userInfo.accountName = account.accountName;
            sync.userInfo.regTime = account.regTime;
        }
        sync.resolution = DCUtils.getResolution(context);
        sync.operSystem = DCUtils.getOSVersion();
        sync.brand = DCUtils.getBrand();
        sync.netType = DCUtils.getNetwork(context);
        sync.appVersion = DCProject.appVersion;
        sync.deviceDetail = DCProject.deviceDetail;

        sync.onlineList = manager.queryOnlineList(accountId, db);
        sync.paymentList = manager.queryPaymentList(accountId, db);
        sync.eventList = manager.queryEventList(accountId, db);
        sync.eventList.addAll(manager.queryBeforeLoginEventList(db));
        sync.ossList = manager.queryOSSList(accountId, db);
        sync.errorReportList = manager.queryErrorList(db);
        if (DCDatabaseManager.idList.isEmpty() && !isActivate) {
            return;
        }

        boolean sent = send(sync);
        if (!sent) {
            manager.insertHistoryLog(sync, db);
        }
        if (!DCDatabaseManager.idList.isEmpty()) {
            manager.deleteAgendaLogByID(db, DCDatabaseManager.idList);
        }
        DCDatabaseManager.clearIdList();
        lastUploadTime = System.currentTimeMillis();

        if (sent && isActivate) {
            AccountFactory.setActTime(DCUtils.getCurrentTime());
        }
        // Once an upload got through, the account-create event stops repeating at each login.
        if (sent && accountId.equals(AccountFactory.getCurrentAccountId()) && AccountFactory.getCurrentAccountInfo() != null
                && !DCConfig.DC_DEFAULT_ACCOUNTID.equals(accountId) && !AccountFactory.isReg()) {
            AccountFactory.setRegTime(DCUtils.getCurrentTime());
        }
    }

    /**
     * Sends each sync of the history log, and deletes each one that gets through.
     */
    public static void uploadHistoryDataAsync() {
        DBAsyncUtil.dbUpload(new DBAsyncUtil.DBAsync<Object>() {
            @Override
            public void callback(Object result, SQLiteDatabase db) {
                DCDatabaseManager manager = DCDatabaseManager.getInstance();
                for (Map.Entry<Integer, DCSync> entry : manager.queryHistoryLog(db).entrySet()) {
                    if (send(entry.getValue())) {
                        manager.deleteHistoryLogByID(db, entry.getKey());
                    }
                }
            }
        });
    }

    private static boolean send(DCSync sync) {
        try {
            return DCUtils.postDcSync(currentHost, sync);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Seconds since the last upload.
     */
    public static long getLastUpdateDuration() {
        return (System.currentTimeMillis() - lastUploadTime) / 1000;
    }

    /**
     * The sync hosts come from the online config, or are the default host. The current host is
     * the last one that worked while the list still has it.
     */
    public static void buildHostList() {
        List<String> hosts = new ArrayList<String>();
        for (String host : DCConfigParams.getParameterString(DCConfig.DESelf_Key_Hosts, "").split(",")) {
            if (!TextUtils.isEmpty(host.trim())) {
                hosts.add(host.trim());
            }
        }
        if (hosts.isEmpty()) {
            hosts.add(DCConfig.DC_DEFAULT_HOST);
        }
        String lastHost = DCSharedPreferences.getSharedPreferencesString(DCConfig.DC_SPKEY_CURRENT_HOST, "");
        hostList = hosts;
        currentHost = hosts.contains(lastHost) ? lastHost : hosts.get(0);
    }

    public static void switchSyncHost() {
        currentHost = hostList.get((hostList.indexOf(currentHost) + 1) % hostList.size());
        DCLogger.self("sync host switched to " + currentHost);
    }
}
