/*
 * Tracks a device identity and the analytics account behind it, and reports device-activation,
 * account-creation and app-update events. init must run first: it builds the storage paths, loads
 * or creates a "uid|actTime" record, logs into an account, and compares the stored app version
 * with the installed one. Each account record is kept twice: as a hex-encoded serialized
 * AccountInfo in shared preferences (a legacy key or an appId-prefixed key) and as a file named by
 * the md5 of the account id. The uid, activation time, account count and current account are
 * static state shared by every method, so the setters and isReg/isPay need a logged-in account.
 */
package com.dataeye.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.DCEvent;
import com.dataeye.data.AccountInfo;
import com.dataeye.protocol.HexUtil;
import com.dataeye.protocol.JceInputStream;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Holds all state in static fields, so there is one device identity and one current account per
 * process.
 */
public class AccountFactory {

    /**
     * Directory for the "oid" file read and written by generateDEID, built per package name by
     * initPath.
     */
    public static String DEID_SAVE_PATH_SDCARD_DIR = "";

    /**
     * Legacy uid directory keyed by package name; readUidFromSD still reads it first, but nothing
     * here writes to it.
     */
    public static String UID_SAVE_PATH_SDCARD_DIR = "";
    /**
     * The two NEW_ uid directories are keyed by DCProject.appId; writeUidSD picks the sdcard one
     * when a card exists, otherwise the files one.
     */
    public static String NEW_UID_SAVE_PATH_SDCARD_DIR = "";
    public static String NEW_UID_SAVE_PATH_FILES_DIR = "";

    /**
     * Legacy account directory, read first by readAccountFromSD; saveAccountInfo only writes the
     * NEW_ account directories below.
     */
    public static String ACCOUNT_SAVE_PATH_SDCARD_DIR = "";
    public static String NEW_ACCOUNT_SAVE_PATH_SDCARD_DIR = "";
    public static String NEW_ACCOUNT_SAVE_PATH_FILES_DIR = "";

    public static String UID_SAVE_FILE_NAME = "uid";
    public static String DEID_SAVE_FILE_NAME = "oid";
    public static final String METAKEY_DC_UID = "DC_UID_ActTime";

    public static final String METAKEY_DC_ACCOUNT_PREFIX = "DC_ACCOUNT_";
    public static final String METAKEY_DC_ACCOUNT_LIST = "DC_ACCOUNT_LIST";

    /**
     * Device id loaded or generated by initUIDAndActTime; empty until init runs.
     */
    public static String uid = "";

    /**
     * Activation time from the stored "uid|actTime" record; 0 means the device has not been marked
     * active yet.
     */
    public static int actTime = 0;

    /**
     * Number of known accounts: 1 for a fresh or default account, otherwise the entry count of the
     * stored account list.
     */
    public static int accountNum = 0;

    /**
     * Null before login and after logout; isReg, isPay and every setter dereference it without a
     * check.
     */
    private static AccountInfo currentAccountInfo = null;
    /**
     * Replaced by a new task on each login; logout cancels whichever task is current.
     */
    public static DCLoginTask loginTask = new DCLoginTask();

