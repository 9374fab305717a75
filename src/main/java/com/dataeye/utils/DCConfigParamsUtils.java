/*
 * Keeps the online config parameters: it fetches them from a server, saves them in shared
 * preferences, and rebuilds the in-memory paramsMap from that saved copy. update posts a request
 * carrying the saved etag on a background handler. On HTTP 200 it decompresses and decodes the
 * body, then hands it to reload. reload saves the etag and the Base64 form of the response, then
 * calls init, which parses the saved copy back into paramsMap. init is also the startup path that
 * restores the last saved response. After a successful reload the registered DCUpdateListener is
 * notified, and a caller's own listener runs after each request that does not throw, unless the
 * SDK started it.
 */
package com.dataeye.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.dataeye.ConfigParamsUpdateListener;
import com.dataeye.data.DCReqConfigParams;
import com.dataeye.data.DCRespConfigParams;
import com.dataeye.protocol.JceInputStream;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class DCConfigParamsUtils {

    /**
     * Every update call posts its request to this address.
     */
    static final String ConfigParamsServerAddr = "http://config.analytics.example/config/update";

    /**
     * Shared-preference key for the Base64 text of the last serialized response; init decodes it
     * and reload writes it.
     */
    final private static String DC_CONFIGPARAMS = "DC_CONFIGPARAMS";
    /**
     * Shared-preference key for the etag of the last reloaded response, which the next request
     * sends back.
     */
    final private static String DC_ETAG = "DC_ETAG";

    /**
     * Only one listener is held, so a later setDCUpdateListener call replaces the earlier one; it
     * is called only after a 200 response has been reloaded.
     */
    private static DCUpdateListener dcUpdateListener = null;
    /**
     * Stays null until a saved response decodes; each init replaces the whole reference rather
     * than merging keys.
     */
    public static Map<String, String> paramsMap = null;

    public static void setDCUpdateListener(DCUpdateListener listener) {
        dcUpdateListener = listener;
    }

    public static String getEtag() {
        return DCSharedPreferences.getSharedPreferencesString(DC_ETAG, "");
    }

    /**
     * With nothing saved, paramsMap keeps its previous value and only initOnlineConfigValue runs.
     * A decode failure is caught below, so a corrupt saved string leaves paramsMap as it was.
     */
    public static void init() {
        try {
            String respString = DCSharedPreferences.getSharedPreferencesString(DC_CONFIGPARAMS, "");
            if (!TextUtils.isEmpty(respString)) {
                byte[] data = Base64.decode(respString, Base64.DEFAULT);
                JceInputStream js = new JceInputStream(data);
                DCRespConfigParams resp = new DCRespConfigParams();
                resp.readFrom(js);
                paramsMap = resp.paramsMap;
                DCLogger.self("====:" + paramsMap.toString());
            }
            DCUtils.initOnlineConfigValue();
        } catch (Throwable e) {
            DCLogger.self("DCconfigParams init error , reason:" + e.getMessage(), e);
        }
    }

    /**
     * Both values must be written before init, because init reads the response back from
     * preferences rather than using respTransparent directly.
     */
    public static void reload(DCRespConfigParams respTransparent) {
        DCSharedPreferences.setSharedPreferences(DC_ETAG, respTransparent.etag);
        DCLogger.self("OnlineConfig update success, new tag = " + respTransparent.etag);
        DCSharedPreferences.setSharedPreferences(DC_CONFIGPARAMS, Base64.encodeToString(respTransparent.toByteArray(), Base64.DEFAULT));
        DCConfigParamsUtils.init();
    }

    public static void update(final boolean isSdkInvoke, final ConfigParamsUpdateListener configParamsUpdateListener) {
        // The request runs on DBAsyncUtil's handler, so update returns at once and network work
        // stays off the caller's thread.
        DBAsyncUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    DCReqConfigParams reqTransparent = new DCReqConfigParams();
                    reqTransparent.appId = DCProject.appId;
                    reqTransparent.channelId = DCProject.channelId;
                    reqTransparent.uid = AccountFactory.getUid();
                    reqTransparent.accountId = AccountFactory.getCurrentAccountId();
                    reqTransparent.appVersion = DCProject.appVersion;
                    reqTransparent.platformType = 2;
                    // The etag from the last reload goes out with the request, so the server
                    // receives the client's current version.
                    reqTransparent.etag = getEtag();
                    DCLogger.self("DCconfigParams attrs: etag = " + reqTransparent.etag);

                    HttpResponse httpRsp = DCUtils.post(ConfigParamsServerAddr, reqTransparent);
                    // Any other status skips reload, which keeps the saved config and etag, but
                    // the caller's listener below still runs.
                    if (httpRsp.getStatusLine().getStatusCode() == 200) {
                        byte[] src = EntityUtils.toByteArray(httpRsp.getEntity());
                        // The body is decompressed before the Jce decode.
                        byte[] temp = DCUtils.decompress2Bytes(src);

                        DCRespConfigParams respTransparent = new DCRespConfigParams();
                        JceInputStream jis = new JceInputStream(temp);
                        respTransparent.readFrom(jis);

                        DCConfigParamsUtils.reload(respTransparent);
                        if (dcUpdateListener != null) {
                            dcUpdateListener.callback();
                        }
                    }
                    // 非sdk内部自动触发请求
                    if (!isSdkInvoke && configParamsUpdateListener != null) {
                        configParamsUpdateListener.callback();
                    }
                } catch (Throwable e) {
                    // Any failure here, including network errors, also skips the caller's
                    // listener, because it sits inside this try block.
                    e.printStackTrace();
                }
            }
        });
        // This runs on the caller's thread right after posting, so it counts every update call
        // whatever the request's outcome, but only once CacheFactory.initSucess is set.
        if (CacheFactory.initSucess) {
            DCInterfaceCounter.addInvoke(DCInterfaceCounter.IK_DCConfigParams_update);
        }
    }

}
