/*
 * Collects device, network and app details for the analytics client, and sends binary packages to
 * a sync host over HTTP. postDcSync builds the URL with buildApiUrl and sends the package through
 * post, which uses getNetworkState and getHttpHost to pick a carrier proxy. It then checks the
 * reply body against DCConfig.SIGN and calls doSwitchHost on failure. That step shares the failure
 * counter and host switching in CacheFactory, and stores the last good host in
 * DCSharedPreferences. The remaining static helpers read identifiers, connectivity, build
 * properties and shell output, and initOnlineConfigValue copies online parameters into static
 * fields of other classes.
 */
package com.dataeye.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dataeye.DCConfigParams;
import com.dataeye.DCEvent;
import com.dataeye.protocol.HexUtil;
import com.dataeye.protocol.JceStruct;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressLint("DefaultLocale") public class DCUtils {
    
    /**
     * Shared by every client that post creates. HttpClient passes 1 for the first failed attempt,
     * so counts 1 and 2 retry and count 3 stops: at most three attempts per request.
     */
    static HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {
        
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
            if (executionCount < 3)
                return true;
            return false;
        }
    };
    
    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset, turned into
     * text by HexUtil; any exception, including a null feed, leaves the result null.
     */
    public static String md5(String feed) {
        String s = null;
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.reset();
            mdInst.update(feed.getBytes());
            byte[] md = mdInst.digest();
            s = HexUtil.bytes2HexStr(md);
        } catch (Exception e) {
        }
        return s;
    }
    
    /**
     * Returns true only on HTTP 200 with a body equal to DCConfig.SIGN. Every other outcome,
     * including exceptions from post, goes through doSwitchHost and returns false, so in practice
     * callers see false rather than an exception.
     */
    public static boolean postDcSync(String host, JceStruct pkg) throws ClientProtocolException, IOException {
        final long start = System.currentTimeMillis();
        final String URI_SYNC_TEMPLATE = "http://%1$s/dc/sync_adr";
        // A null or empty host falls back to the default literal inside buildApiUrl, yet the
        // unchanged host is still what gets compared and stored below.
        final String apiurl = DCUtils.buildApiUrl(URI_SYNC_TEMPLATE, host);
        //未曾切换过host保持默认host
        final String lastHost = DCSharedPreferences.getSharedPreferencesString(DCConfig.DC_SPKEY_CURRENT_HOST, "rd.sync-host.example");
        
        try {
            HttpResponse response = post(apiurl, pkg);
            if (response.getStatusLine().getStatusCode() == 200) {
                String respJson = EntityUtils.toString(response.getEntity(), "UTF-8");
                // A 200 reply with an unexpected body is treated as a failure: it is logged to
                // DCMonitor with the elapsed time and package size before switching.
                if (!DCConfig.SIGN.equals(respJson)) {
                    DCMonitor.addMonitor(DCMonitor.DC_Deafault_Monitor_Intercept, "sync address maybe intercepted", false, System.currentTimeMillis() - start, pkg.toByteArray().length, host);
                    doSwitchHost(host, lastHost);
                    return false;
                }
            } else {
                doSwitchHost(host, lastHost);
                return false;
            }
            //只有成功时才修改host地址
            if (!lastHost.equals(host)) {
                DCSharedPreferences.setSharedPreferences(DCConfig.DC_SPKEY_CURRENT_HOST, host);
            }
            //成功清空失败计数
            CacheFactory.postErrorCount = 0;
            return true;
            
        } catch (Exception e) {
            doSwitchHost(host, lastHost);
        }
        return false;
    }
    
    /**
     * A failing host that differs from the last good one is dropped at once. Failures against the
     * last good host are counted and only switch on the fourth in a row: counts 1, 2 and 3 keep
     * the host, and 4 switches. Only a success in postDcSync resets the count here.
     */
    private static void doSwitchHost(String host, String lastHost) {
        if (!lastHost.equals(host)) {
            //当前host与上次成功的host不同，直接切换
            CacheFactory.switchSyncHost();
        } else {
            CacheFactory.postErrorCount++;
            if (CacheFactory.postErrorCount >= 4) {//连续4次失败再切换
                CacheFactory.switchSyncHost();
            }
        }
    }
    
    /**
     * Sends the package's serialized bytes as the POST body and returns the response with its body
     * already buffered. The client is created per call and its connection manager is shut down in
     * finally, whether the request succeeds or throws.
     */
    public static HttpResponse post(String apiurl, JceStruct pkg) throws ClientProtocolException, IOException {
        
        DefaultHttpClient httpclient = null;
        try {
            // HTTP设置如下: 连接超时10s,读取超时10s
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10 * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10 * 1000);
            // The X-Tracking flag goes both into the user agent and into a header of the same
            // name, so the server sees it either way.
            String uainfo = HttpProtocolParams.getUserAgent(httpParameters);
            if (uainfo == null) {
                uainfo = "";
            }
            HttpProtocolParams.setUserAgent(httpParameters, uainfo + " X-Tracking/" + (CacheFactory.isAdTracking ? "on" : "off"));
            // The proxy is only set when CacheFactory holds a context and the active network's
            // extra info matches a known prefix; otherwise the request goes direct.
            if (CacheFactory.getContext() != null) {
                HttpHost httphost = getHttpHost(getNetworkState(CacheFactory.getContext()));
                if (httphost != null) {
                    httpParameters.setParameter("http.route.default-proxy", httphost);
                }
            }
            
            httpclient = new DefaultHttpClient(httpParameters);
            httpclient.setHttpRequestRetryHandler(retryHandler);
            
            // 通过POST方式提交
            HttpPost httppost = new HttpPost(apiurl);
            httppost.setHeader("Content-Type", "dataeye-binary-data");
            httppost.setHeader("X-Tracking", (CacheFactory.isAdTracking ? "on" : "off"));
            // 创建HttpEntity实体,需要传递给它的参数是一个byte[]数组,最终把这个HttpEntity设置给HttpPost对象
            HttpEntity entity = new ByteArrayEntity(pkg.toByteArray());
            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);
            // The body is read into memory now: the finally block below closes the connection
            // before the caller reads it, and a body arriving after the headers would be lost.
            if (response.getEntity() != null) {
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            return response;
        } catch (IOException e) {
            throw e;
        } finally {
            if (httpclient != null && httpclient.getConnectionManager() != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }
    
    /**
     * 获取网络状态
     * 
     * @param context
     *            应用程序上下文
     * @return 返回网络状态
     */
    private static String getNetworkState(Context context) {
        // Returns the active network's extra info, which may be null; it is "" when there is no
        // usable network or the lookup throws. getHttpHost accepts both null and "".
        String network = "";
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                network = info.getExtraInfo();
            }
        } catch (Exception e) {
            DCLogger.e("invoke DCUtils.getNetworkState error, reason:" + e.getMessage(), e);
        }
        return network;
    }
    
    /**
     * 获取代理主机
     * 
     * @param networkState
     * @return 代理主机，无需代理时返回null
     */
    private static HttpHost getHttpHost(String networkState) {
        // The match is case-insensitive on the prefix: "CMWAP" becomes "cmwap" and gets the proxy
        // on port 80, while an empty or unmatched name returns null.
        if (!TextUtils.isEmpty(networkState)) {
            networkState = networkState.toLowerCase();
            if (networkState.startsWith("uniwap") || networkState.startsWith("3gwap")) {
                return new HttpHost("10.0.0.172", 80);
            } else if (networkState.startsWith("cmwap")) {
                return new HttpHost("10.0.0.172", 80);
            } else if (networkState.startsWith("ctwap")) {
                return new HttpHost("10.0.0.200", 80);
            }
        }
        return null;
    }
    
    /**
     * 检查当前应用是否有传入的全部权限
     * 
     * @return boolean 返回类型
     */
    public static boolean checkPermission(Context context, String... str) {
        // Stops at the first permission that is not granted. With no names passed, the loop never
        // runs and the result is true.
        boolean flag = true;
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < str.length; i++) {
            int result = pm.checkPermission(str[i], context.getPackageName());
            if (result != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                break;
            }
        }
        return flag;
    }
    
    public static boolean isSdcardExists() {
        // Only the fully mounted state counts; read-only or shared states return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
    }
    
    /**
     * 创建一个目录
     * 
     * @param floder
     */
    public static void createFloder(String floder) {
        // The boolean result of mkdirs is not checked, so callers learn nothing if the directory
        // could not be made.
        File f = new File(floder);
        try {
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public static int getCurrentTime() {
        // Seconds since the epoch, truncated to int.
        return (int) (System.currentTimeMillis() / 1000);
    }
    
    /**
     * Returns only the first line of the file. It is null if the file is missing, unreadable or
     * empty.
     */
    public static String readFromFile(String readName) {
        BufferedReader reader = null;
        String obj = null;
        try {
            reader = new BufferedReader(new FileReader(readName));
            obj = reader.readLine();
        } catch (Exception ex) {
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                
            }
        }
        return obj;
    }
    
    public static void writeToFile(String saveName, String info) {
        FileWriter writer = null;
        try {
            // This FileWriter constructor replaces any existing content. A null info goes through
            // Writer.append, which writes the text "null".
            writer = new FileWriter(saveName);
            writer.append(info);
            writer.flush();
        } catch (Exception ex) {
            
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
            }
        }
    }
    
    public static String getSdcardPath(Context context) {
        return Environment.getExternalStorageDirectory().toString();
    }
    
    public static String getPkgFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
    
    /**
     * Does not shorten the string: null or empty becomes "", and anything else is only trimmed.
     */
    public static String limit(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str.trim();
        }
    }
    
    /**
     * 将字符串进行GZIP压缩返回压缩后的Byte数组，用于POST提交。
     * 
     * @param string 明文字符串
     * @return 压缩后的字节
     * @throws IOException
     *             可能有一个压缩异常
     */
    public static byte[] compress(String string) throws IOException {
        /*
         * GZIP压缩
         */
        ByteArrayOutputStream bos = new ByteArrayOutputStream(string.length());
        // The gzip stream must be closed before toByteArray so its trailer is written; reading the
        // buffer earlier would give an incomplete archive.
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(string.getBytes("UTF-8"));
        gos.close();
        byte[] compressed = bos.toByteArray();
        bos.close();
        return compressed;
    }
    
    /**
     * GZIP解压缩
     * 
     * @param compressed
     *            压缩后的数据
     * @return 解压后的数据
     * @throws IOException
     */
    public static byte[] decompress2Bytes(byte[] compressed) throws IOException {
        // Throws IOException if the input is not gzip data. A null array fails when the stream is
        // built.
        ByteArrayInputStream byteBuff = new ByteArrayInputStream(compressed);
        GZIPInputStream zin = new GZIPInputStream(byteBuff, 32);
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        int numBytesRead = 0;
        byte b[] = new byte[32];
        // Reads in 32-byte chunks until end of stream and appends each one, so output size is not
        // limited by the buffer.
        while ((numBytesRead = zin.read(b)) != -1) {
            byteOut.write(b, 0, numBytesRead);
        }
        zin.close();
        byteBuff.close();
        return byteOut.toByteArray();
    }
    
    public static String getDistIpAddress(String currHost) {
        String tmpIp = "";
        try {
            tmpIp = InetAddress.getByName(currHost).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
            tmpIp = "0.0.0.0";
        }
        
        return tmpIp;
    }
    
    public static String getSimOperater(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tel.getSimOperator();
    }
    
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tel.getNetworkOperatorName();
    }
    
    /**
     * Parses a JSON object mapping event ids to class names into event id → "1" or "0", according
     * to whether each class loads. For example, {"e1":"java.lang.String"} gives {"e1":"1"}. Empty
     * input or a JSON error returns null instead of a map.
     */
    public static Map<String, String> findThirdBird(String thirdBird) {
        Map<String, String> map2 = new HashMap<String, String>();
        
        if (TextUtils.isEmpty(thirdBird)) {
            return null;
        } else {
            try {
                JSONObject jsonobject = new JSONObject(thirdBird);
                for (Iterator<String> iterator = jsonobject.keys(); iterator.hasNext();) {
                    String eventid = iterator.next();
                    String classz = jsonobject.getString(eventid);
                    
                    int exist = checkThirdBird(classz);
                    map2.put(eventid, exist + "");
                    
                }
            } catch (Exception e) {
                map2 = null;
            }
            return map2;
        }
    }
    
    /**
     * Catching Throwable lets linkage and initializer errors count as absent as well.
     * Class.forName also runs the class's static initializer when it loads.
     */
    public static int checkThirdBird(String classz) {
        int isExist = 0;
        try {
            Class.forName(classz);
            isExist = 1;
        } catch (Throwable t) {
            isExist = 0;
        }
        return isExist;
    }
    
    public static int getNetwork(Context context) {
        // Starts from 3, which is also returned for a null context, no connected network, non-wifi
        // non-mobile types, and unrecognized mobile subtypes.
        int network = 3;
        if (context == null) {
            return network;
        }
        
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                network = 2;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String typeName = info.getSubtypeName();
                int nType = info.getSubtype();
                switch (nType) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    network = 4;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    
                    network = 1;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    network = 5;
                    break;
                default:
                    // Subtypes without a constant above are matched by name: a subtype named
                    // "WCDMA" gives 1, and an unlisted name stays at 3.
                    if (typeName.equalsIgnoreCase("TD-SCDMA") || typeName.equalsIgnoreCase("WCDMA") || typeName.equalsIgnoreCase("CDMA2000")) {
                        network = 1;
                    } else {
                        network = 3;
                    }
                }
            }
        }
        
        return network;
    }
    
    /**
     * 获取应用的版本号
     * 
     * @param context
     * @return
     */
    public static String getAppVersion(Context context) {
        // A non-empty stored value wins over the package manager. The looked-up name is returned
        // without being stored here.
        String appversion = DCSharedPreferences.getSharedPreferencesString(DCConfig.DC_SPKEY_APPVERSION, "");
        if (TextUtils.isEmpty(appversion)) {
            
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                appversion = info.versionName; // 版本名
            } catch (PackageManager.NameNotFoundException e) {
                DCLogger.self("Invoke getAppVersion exception:" + e.getMessage(), e);
                appversion = "";
            }
        }
        return appversion;
    }
    
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // An empty or null address is normalized to "".
        String address = info.getMacAddress();
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        return address;
    }
    
    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }
    
    public static String getResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        
        // The smaller dimension always comes first, so a 1080x1920 screen gives "1080x1920" in
        // both orientations.
        if (dm.heightPixels > dm.widthPixels) {
            return dm.widthPixels + "x" + dm.heightPixels;
        } else {
            return dm.heightPixels + "x" + dm.widthPixels;
        }
    }
    
    public static String getImei(Context context) {
        String imei = "";
        
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null device id, or any exception such as a missing permission, leaves the result
            // as "".
            imei = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                imei = "";
                
            }
        } catch (Exception e) {
            DCLogger.self("Invoke DCUtils.getImsi error , reason:" + e.getMessage(), e);
        }
        return imei;
    }
    
    public static String getImsi(Context context) {
        String imsi = "";
        
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns "" instead of null when there is no subscriber id or the call throws.
            imsi = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(imsi)) {
                imsi = "";
            }
        } catch (Exception e) {
            DCLogger.self("Invoke DCUtils.getImsi error , reason:" + e.getMessage(), e);
        }
        return imsi;
    }
    
    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    
    public static String getModel() {
        return android.os.Build.MODEL;
    }
    
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }
    
    public static String getBrand() {
        // Joins brand and model with a pipe, in the form "BRAND|MODEL".
        return android.os.Build.BRAND + "|" + android.os.Build.MODEL;
    }
    
    public static String getBrandForGA_v2() {
        return android.os.Build.BRAND;
    }
    
    @TargetApi(Build.VERSION_CODES.DONUT)
    public static String getCpu() {
        // CPU_ABI exists only from API 4 on, so older releases get "".
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT ? Build.CPU_ABI : "";
    }
    
    public static String getLanguage(Context ctx) {
        // Returns the country code of the configuration locale, not the language code.
        return ctx.getResources().getConfiguration().locale.getCountry();
    }
    
    public static String getAndroidId(Context ctx) {
        // Concatenating "" turns a null id into the four-letter string "null".
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
    }
    
    @SuppressWarnings("rawtypes")
    private static String getAndroidOsSystemProperties(String key) {
        
        String ret;
        
        try {
            // 通过反射调用隐藏的 android.os.SystemProperties.get
            Method systemPropertiesGet = Class.forName("android.os.SystemProperties").getMethod("get", new Class[] { String.class });
            ret = (String) systemPropertiesGet.invoke(null, key);
            if (ret == null) {
                ret = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        
        return ret;
    }
    
    public static String getPhonePlatform() {
        return getAndroidOsSystemProperties("ro.board.platform");
    }
    
    /**
     * Lists su in each PATH directory through one shell and reports true only if the joined output
     * contains that exact setuid owner string. Any other listing format, or an su without those
     * bits, gives false.
     */
    public static boolean isRoot() {
        boolean isRoot = false;
        String sys = System.getenv("PATH");
        ArrayList<String> cmds = new ArrayList<String>();
        String[] path = sys.split(":");
        for (int i = 0; i < path.length; i++) {
            String cmd = "ls -l " + path[i] + "/su";
            cmds.add(cmd);
        }
        
        ArrayList<String> res = DCUtils.runCommand("/system/bin/sh", cmds);
        String response = "";
        for (int i = 0; i < res.size(); i++) {
            response += res.get(i);
        }
        String root = "-rwsr-sr-x root     root";
        if (response.contains(root)) {
            isRoot = true;
        }
        return isRoot;
    }
    
    /**
     * Starts one shell and writes every command to its stdin with stderr merged into stdout. It
     * then sends exit and collects all output lines until the shell closes its stdout. Output is
     * read only after all commands are written and flushed. Any failure returns the lines gathered
     * so far, which may be none.
     */
    public static ArrayList<String> runCommand(String shell, ArrayList<String> commands) {
        
        ArrayList<String> fullResponse = new ArrayList<String>();
        Process localProcess = null;
        
        try {
            localProcess = Runtime.getRuntime().exec(shell);
        } catch (Exception e) {
            return fullResponse;
        }
        
        BufferedOutputStream out = new BufferedOutputStream(localProcess.getOutputStream());
        BufferedReader in = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
        
        
        for (String currentCommand : commands) {
            try {
                out.write((currentCommand + " 2>&1" + "\n").getBytes());
            } catch (IOException e) {
                localProcess.destroy();
                return fullResponse;
            }
        }
        try {
            // Without exit the shell would keep stdin open and readLine would never see end of
            // stream.
            out.write("exit\n".getBytes());
            out.flush();
            String currentLine;
            while ((currentLine = in.readLine()) != null) {
                fullResponse.add(currentLine);
            }
            
            localProcess.waitFor();
        } catch (Exception e) {
            return fullResponse;
        } finally {
            // Also closes the process's streams.
            localProcess.destroy();
        }
        
        return fullResponse;
    }
    
    /**
     * Checks only that the active network is available, not connected, so it can return true while
     * a connection is still being set up.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    
    public static boolean isConnectedWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
    
    /**
     * Applies online parameters to static settings: session period, upload period and the debug
     * log flag. It reports which configured classes load as one event, and rebuilds the host list
     * last. No event is sent when the parameter is empty or is not a JSON object.
     */
    public static void initOnlineConfigValue() {
        // 获取session_period参数
        int interrupt_time = DCConfigParams.getParameterInt(DCConfig.DESelf_Key_SessionPeriod, DCConfig.Default_SessionPeriod);
        CacheFactory.CHECK_INTERRUPT_TIME_SPAN = interrupt_time;
        DCLogger.self("interrupt_time:" + interrupt_time);
        
        // 获取upload_period参数
        int upload_period = DCConfigParams.getParameterInt(DCConfig.DESelf_Key_UploadPeriod, DCConfig.Default_UploadPeriod);
        NotifyLoop.NOTIFY_LOOP_SPAN = upload_period;
        DCLogger.self("upload_period:" + upload_period);
        
        // 获取open_debug_log参数
        boolean open_debug_log = DCConfigParams.getParameterBoolean(DCConfig.DESelf_Key_OpenDebugLog, DCConfig.Default_OpenDebugLog);
        DCLogger.isOpenDebugLog = open_debug_log;
        DCLogger.self("open_debug_log:" + open_debug_log);
        
        // 获取thirdbird参数，检测其中的类是否存在
        String thirdBird = DCConfigParams.getParameterString(DCConfig.DESelf_Key_ThirdBird, "");
        
        DCLogger.self("thridbird:" + thirdBird);
        Map<String, String> thirdBirdMap = DCUtils.findThirdBird(thirdBird);
        
        if (thirdBirdMap != null) {
            
            DCEvent.onEvent(DCConfig.Event_DESelf_ThirdBird_Event, thirdBirdMap);
        }
        
        CacheFactory.buildHostList();
        
    }
    
    /**
     * True only when a process named after the package is found with importance other than
     * foreground. If no such process is listed, the result is false.
     */
    public static boolean isOnBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static boolean isLockScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }
    
    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Uses the short standard-time name in US locale, so the daylight-saving name is never
        // returned.
        return tz.getDisplayName(false, TimeZone.SHORT, Locale.US);
    }
    
    /**
     * Form-encodes in UTF-8, so a space becomes "+". The exception path leaves "".
     */
    public static String getStringByUrlEncoder(String str) {
        String paramdata = "";
        
        try {
            paramdata = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return paramdata;
        
    }
    
    public static String buildApiUrl(String template, String currHost) {
        String apiurl = "";
        if (!TextUtils.isEmpty(currHost)) {
            apiurl = String.format(template, currHost);
        } else {
            apiurl = String.format(template, "rd.sync-host.example");
        }
        DCLogger.self("upload data appurl:" + apiurl);
        return apiurl;
    }
    
    public static String getSign(Context context) {
        
        String resstr = "";
        try {
            String packNameString = context.getPackageName();
            // Hashes only the first signing certificate. Each digest byte is written as two
            // lowercase hex digits with zero padding, so byte 0x0A becomes "0a". Any failure
            // returns "".
            PackageInfo packageInfoObject = context.getPackageManager().getPackageInfo(packNameString, PackageManager.GET_SIGNATURES);
            byte[] data = packageInfoObject.signatures[0].toByteArray();
            
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] result = digest.digest();
            String hs = "";
            for (int i = 0; i < result.length; i++) {
                String h = Integer.toHexString(0xFF & result[i]);
                if (h.length() == 1) {
                    hs = hs + "0" + h;
                } else {
                    hs = hs + h;
                }
            }
            resstr = hs.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resstr;
        
    }
    
    /**
     * Unlike getAppVersion, this skips the stored preference and returns "" on any failure.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        String versionName;
        try {
            packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }
    
    /**
     * The integer version code is returned as text, or "" if the package lookup fails.
     */
    public static String getVersionCode(Context context) {
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        String versionCode;
        try {
            packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = "";
        }
        return versionCode;
    }
}