    /**
     * Must run before any uid, account or DEID read or write, since those paths stay empty strings
     * until now. Legacy paths fall back to the package files directory when there is no sdcard,
     * but the NEW_..._SDCARD_DIR paths are always built from getSdcardPath.
     */
    private static void initPath(Context context) {
        String pkgName = context.getApplicationContext().getPackageName();
        if (DCUtils.isSdcardExists()) {
            UID_SAVE_PATH_SDCARD_DIR = DCUtils.getSdcardPath(context) + File.separator + ".SystemService"
                    + File.separator + pkgName + File.separator;
            ACCOUNT_SAVE_PATH_SDCARD_DIR = DCUtils.getSdcardPath(context) + File.separator + pkgName + File.separator + ".account" + File.separator;
            DEID_SAVE_PATH_SDCARD_DIR = DCUtils.getSdcardPath(context) + File.separator + ".SystemService"
                    + File.separator + "DEID" + File.separator + pkgName + File.separator;
        } else {
            UID_SAVE_PATH_SDCARD_DIR = DCUtils.getPkgFilePath(context) + File.separator + ".SystemService"
                    + File.separator + pkgName + File.separator;
            ACCOUNT_SAVE_PATH_SDCARD_DIR = DCUtils.getPkgFilePath(context) + File.separator + pkgName + File.separator + ".account" + File.separator;
            DEID_SAVE_PATH_SDCARD_DIR = DCUtils.getPkgFilePath(context) + File.separator + ".SystemService"
                    + File.separator + "DEID" + File.separator + pkgName + File.separator;
        }
        DCUtils.createFloder(DEID_SAVE_PATH_SDCARD_DIR);

        // The new layout keys folders by DCProject.appId, so that value must be set before init.
        NEW_UID_SAVE_PATH_SDCARD_DIR = DCUtils.getSdcardPath(context) + File.separator + ".SystemService"
                + File.separator + DCProject.appId + File.separator;
        DCUtils.createFloder(NEW_UID_SAVE_PATH_SDCARD_DIR);

        NEW_ACCOUNT_SAVE_PATH_SDCARD_DIR = DCUtils.getSdcardPath(context) + File.separator + ".SystemService"
                + File.separator + DCProject.appId + File.separator + ".account" + File.separator;
        DCUtils.createFloder(NEW_ACCOUNT_SAVE_PATH_SDCARD_DIR);

        NEW_UID_SAVE_PATH_FILES_DIR= DCUtils.getPkgFilePath(context) + File.separator + ".SystemService"
                + File.separator + DCProject.appId + File.separator;
        DCUtils.createFloder(NEW_UID_SAVE_PATH_FILES_DIR);

        NEW_ACCOUNT_SAVE_PATH_FILES_DIR = DCUtils.getPkgFilePath(context) + File.separator + ".SystemService"
                + File.separator + DCProject.appId + File.separator + ".account" + File.separator;
        DCUtils.createFloder(NEW_ACCOUNT_SAVE_PATH_FILES_DIR);
    }

    private static final String SPKEY_DC_APP_VERSIONCODE = "DC_APP_VERSIONCODE";
    private static final String SPKEY_DC_APP_VERSIONNAME = "DC_APP_VERSIONNAME";

    /**
     * Only a change of version code raises the event. Example: stored "5"/"1.0" and installed
     * "6"/"1.1" report the old and new values and then store "6"/"1.1"; installed "5"/"1.0a"
     * changes nothing.
     */
    public static void doAppUpdate(Context context) {
        String oldVersionCode = DCSharedPreferences.getSharedPreferencesString(SPKEY_DC_APP_VERSIONCODE, "");
        String oldVersionName = DCSharedPreferences.getSharedPreferencesString(SPKEY_DC_APP_VERSIONNAME, "");

        String newVersionCode = DCUtils.getVersionCode(context);
        String newVersionName = DCUtils.getVersionName(context);
        // First run: there is nothing to compare against, so the installed version is stored
        // without an event.
        if (TextUtils.isEmpty(oldVersionCode)) {
            DCSharedPreferences.setSharedPreferences(SPKEY_DC_APP_VERSIONCODE, newVersionCode);
            DCSharedPreferences.setSharedPreferences(SPKEY_DC_APP_VERSIONNAME, newVersionName);
        } else if ((!TextUtils.isEmpty(oldVersionCode)) && (!TextUtils.isEmpty(oldVersionName))) {
            if (!newVersionCode.equals(oldVersionCode)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("updateTime", "" + DCUtils.getCurrentTime());
                params.put("uid", uid);

                // The device fields are gathered the same way as in doDeviceActive; imei2 is sent
                // only when the list holds exactly two entries.
                String mac = DCUtils.getMacAddress(context);
                List<String> imeis = SimInfoUtils.getImeiList(context);
                String imei1 = "";
                String imei2 = "";
                if (imeis != null && imeis.size() > 0) {
                    imei1 += imeis.get(0);
                }
                if (imeis != null && imeis.size() == 2) {
                    imei2 += imeis.get(1);
                }
                String adrId = DCUtils.getAndroidId(context);

                params.put("mac", "" + mac);
                if (!TextUtils.isEmpty(imei1)) {
                    params.put("imei1", "" + imei1);
                }
                if (!TextUtils.isEmpty(imei2)) {
                    params.put("imei2", "" + imei2);
                }
                params.put("adrId", "" + adrId);
                params.put("oldVersionCode", oldVersionCode);
                params.put("oldVersionName", oldVersionName);
                params.put("newVersionCode", newVersionCode);
                params.put("newVersionName", newVersionName);
                DCEvent.onEvent("_DESelf_App_Update", params);

                DCSharedPreferences.setSharedPreferences(SPKEY_DC_APP_VERSIONCODE, newVersionCode);
                DCSharedPreferences.setSharedPreferences(SPKEY_DC_APP_VERSIONNAME, newVersionName);
                // Sends the update event right away instead of waiting for the next scheduled
                // upload.
                CacheFactory.uploadAsync(false);
            }

        } else {
            DCSharedPreferences.setSharedPreferences(SPKEY_DC_APP_VERSIONCODE, newVersionCode);
            DCSharedPreferences.setSharedPreferences(SPKEY_DC_APP_VERSIONNAME, newVersionName);
        }
    }

