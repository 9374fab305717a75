/*
 * Collects constant names, keys and defaults: a default host, keys paired with defaults for debug
 * logging, error-report blocking, upload period and session period, event names that each begin
 * with _DESelf_, and key names starting with DC_. The only work done here is concatenating the
 * prefix, and Java folds those concatenations into compile-time constants.
 */
package com.dataeye.utils;

public class DCConfig {
    
	// 默认首启动域名，绑定接口域名。
	public static final String DC_DEFAULT_HOST = "rd.analytics.example";

	// 最新域名列表，获取之后替换当前域名。
	public static final String DESelf_Key_Hosts = "DESelf_Key_Hosts";
    
    // 当前有效域名。
    public static final String DC_SPKEY_CURRENT_HOST = "DC_CURRENT_HOST";
    
    // 默认打开debug日志
    public static final boolean Default_OpenDebugLog = true;
    
    // 禁止上报错误标记
    public static final String DESelf_Key_ForBidReportError = "DESelf_Key_ForBidReportError";
    /**
     * Paired with DESelf_Key_ForBidReportError; false means reporting is not forbidden by default.
     */
    public static final boolean Default_ForBidReportError = false;
    
    //DESelf_UploadPeriod
    public static final String DESelf_Key_UploadPeriod = "DESelf_Key_UploadPeriod";
    public static final int Default_UploadPeriod = 60000;
    
    //DESelf_SessionPeriod
    public static final String DESelf_Key_SessionPeriod = "DESelf_Key_SessionPeriod";
    /**
     * The session default, 30000, is half the 60000 upload default above.
     */
    public static final int Default_SessionPeriod = 30000;
    
    public static final String Event_DESelf_prefix = "_DESelf_";
    /**
     * Each name is the prefix plus a suffix; for example, Player gives _DESelf_Player.
     */
    public static final String Event_DESelf_Player = Event_DESelf_prefix+"Player";
    public static final String Event_DESelf_BeforeLogin_Event = Event_DESelf_prefix+"BeforeLogin_Event";
    public static final String Event_DESelf_PayStart = Event_DESelf_prefix+"PayStart";
    public static final String Event_DESelf_PayDone = Event_DESelf_prefix+"PayDone";
    public static final String Event_DESelf_CG_PlayCards = Event_DESelf_prefix+"CG_PlayCards";
    public static final String Event_DESelf_CG_Lost = Event_DESelf_prefix+"CG_Lost";
    public static final String Event_DESelf_CG_Gain = Event_DESelf_prefix+"CG_Gain";
    public static final String Event_DESelf_XinGe_Registed = Event_DESelf_prefix+"XinGe_Registed";
    public static final String Event_DESelf_JPush_Registed = Event_DESelf_prefix+"JPush_Registed";
    public static final String Event_DESelf_ThirdBird_Event = Event_DESelf_prefix+"ThirdBird_Event";
    /**
     * From here on the prefix is written out literally instead of using Event_DESelf_prefix. The
     * strings still start with _DESelf_, so Event_Debug equals Event_DESelf_prefix plus Debug.
     */
    public static final String Event_Debug = "_DESelf_Debug";
    public static final String Event_EventCount = "_DESelf_Count";
    public static final String Event_DESelf_AddTag = "_DESelf_addTag";
    public static final String Event_DESelf_RemoveTag = "_DESelf_removeTag";
    public static final String Event_TaskBegin = "_DESelf_TaskBegin";
    public static final String Event_TaskEnd = "_DESelf_TaskEnd";
    public static final String Event_LevelsBegin = "_DESelf_LevelsBegin";
    public static final String Event_LevelsEnd = "_DESelf_LevelsEnd";
    public static final String Event_Coin_Gain = "_DESelf_Coin_Gain";
    public static final String Event_Coin_Lost = "_DESelf_Coin_Lost";
    public static final String Event_Coin_Num = "_DESelf_Coin_Num";
    public static final String Event_ItemBuy = "_DESelf_ItemBuy";
    public static final String Event_ItemUse = "_DESelf_ItemUse";
    public static final String Event_ItemGet = "_DESelf_ItemGet";
    /**
     * The value is _DESelf_Level, without the Up in the constant's name.
     */
    public static final String Event_LevelUp = "_DESelf_Level";
    /**
     * The value ends in _3, which is part of the event name itself.
     */
    public static final String Event_DESelf_UserDefined_ErrorReport = "_DESelf_UserDefined_ErrorReport_3";
    /**
     * A literal JSON object string whose code field is 0.
     */
    public static final String SIGN = "{\"code\":0}";
    public static final String ENGINE = "ADR";

    /** 
    * @Description: UserDefine Key
    * 
    */
    public static final String DESelf_Key_OpenDebugLog = "DESelf_Key_OpenDebugLog";
    /**
     * Key name only; unlike the debug-log, error-report, upload and session keys, no default for
     * it is declared here.
     */
    public static final String DESelf_Key_ThirdBird = "DESelf_Key_ThirdBird";
       
     // 默认accountID
     public static final String DC_DEFAULT_ACCOUNTID = "_DESelf_DEFAULT_ACCOUNTID";
     
     //应用版本号
     public static final String DC_SPKEY_APPVERSION = "DC_APPVERSION";
     
     
     public static final String DC_SPKEY_ACCOUNT_INFO = "DC_ACCOUNT_INFO";
     
     public static final String DC_SPKEY_XINGE_REGISTED = "DC_XinGe_Registed";
     public static final String DC_SPKEY_JPUSH_REGISTED = "DC_JPush_Registed";
    
    // 关卡时长存储
     public static final String DC_SPKEY_EVENT_PREFIX = "DC_Event_";
     public static final String DC_SPKEY_SPENDTIMEINLEVELS = "DC_SPENDTIMEINLEVELS";
    
}
