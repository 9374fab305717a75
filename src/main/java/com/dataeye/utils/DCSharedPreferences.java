package com.dataeye.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over two private stores: one per app id and one legacy store shared by all app
 * ids. Until initSharedPreferences runs, reads return the default and writes do nothing.
 */
public class DCSharedPreferences {

    // 每个App有一个独立的SharedPreferences
    public static String DC_PREFERENCE = "dc.%1$s.preferences";
    public static String DC_OLD_PREFERENCE = "dc.preferences";

    private static SharedPreferences sharedPreferences = null;

    private static SharedPreferences old_sharedPreferences = null;

    /*
     * 初始化新旧两个SharedPreferences
     */
    public static void initSharedPreferences(Context context, String appId) {
        old_sharedPreferences = context.getApplicationContext().getSharedPreferences(DC_OLD_PREFERENCE, Context.MODE_PRIVATE);
        // The store name comes from the app id, so "abc" gives "dc.abc.preferences". Calling this
        // again rebinds both stores.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(String.format(DC_PREFERENCE, appId), Context.MODE_PRIVATE);
    }

    /**
     * 属于当前用户的 SharedPreferences
     *
     * @param key		key
     * @param defValue	默认值
     * @return
     */
    public static String getSharedPreferencesStringForCurrentAccount(String key,String defValue){
      // Per-account keys are the current account id, then "_", then the key, so account "42" and
      // key "t" give "42_t". They are kept in the per-app store.
      return getSharedPreferencesString(AccountFactory.getCurrentAccountId()+"_"+key, defValue);
    }
    /**
     * 获取 long 值
     *
     * @param key		key
     * @param defValue	默认值
     * @return
     */
    public static long getSharedPreferencesLongForCurrentAccount(String key,long defValue){
        return getSharedPreferencesLong(AccountFactory.getCurrentAccountId()+"_"+key, defValue);
    }

    /**
     * 属于当前用户的 SharedPreferences。保存 string 值
     *
     * @param key		key
     * @param value	值
     */
    public static void setSharedPreferencesForCurrentAccount(String key,String value){
        setSharedPreferences(AccountFactory.getCurrentAccountId()+"_"+key,value);
    }

    /**
     * 属于当前用户的 SharedPreferences。保存 long 值
     *
     * @param key       key
     * @param value 值
     */
    public static void setSharedPreferencesForCurrentAccount(String key,
                                                      long value){
        setSharedPreferencesLong(AccountFactory.getCurrentAccountId()+"_"+key,value);
    };

    /**
     * 移除属于当前用户的 SharedPreferences 中 key 的值。
     *
     * @param key       key
     * @return
     */
    public static boolean removeSharedPreferencesForCurrentAccount(String key) {
        boolean result = false;
        if (sharedPreferences != null) {
            result = sharedPreferences.edit().remove(AccountFactory.getCurrentAccountId()+"_"+key).commit();
        }
        return result;
    }

    /**
     * 获取SharedPreferences中的值
     *
     * @param key
     * @param defValue
     * @return (if no value was found for the key, then return the
     *         defaultValue.)
     */
    public static String getSharedPreferencesString(String key, String defValue) {
        String returnStr = defValue;
        // getString throws ClassCastException if the key holds another type; this logs it and
        // returns the default.
        try {
            if (sharedPreferences != null) {
                returnStr = sharedPreferences.getString(key, defValue);
            }
        } catch (Exception ioe) {
            DCLogger.self("Get SharedPreferences Info , error" + ioe.getMessage(), ioe);
        }

        return returnStr;
    }

    /**
     * 获取old SharedPreferences中的值
     *
     * @param key
     * @param defValue
     * @return (if no value was found for the key, then return the
     *         defaultValue.)
     */
    public static String getOldSharedPreferencesString(String key, String defValue) {
        // Reads only the legacy store, never the per-app one.
        String returnStr = defValue;
        try {
            if (old_sharedPreferences != null) {
                returnStr = old_sharedPreferences.getString(key, defValue);
            }
        } catch (Exception ioe) {
            DCLogger.self("Get SharedPreferences Info , error" + ioe.getMessage(), ioe);
        }

        return returnStr;
    }

    public static long getSharedPreferencesLong(String key, long defValue) {
        long returnValue = defValue;
        if (sharedPreferences != null) {
            // Unlike the string readers, a type mismatch here is not caught and reaches the
            // caller.
            returnValue = sharedPreferences.getLong(key, defValue);
        }
        return returnValue;
    }

    /**
     * 保存值到SharedPreferences中
     *
     * @param key
     * @param value
     */
    public static void setSharedPreferences(String key, String value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor shareData = sharedPreferences.edit();
            shareData.putString(key, value);
            // commit writes synchronously on the calling thread; its result is ignored.
            shareData.commit();
        }
    }

    /**
     * 保存值到Old SharedPreferences中
     *
     * @param key
     * @param value
     */
    public static void setOldSharedPreferences(String key, String value) {
        if (old_sharedPreferences != null) {
            SharedPreferences.Editor shareData = old_sharedPreferences.edit();
            shareData.putString(key, value);
            shareData.commit();
        }
    }

    public static void setSharedPreferencesLong(String key, long value) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor shareData = sharedPreferences.edit();
            shareData.putLong(key, value);
            shareData.commit();
        }
    }

    /**
     * 移除SharedPreferences中指定key的值
     *
     * @param key
     * @return
     */
    public static boolean removeSharedPreferences(String key) {
        boolean result = false;
        if (sharedPreferences != null) {
            // Returns false both when the store is not initialized and when the write fails.
            result = sharedPreferences.edit().remove(key).commit();
        }
        return result;
    }

}