    public static void init(Context context) {
        initPath(context);

        // Read before initUIDAndActTime, which may recreate the preference record from the uid
        // file. Example: preferences cleared but file holding "abc|777" gives true here, although
        // the recreated record alone would give false.
        boolean needReportAct = needReportActForTracking();

        String[] uidVal = initUIDAndActTime();
        uid = uidVal[0];
        // Assumes the record has the form "uid|number"; a record without '|' or with a non-numeric
        // second field throws here.
        actTime = Integer.valueOf(uidVal[1]);

        // Report mode 1 logs in with the device uid as account id; any other mode uses the default
        // account, which skips the account-create event and the login task.
        if (CacheFactory.reportMode == 1) {
            login();
        } else {
            login(DCConfig.DC_DEFAULT_ACCOUNTID);
        }

        // Requests an upload (the true flag) while the device is still not activated.
        if (!isAct()) {
            CacheFactory.uploadAsync(true);
        }

        if (needReportAct) {
            int trackingActTime = DCUtils.getCurrentTime();
            // Activation reports an id from generateUIDForGAV2, not the stored uid.
            doDeviceActive(context, trackingActTime);
            DCLogger.i("New Device Actived for tracking: uid=" + uid + "; trackingActTime= " + trackingActTime);
            CacheFactory.uploadAsync(false);
        }

        doAppUpdate(context);
    }

    private static void doDeviceActive(Context context, int trackingActTime) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actTime", "" + trackingActTime);
        params.put("uid", generateUIDForGAV2(context));

        String mac = DCUtils.getMacAddress(context);
        List<String> imeis = SimInfoUtils.getImeiList(context);
        String imei1 = "";
        String imei2 = "";
        if (imeis != null && imeis.size() > 0) {
            imei1 += imeis.get(0);
        }
        if (imeis != null && imeis.size() == 2) {
            imei2 += imeis.get(1);
        }
        String adrId = DCUtils.getAndroidId(context);

        params.put("mac", "" + mac);
        if (!TextUtils.isEmpty(imei1)) {
            params.put("imei1", "" + imei1);
        }
        if (!TextUtils.isEmpty(imei2)) {
            params.put("imei2", "" + imei2);
        }
        params.put("adrId", "" + adrId);

