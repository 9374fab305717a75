/*
 * Collects the device's IMEI and IMSI values on single- and dual-SIM phones. It probes each
 * telephony service name and then several reflective platform and vendor APIs, keeping only values
 * that pass validNumber. getImeiList and getImsiList share one pattern: gather candidates into a
 * temporary list, add each reflective helper's list, then remove duplicates through the keys of a
 * HashMap, so result order is not kept. Every reflective helper catches its own exceptions and
 * returns null, so an API a device lacks contributes nothing instead of failing the call. The file
 * also offers SIM operator and network operator name lookups.
 */
package com.dataeye.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimInfoUtils {

    private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "SpreadDoubleSim";

    /**
     * Returns null for a null context or when the service object is not a TelephonyManager, so
     * callers skip rather than fail on a cast.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager tm = null;
        if(context!=null) {
            Object objTmp = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (objTmp instanceof TelephonyManager) {
                tm = (TelephonyManager) objTmp;
            }
        }
        return tm;
    }

    /**
     * Same guard for an arbitrary service name, used for the per-slot names probed below.
     */
    private static TelephonyManager getTelephonyManager(Context context, String serviceName) {
        TelephonyManager tm = null;
        if(context!=null) {
            Object objTmp = context.getSystemService(serviceName);
            if (objTmp instanceof TelephonyManager) {
                tm = (TelephonyManager) objTmp;
            }
        }
        return tm;
    }

    /**
     * Probed in this order. The last entry is a marker that TelephonyManagerFactory resolves by
     * reflection rather than a real service name.
     */
    private static String []mServiceNames = new String[]{
            Context.TELEPHONY_SERVICE,
            "phone1",
            "phone2",
            SPREAD_DOUBLE_SIM_SERVICE_NAME};

    /**
     * Selector passed to every helper. For any other value the helpers produce no numbers, either
     * as an empty list or as null.
     */
    private static final int SIM_INFO_TYPE_IMEI = 0;
    private static final int SIM_INFO_TYPE_IMSI = 1;

    public static List<String> getImeiList(Context context) {
        Map<String, String> imeiMap = new HashMap<String, String>();
        List<String> imeiList = new ArrayList<String>();
        List<String> tmpList = new ArrayList<String>();

        for (int i = 0; i < mServiceNames.length; i++) {
            TelephonyManager tm = TelephonyManagerFactory.factory(context, mServiceNames[i]);
            if (tm != null) {
                String imei = tm.getDeviceId();
                // Only the trimmed value is validated, but the untrimmed one is stored. Helper
                // values are already trimmed, and duplicates are later compared as exact strings.
                if (imei != null && validNumber(imei.trim())) {
                    tmpList.add(imei);
                }
            }
        }
            // The helpers run whether or not the service loop found anything. Each may return
            // null, which the checks below skip before addAll.
            List<String> imeis = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
            if (imeis != null && imeis.size() > 0) {
                tmpList.addAll(imeis);
            }
            imeis = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
            if (imeis != null && imeis.size() > 0) {
                tmpList.addAll(imeis);
            }
            imeis = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
            if (imeis != null && imeis.size() > 0) {
                tmpList.addAll(imeis);
            }
            imeis = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
            if (imeis != null && imeis.size() > 0) {
                tmpList.addAll(imeis);
            }

        //去除list中重复的imei
        for (String item : tmpList) {
            // The HashMap keeps each value once, so an IMEI reported by both a service and a
            // helper appears a single time.
            if (item != null && validNumber(item.trim())) {
                imeiMap.put(item, "");
            }
        }

        // HashMap key order is unspecified, so callers must not rely on slot order in the returned
        // list.
        for (String key : imeiMap.keySet()) {
            imeiList.add(key);
        }
        return imeiList;
    }

    public static List<String> getImsiList(Context context) {
        Map<String, String> imsiMap = new HashMap<String, String>();
        List<String> imsiList = new ArrayList<String>();
        List<String> tmpList = new ArrayList<String>();

        for (int i = 0; i < mServiceNames.length; i++) {
            TelephonyManager tm = TelephonyManagerFactory.factory(context, mServiceNames[i]);
            if (tm != null) {
                // Same gathering as getImeiList, but it reads getSubscriberId from each service.
                String imsi = tm.getSubscriberId();
                if (imsi != null && validNumber(imsi.trim())) {
                    tmpList.add(imsi);
                }
            }
        }
            List<String> imsis = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (imsis != null && imsis.size() > 0) {
                tmpList.addAll(imsis);
            }
            imsis = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (imsis != null && imsis.size() > 0) {
                tmpList.addAll(imsis);
            }
            imsis = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (imsis != null && imsis.size() > 0) {
                tmpList.addAll(imsis);
            }
            imsis = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
            if (imsis != null && imsis.size() > 0) {
                tmpList.addAll(imsis);
            }

        //去除list中重复的imsi
        for (String item : tmpList) {
            if (item != null && validNumber(item.trim())) {
                imsiMap.put(item, "");
            }
        }

        for (String key : imsiMap.keySet()) {
            imsiList.add(key);
        }
        return imsiList;
    }


    /**
     * 是否值是一样的，例如 00000000000000 或者 11111111111111
     */
    private static Boolean validNumberSame(String number) {
        // Returns true when every character equals the first. For example, "000000000000" gives
        // true, while "0123456789012" stops at index 1 with false. An empty string also gives true
        // because the loop never runs.
        if (number == null) {
            return false;
        }
        char firstchar;
        if (number.length() > 0) {
            firstchar = number.charAt(0);
        } else {
            firstchar = '0';
        }
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (firstchar != ch)
                return false;
        }
        return true;
    }

    /**
     * 验证识别码是否有效 1. 识别码不能为空 2. 识别码长度必须在11与19之间 3. 识别码不能由同一个字符组成，例如 00000000000000
     */
    private static Boolean validNumber(String number) {
        // Accepts lengths 11 to 19 inclusive: a 15-digit IMEI passes and a 10-character value
        // fails. The length check uses the input as given, while the repeated-character test uses
        // it trimmed.
        if (number == null) {
            return false;
        }
        int length = number.length();
        return length > 10 && length < 20 && !validNumberSame(number.trim());
    }

    /**
     * 获取MTK双卡双待手机入网号
     *
     * @return 入网号列表
     */
    private static List<String> getMtkDoubleSimNumber(Context context, int simInfoType) {
        // Reads both slots through the hidden per-slot Gemini methods of TelephonyManager.
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }
            
            // If this class is missing, the outer catch returns null. Only the slot-id field
            // lookups fall back to 0 and 1.
            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            try {
                Field fields1 = c.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);

                Field fields2 = c.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            } catch (Exception e) {
                simId_1 = 0;
                simId_2 = 1;
            }

            // For an unknown type the name stays empty, so getDeclaredMethod throws and the helper
            // returns null.
            String infoMethodName = "";
            if (simInfoType == SIM_INFO_TYPE_IMEI) {
                infoMethodName = "getDeviceIdGemini";
            } else if (simInfoType == SIM_INFO_TYPE_IMSI) {
                infoMethodName = "getSubscriberIdGemini";
            }
            Method m1 = TelephonyManager.class.getDeclaredMethod(infoMethodName, int.class);
            // A null result throws at trim, and the outer catch then returns null, dropping the
            // other slot's value as well.
            String info_1 = ((String) m1.invoke(tm, simId_1)).trim();// 卡一识序列号
            String info_2 = ((String) m1.invoke(tm, simId_2)).trim();// 卡二识序列号

            List<String> list = new ArrayList<String>();
            if (validNumber(info_1)) {
                list.add(info_1);
            }
            if (validNumber(info_2)) {
                list.add(info_2);
            }
            return list;
        } catch (Exception e) {
            DCLogger.self("getMtkDoubleSimNumber : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取MTK双卡双待手机入网号（通过TelephonyManager.getDefault）
     *
     * @return 入网号列表
     */
    private static List<String> getMtkSecondDoubleSimNumber(Context context, int simInfoType) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }

            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            try {
                Field fields1 = c.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);

                Field fields2 = c.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            } catch (Exception e) {
                simId_1 = 0;
                simId_2 = 1;
            }
            // Obtains one TelephonyManager per slot through the reflective getDefault(int) and
            // then reads each directly.
            Method mx = TelephonyManager.class.getMethod("getDefault", int.class);
            TelephonyManager tm1 = (TelephonyManager) mx.invoke(tm, simId_1);
            TelephonyManager tm2 = (TelephonyManager) mx.invoke(tm, simId_2);
            String imei_1 = "";
            String imei_2 = "";
            if (simInfoType == SIM_INFO_TYPE_IMEI) {
                // A null manager or a null value throws here and lands in the outer catch, which
                // returns null.
                imei_1 = tm1.getDeviceId().trim();
                imei_2 = tm2.getDeviceId().trim();
            } else if (simInfoType == SIM_INFO_TYPE_IMSI) {
                imei_1 = tm1.getSubscriberId().trim();
                imei_2 = tm2.getSubscriberId().trim();
            }

            List<String> list = new ArrayList<String>();
            if (validNumber(imei_1)) {
                list.add(imei_1);
            }
            if (validNumber(imei_2)) {
                list.add(imei_2);
            }
            return list;
        } catch (Exception e) {
            DCLogger.self("getMtkSecondDoubleSimNumber : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取Android L以后版本双卡双待手机入网号
     *
     * @return 入网号列表
     */
    private static List<String> getAndroidLDoubleSimNumber(Context context, int simInfoType) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }

            // Slot ids come from PhoneConstants fields, falling back to 0 and 1 if they cannot be
            // read.
            Class<?> c = Class.forName("com.android.internal.telephony.PhoneConstants");
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            try {
                Field fields1 = c.getField("SIM_ID_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);

                Field fields2 = c.getField("SIM_ID_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            } catch (Exception e) {
                simId_1 = 0;
                simId_2 = 1;
            }

            String imei_1 = "";
            String imei_2 = "";
            if (simInfoType == SIM_INFO_TYPE_IMEI) {
                // getDeclaredMethod finds only methods declared directly on TelephonyManager, here
                // the overloads that take a slot index.
                Method m1 = TelephonyManager.class.getDeclaredMethod("getDeviceId", new Class[]{int.class});
                imei_1 = ((String) m1.invoke(tm, simId_1)).trim();
                imei_2 = ((String) m1.invoke(tm, simId_2)).trim();
            } else if (simInfoType == SIM_INFO_TYPE_IMSI) {
                Method m1 = TelephonyManager.class.getDeclaredMethod("getSubscriberId", new Class[]{int.class});
                imei_1 = ((String) m1.invoke(tm, simId_1)).trim();
                imei_2 = ((String) m1.invoke(tm, simId_2)).trim();
            }

            List<String> list = new ArrayList<String>();
            if (validNumber(imei_1)) {
                list.add(imei_1);
            }
            if (validNumber(imei_2)) {
                list.add(imei_2);
            }
            return list;
        } catch (Exception e) {
            DCLogger.self("getAndroidLDoubleSimNumber : " + e.getMessage());
        }
        return null;
    }

    // 通过 Qualcomm 的 MSimTelephonyManager 获取双卡双待手机的识别码
    public static List<String> getQualcommDoubleSimNumber(Context context, int simInfoType) {
        try {
            // Class.forName throws ClassNotFoundException on devices without
            // android.telephony.MSimTelephonyManager; the catch turns this into null.
            Class<?> cx = Class.forName("android.telephony.MSimTelephonyManager");
            Object obj = context.getSystemService("phone_msim");
            // Returns null when no "phone_msim" service exists, even if the class itself is
            // present.
            if (obj == null) {
                return null;
            }
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            String imei_1 = "";
            String imei_2 = "";
            if (simInfoType == SIM_INFO_TYPE_IMEI) {
                Method md = cx.getMethod("getDeviceId", new Class[]{int.class});
                imei_1 = ((String) md.invoke(obj, simId_1)).trim();
                imei_2 = ((String) md.invoke(obj, simId_2)).trim();
            } else if (simInfoType == SIM_INFO_TYPE_IMSI) {
                Method md = cx.getMethod("getSubscriberId", new Class[]{int.class});
                imei_1 = ((String) md.invoke(obj, simId_1)).trim();
                imei_2 = ((String) md.invoke(obj, simId_2)).trim();
            }

            List<String> list = new ArrayList<String>();
            if (validNumber(imei_1)) {
                list.add(imei_1);
            }
            if (validNumber(imei_2)) {
                list.add(imei_2);
            }
            return list;
        } catch (Exception e) {
            DCLogger.self("getQualcommDoubleSimNumber : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取SIM卡运营商。
     */
    public static String getSimOperater(Context context) {
        // Returns "" when no TelephonyManager is available; otherwise it returns whatever
        // getSimOperator reports.
        TelephonyManager tel = getTelephonyManager(context);
        if (tel == null) {
            return "";
        }
        
        return tel.getSimOperator();
    }

    /**
     * 返回当前的运营商名字。
     */
    public static String getNetworkOperatorName(Context context) {
        // Same guard as getSimOperater, returning "" when no TelephonyManager is available.
        TelephonyManager tel = getTelephonyManager(context);
        if (tel == null) {
            return "";
        }
        
        return tel.getNetworkOperatorName();
    }

    /**
     * Maps a name from mServiceNames to a TelephonyManager. For the marker name, it asks
     * PhoneFactory.getServiceName for the telephony service with index 1 and looks that name up.
     * Any reflective failure returns null, so the caller's loop skips that entry.
     */
    private static class TelephonyManagerFactory {
        public static TelephonyManager factory(Context context, String serviceName) {
            TelephonyManager tm = null;
            try {
                // serviceName always comes from mServiceNames, so calling equals on it cannot meet
                // a null.
                if(serviceName.equals(SPREAD_DOUBLE_SIM_SERVICE_NAME)) {
                    Class<?> c = Class
                            .forName("com.android.internal.telephony.PhoneFactory");
                    Method m = c.getMethod("getServiceName", String.class, int.class);
                    String spreadTmService = (String) m
                            .invoke(c, Context.TELEPHONY_SERVICE, 1);
                    tm = getTelephonyManager(context, spreadTmService);
                    DCLogger.self("SPREAD_DOUBLE_SIM_SERVICE_NAME : " + spreadTmService);
                } else {
                    tm = getTelephonyManager(context, serviceName);
                }
            } catch (Exception ex) {
                tm = null;
                DCLogger.self("Invoke TelephonyManagerFactory factory fail,"
                        + ex.getMessage());
            }
            return tm;
        }
    }

}