        // Queued through onEventBeforeLogin, so the event does not depend on the account chosen in
        // init.
        DCEvent.onEventBeforeLogin("_DESelf_Device_Active", params, 0L);
    }

    public static boolean isAct() {
        return actTime != 0;
    }

    /**
     * Updates the preference records and the uid file together, so a later initUIDAndActTime reads
     * the same activation time from any source. The legacy record is updated only where it exists.
     */
    public static void setActTime(int tracingActTime) {
        // Same "uid|time" format that initUIDAndActTime splits, e.g. "abc|12345".
        String newuidAndActTime = uid + "|" + tracingActTime;
        DCSharedPreferences.setSharedPreferences(DCProject.appId + "_" + METAKEY_DC_UID, newuidAndActTime);
        if (!TextUtils.isEmpty(DCSharedPreferences.getOldSharedPreferencesString(METAKEY_DC_UID, null))) {
            DCSharedPreferences.setOldSharedPreferences(METAKEY_DC_UID, newuidAndActTime);
        }
        writeUidSD(newuidAndActTime);
        AccountFactory.actTime = tracingActTime;
    }

    public static String getUid() {
        return uid;
    }

    public static boolean isLogin() {
        // Unlike isReg and isPay, this is safe to call before login or after logout and then
        // returns false.
        return currentAccountInfo != null ? currentAccountInfo.login : false;
    }

    public static boolean isReg() {
        // Registered means a non-zero regTime on an account other than the default one; the
        // default account is never registered.
        return currentAccountInfo.regTime != 0 && !currentAccountInfo.accountId.equals(DCConfig.DC_DEFAULT_ACCOUNTID);
    }

    public static boolean isReg(AccountInfo accountInfo) {
        return accountInfo.regTime != 0 && !accountInfo.accountId.equals(DCConfig.DC_DEFAULT_ACCOUNTID);
    }

    public static boolean isPay() {
        return currentAccountInfo.payTime != 0;
    }

    public static String getCurrentAccountId() {
        // After logout this falls back to the device uid rather than returning null.
        return currentAccountInfo != null ? currentAccountInfo.accountId : getUid();

    }

    public static AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    /**
     * Uses the device uid as the account id. An already set account is kept; otherwise a stored
     * record is loaded, or a new unsaved one is created with login false.
     */
    public static void login() {
        if (currentAccountInfo == null) {
            currentAccountInfo = readAccountInfoFromFile(getUid());
            if (currentAccountInfo == null) {
                currentAccountInfo = new AccountInfo();
                currentAccountInfo.accountId = getUid();
                currentAccountInfo.login = false;
                accountNum = 1;
            }
        }

        // As long as regTime stays 0, each call to login reports the account-create event again;
        // only setRegTime changes that.
        if (!isReg()) {
            DCLogger.i("New Account Registed : accountId= " + currentAccountInfo.accountId + ", regist time:"
                    + currentAccountInfo.regTime);
            reportAccountCreateEvent(currentAccountInfo);
            CacheFactory.uploadAsync(false);
        }

        // The task is restarted only while the field is non-null, which holds unless something
        // outside this class sets it to null.
        if (loginTask != null) {
            loginTask = new DCLoginTask();
            loginTask.execute();
        }
    }

    /**
     * Logs in without a game server, so the stored gameServer is left unchanged.
     */
    public static void login(String accountId) {
        login(accountId, "");
    }

    private static void reportAccountCreateEvent(AccountInfo accountInfo) {
        String eventId = "_DESelf_Account_Create";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_DES_AccountId", accountInfo.accountId);
        params.put("createTime", "" + DCUtils.getCurrentTime());
        params.put("type", "" + accountInfo.accountType);
        params.put("gender", "" + accountInfo.gender);
        // Age is sent only when it is 0 or more, so negative ages are left out of the event.
        if (accountInfo.age >= 0) {
            params.put("age", "" + accountInfo.age);
        }

        DCEvent.onEvent(eventId, params);
    }

    public static void login(String accountId, String gameServer) {
        // The default account is built fresh each time and never saved, added to the account list
        // or given a login task.
        if (!TextUtils.isEmpty(accountId) && accountId.equals(DCConfig.DC_DEFAULT_ACCOUNTID)) {
            AccountInfo defDeInfo = new AccountInfo();
            defDeInfo.accountId = accountId;
            currentAccountInfo = defDeInfo;
            currentAccountInfo.login = false;
            if (!TextUtils.isEmpty(gameServer)) {
                currentAccountInfo.gameServer = gameServer;
            }
            accountNum = 1;
        } else {
            // For any other id, a stored record is reused and only its gameServer is updated when
            // one is given; login=true is set only on a newly created record. Both paths save
            // before the id is added to the list.
            currentAccountInfo = readAccountInfoFromFile(accountId);
            if (currentAccountInfo == null) {
                currentAccountInfo = new AccountInfo();
                currentAccountInfo.accountId = accountId;
                if (!TextUtils.isEmpty(gameServer)) {
                    currentAccountInfo.gameServer = gameServer;
                }
                currentAccountInfo.login = true;
                saveAccountInfo(currentAccountInfo);
            } else {
                if (!TextUtils.isEmpty(gameServer)) {
                    currentAccountInfo.gameServer = gameServer;
                }
                saveAccountInfo(currentAccountInfo);
            }
            add2AccountList(accountId);

            if (!isReg()) {
                DCLogger.i("New Account Registed : accountId= " + currentAccountInfo.accountId + ", regist time:"
                        + currentAccountInfo.regTime);
                reportAccountCreateEvent(currentAccountInfo);
                CacheFactory.uploadAsync(false);
            }

            if (loginTask != null) {
                loginTask = new DCLoginTask();
                loginTask.execute();
            }
        }
    }

    /**
     * Looks in order at the legacy preference key, the appId-prefixed key, and only then the
     * files. If a preference value exists but fails to decode, null is returned and the files are
     * not tried.
     */
    private static AccountInfo readAccountInfoFromFile(String accountId) {
        String accountfileName = getAccountFileName(accountId);
        String localInfo = DCSharedPreferences.getOldSharedPreferencesString(METAKEY_DC_ACCOUNT_PREFIX
                + accountfileName, "");
        if (TextUtils.isEmpty(localInfo)) {
            localInfo = DCSharedPreferences.getSharedPreferencesString(DCProject.appId + "_" + METAKEY_DC_ACCOUNT_PREFIX + accountfileName,
                    "");
        }

        AccountInfo accountInfo = null;
        if (!TextUtils.isEmpty(localInfo)) {
            try {
                byte[] info = HexUtil.hexStr2Bytes(localInfo);
                accountInfo = new AccountInfo();
                accountInfo.readFrom(new JceInputStream(info));
            } catch (Throwable e) {
                accountInfo = null;
            }
        } else {
            // 从sdcard缓存文件读取
            accountInfo = readAccountFromSD(accountId);
        }

        return accountInfo;
    }

    private static void add2AccountList(String accountId) {
        String accountIdListStr = DCSharedPreferences.getSharedPreferencesString(
                DCProject.appId + "_" + METAKEY_DC_ACCOUNT_LIST, "");
        // The list is comma-terminated, e.g. "a,b,". Prefixing "," makes the search match whole
        // ids only: for list "ab," and id "b", ",ab," does not contain ",b,", so "b" is appended.
        if (TextUtils.isEmpty(accountIdListStr) || ("," + accountIdListStr).indexOf("," + accountId + ",") < 0) {
            accountIdListStr += (accountId + ",");
            DCSharedPreferences.setSharedPreferences(DCProject.appId + "_" + METAKEY_DC_ACCOUNT_LIST,
                    accountIdListStr);
        }
        // split drops the trailing empty entry, so "a,b," counts as 2 accounts.
        String[] accountIdArray = accountIdListStr.split(",");
        accountNum = accountIdArray.length;
    }

    /**
     * After this, the setters, isReg and isPay throw until login runs again.
     */
    public static void logout() {
        currentAccountInfo = null;

        if (loginTask != null) {
            loginTask.cancel();
        }
    }

    /**
     * Each setter below changes one field of the current account and saves the whole record at
     * once.
     */
    public static void setAccountType(int accountType) {
        currentAccountInfo.accountType = accountType;
        saveAccountInfo(currentAccountInfo);
    }

    public static void setAccountName(String accountName) {
        currentAccountInfo.accountName = accountName;
        saveAccountInfo(currentAccountInfo);
    }

    public static void setGender(int gender) {
        currentAccountInfo.gender = gender;
        saveAccountInfo(currentAccountInfo);
    }

    public static void setAge(int age) {
        currentAccountInfo.age = age;
        saveAccountInfo(currentAccountInfo);
    }

    public static void setLevel(int level) {
        currentAccountInfo.level = level;
        saveAccountInfo(currentAccountInfo);
    }

    public static void setGameServer(String gameServer) {
        currentAccountInfo.gameServer = gameServer;
        saveAccountInfo(currentAccountInfo);
    }

    public static void setRegTime(int regTime) {
        currentAccountInfo.regTime = regTime;
        saveAccountInfo(currentAccountInfo);
    }

    public static void setPayTime(int payTime) {
        currentAccountInfo.payTime = payTime;
        saveAccountInfo(currentAccountInfo);
    }

    /**
     * Writes to the legacy key only when it already holds a value, so an account stays on one key.
     * The file copy is written asynchronously to the NEW_ account directory.
     */
    public static void saveAccountInfo(AccountInfo accountInfo) {
        String accountfileName = getAccountFileName(accountInfo.accountId);
        String old_savedAccountInfoStr = DCSharedPreferences.getOldSharedPreferencesString(
                METAKEY_DC_ACCOUNT_PREFIX + accountfileName, "");

        String savedAccountInfoStr = HexUtil.bytes2HexStr(accountInfo.toByteArray());
        if (!TextUtils.isEmpty(old_savedAccountInfoStr)) {
            DCSharedPreferences.setOldSharedPreferences(METAKEY_DC_ACCOUNT_PREFIX + accountfileName,
                    savedAccountInfoStr);
        } else {
            DCSharedPreferences.setSharedPreferences(DCProject.appId + "_" + METAKEY_DC_ACCOUNT_PREFIX
                    + accountfileName, savedAccountInfoStr);
        }
        if (DCUtils.isSdcardExists()) {
            DBAsyncUtil.writeFileAsync(NEW_ACCOUNT_SAVE_PATH_SDCARD_DIR + accountfileName, savedAccountInfoStr);
        } else {
            DBAsyncUtil.writeFileAsync(NEW_ACCOUNT_SAVE_PATH_FILES_DIR + accountfileName, savedAccountInfoStr);
        }
    }

    /**
     * Preference keys and file names use the md5 of the id instead of the id itself.
     */
    private static String getAccountFileName(String accountId) {
        return DCUtils.md5(accountId);
    }

    /**
     * Returns true when no record exists in either preference, or when its second field is exactly
     * "0". A record without '|' gives false. The uid files are not checked.
     */
    private static boolean needReportActForTracking() {
        boolean needReport = true;
        String uidAndActTime = DCSharedPreferences.getOldSharedPreferencesString(METAKEY_DC_UID, null);
        if (TextUtils.isEmpty(uidAndActTime)) {
            uidAndActTime = DCSharedPreferences.getSharedPreferencesString(DCProject.appId + "_" + METAKEY_DC_UID,
                    null);
            if (TextUtils.isEmpty(uidAndActTime)) {
                return needReport;
            }
        }
        String[] uidVal = uidAndActTime.split("\\|");
        if (uidVal != null && uidVal.length >= 2) {
            String actTime = uidVal[1];
            if (actTime != null && actTime.equals("0")) {
                return needReport;
            }
        }
        return false;
    }

    /**
     * Priority is legacy preference, then the appId-prefixed preference, then the uid files, and
     * last a new uid with activation time 0. The chosen record is always written to the new uid
     * file, but the legacy value is never copied into the new preference.
     */
    private static String[] initUIDAndActTime() {
        String old_UIDAndActTime = DCSharedPreferences.getOldSharedPreferencesString(METAKEY_DC_UID, null);
        String[] uidVal;
        if (!TextUtils.isEmpty(old_UIDAndActTime)) {
            // 迁移到新的文件中
            writeUidSD(old_UIDAndActTime);
            uidVal = old_UIDAndActTime.split("\\|");
        } else {
            String new_UIDAndActTime = DCSharedPreferences.getSharedPreferencesString(DCProject.appId + "_"
                    + METAKEY_DC_UID, null);
            if (TextUtils.isEmpty(new_UIDAndActTime)) {
                // 检测有没有文件保存UID
                new_UIDAndActTime = readUidFromSD();
                if (TextUtils.isEmpty(new_UIDAndActTime)) {
                    // Uses CacheFactory's context, so that context must be set before init.
                    String uid = generateUID(CacheFactory.getContext());
                    new_UIDAndActTime = uid + "|0";
                    writeUidSD(new_UIDAndActTime);
                }
                DCSharedPreferences.setSharedPreferences(DCProject.appId + "_" + METAKEY_DC_UID,
                        new_UIDAndActTime);
            } else {
                // 写入到新的sdcard文件中
                writeUidSD(new_UIDAndActTime);
            }
            uidVal = new_UIDAndActTime.split("\\|");
        }
        return uidVal;
    }

    /**
     * Only the new appId-keyed location is written; the legacy uid directory is read but never
     * updated.
     */
    private static void writeUidSD(String uid) {
        if (DCUtils.isSdcardExists()) {
            DCUtils.writeToFile(NEW_UID_SAVE_PATH_SDCARD_DIR + UID_SAVE_FILE_NAME, uid);
        } else {
            DCUtils.writeToFile(NEW_UID_SAVE_PATH_FILES_DIR + UID_SAVE_FILE_NAME, uid);
        }
    }

    /**
     * Returns empty or null when neither file has content, which makes initUIDAndActTime generate
     * a new uid.
     */
    private static String readUidFromSD() {
        // 首先尝试读取老版本的uid文件
        String readFromFile = DCUtils.readFromFile(UID_SAVE_PATH_SDCARD_DIR + UID_SAVE_FILE_NAME);
        if (TextUtils.isEmpty(readFromFile)) {
            if (DCUtils.isSdcardExists()) {
                // 如果读取不成功，就读取新的文件
                readFromFile = DCUtils.readFromFile(NEW_UID_SAVE_PATH_SDCARD_DIR + UID_SAVE_FILE_NAME);
            } else {
                readFromFile = DCUtils.readFromFile(NEW_UID_SAVE_PATH_FILES_DIR + UID_SAVE_FILE_NAME);
            }
        }
        return readFromFile;
    }

    /**
     * Same lookup order as readUidFromSD. A file that fails to decode gives null rather than a
     * partial record.
     */
    private static AccountInfo readAccountFromSD(String accountId) {
        AccountInfo accountInfo = null;
        // 首先尝试读取老版本的account文件
        String accountFileStr = DCUtils.readFromFile(ACCOUNT_SAVE_PATH_SDCARD_DIR + getAccountFileName(accountId));
        if (TextUtils.isEmpty(accountFileStr)) {
            if (DCUtils.isSdcardExists()) {
                // 如果读取不成功，就读取新的文件
                accountFileStr = DCUtils.readFromFile(NEW_ACCOUNT_SAVE_PATH_SDCARD_DIR + getAccountFileName(accountId));
            } else {
                accountFileStr = DCUtils.readFromFile(NEW_ACCOUNT_SAVE_PATH_FILES_DIR + getAccountFileName(accountId));
            }
        }

        if (!TextUtils.isEmpty(accountFileStr)) {
            try {
                byte[] info = HexUtil.hexStr2Bytes(accountFileStr);
                accountInfo = new AccountInfo();
                accountInfo.readFrom(new JceInputStream(info));
            } catch (Throwable e) {
                accountInfo = null;
            }
        }

        return accountInfo;
    }

    /**
     * Uses the package-keyed DEID directory, which initPath creates on the sdcard or in the
     * package files directory.
     */
    private static void writeDEID(String deid) {
        DCUtils.writeToFile(DEID_SAVE_PATH_SDCARD_DIR + DEID_SAVE_FILE_NAME, deid);
    }

    private static String readDEIDFromFile() {
        return DCUtils.readFromFile(DEID_SAVE_PATH_SDCARD_DIR + DEID_SAVE_FILE_NAME);
    }

    /**
     * Hashes MAC followed by IMEI. Only when both are missing or all zeros does it fall back to
     * the stored or newly created DEID; one valid value is enough for a hashed id.
     */
    public static String generateUID(Context context) {
        String mac = DCUtils.getMacAddress(context);
        String imei = DCUtils.getImei(context);
        // getImei is simply called once more when the first call returns empty.
        if (TextUtils.isEmpty(imei)) {
            imei = DCUtils.getImei(context);
        }
        String oid;

        if (illegalMac(mac) && illegalImei(imei)) {
            oid = generateDEID();
        } else {
            StringBuilder uidFrom = new StringBuilder();
            uidFrom.append(mac).append(imei);

            oid = DCUtils.md5(uidFrom.toString());
        }

        return oid;

    }

    private static boolean illegalImei(String imei) {
        // Treats empty, fifteen zeros or "0" as no IMEI.
        return TextUtils.isEmpty(imei) || "000000000000000".equals(imei) || "0".equals(imei);
    }

    private static boolean illegalMac(String mac) {
        // Treats empty or all-zero MAC as no MAC.
        return TextUtils.isEmpty(mac) || "00:00:00:00:00:00".equals(mac);
    }

    /**
     * Builds a "mac-imei1-imei2-androidId" feed and hashes it. Each missing part is replaced by
     * the current millis followed by a random 0–999, so the result changes between calls whenever
     * a part is missing. Example: valid MAC and imei1, no second IMEI, Android id "x" gives md5 of
     * "mac-imei1-x".
     */
    public static String generateUIDForGAV2(Context context) {
        if (context == null) {
            return null;
        }
        String mac = DCUtils.getMacAddress(context);
        List<String> imeis = SimInfoUtils.getImeiList(context);

        String imei1 = "";
        String imei2 = "";
        if (imeis != null && imeis.size() > 0) {
            imei1 = imeis.get(0);
        }
        if (imeis != null && imeis.size() == 2) {
            imei2 = imeis.get(1);
        }

        String adrId = DCUtils.getAndroidId(context);

        StringBuilder uidFrom = new StringBuilder();
        if (illegalMac(mac)) {
            uidFrom.append((System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000))));
        } else {
            uidFrom.append(mac).append("-");
        }

        if (!illegalImei(imei1)) {
            uidFrom.append(imei1).append("-");
        }
        if (!illegalImei(imei2)) {
            uidFrom.append(imei2).append("-");
        }

        // Only when both IMEIs are invalid is one random value put in their place; a single valid
        // IMEI is enough.
        if (illegalImei(imei1) && illegalImei(imei2)) {
            uidFrom.append((System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000)))).append("-");
        }

        if (TextUtils.isEmpty(adrId)) {
            uidFrom.append((System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000))));
        } else {
            uidFrom.append(adrId);
        }

        String uid = DCUtils.md5(uidFrom.toString());
        DCLogger.self("generateUIDForGAV2 uid feed=" + uidFrom + ", md5=" + uid);
        return uid;
    }

    /**
     * Stricter than generateUIDForGAV2: the MAC must have 12 characters after removing colons and
     * the IMEI exactly 15. Parts are joined without separators.
     */
    public static String generateUIDForTest(String mac, String imei, String adrId) {
        StringBuilder uidFrom = new StringBuilder();
        if (TextUtils.isEmpty(mac) || mac.replace(":", "").length() != 12 || "00:00:00:00:00:00".equals(mac)) {
            uidFrom.append((System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000))));
        } else {
            uidFrom.append(mac);
        }

        if (TextUtils.isEmpty(imei) || imei.length() != 15 || "000000000000000".equals(imei) || "0".equals(imei)) {
            uidFrom.append((System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000))));
        } else {
            uidFrom.append(imei);
        }

        if (TextUtils.isEmpty(adrId)) {
            uidFrom.append((System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000))));
        } else {
            uidFrom.append(adrId);
        }

        return DCUtils.md5(uidFrom.toString());

    }

    /**
     * Returns the stored DEID if there is one; otherwise it hashes millis plus a random 0–999 and
     * saves the result, so later calls return the same value while the file can be read.
     */
    public static String generateDEID() {
        String deid = readDEIDFromFile();
        if (TextUtils.isEmpty(deid)) {
            String random = String.valueOf(new Random().nextInt(1000));
            String newDeid = DCUtils.md5((System.currentTimeMillis() + random));
            writeDEID(newDeid);
            deid = newDeid;
        }
        return deid;
    }
}
