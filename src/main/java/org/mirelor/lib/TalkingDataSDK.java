/*
 * Bridges a game's analytics calls to the TalkingData game SDK. _init stores the context and
 * partner id, starts TalkingDataGA and registers a fixed default account, then marks the bridge
 * initialised so that TDOnResume and TDOnPause forward lifecycle events. All other calls come
 * through td_onlyfun as one JSON string whose "fun_name" picks a private handler. Each handler
 * reads its fields with opt* defaults, so a missing field becomes an empty string or zero and
 * never an exception.
 */
package org.mirelor.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAAccount.AccountType;
import com.tendcloud.tenddata.TDGAAccount.Gender;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkingDataSDK {
    private static final String tag = "TalkingDataSDK";

    private static Context sContext = null;
	/**
	 * Stores the same object as sContext, cast to Activity, for the onResume and onPause calls.
	 */
	private static Activity act = null;

    private static String partnerId = "";

	// 0,未初始化、1，已初始化
    private static int init_flag = 0;

    /**
     * Passed unchanged to TalkingDataGA.init as the application key.
     */
    private static final String appId = "YOUR_TALKINGDATA_APP_ID";

	public TalkingDataSDK(){
	}

	/**
	 * Must run before any other call here, because TDOnResume and TDOnPause stay silent until it
	 * finishes.
	 */
	public static void _init(Context pContext, String partner_Id)
	{
		Log.e(tag,"here 1");
		sContext = pContext;
		// pContext must be an Activity; any other Context throws ClassCastException here, before
		// the SDK is started or the flag is set.
		act = (Activity) pContext;
		partnerId = partner_Id;
		
		// The SDK is started before the account is set, since the account calls below go through
		// it.
		TalkingDataGA.init(pContext,appId,partnerId);
		
		 /** 精简版设置账号方法  */
        TDGAAccount account = TDGAAccount.setAccount("galmerex-user");
        // Registers a fixed default identity (level 1, male, age 0), which a later TDSetAccount
        // call can replace.
        account.setAccountType(AccountType.REGISTERED);
        account.setAccountName("galmerex-user");
        account.setLevel(1);
        account.setGender(Gender.MALE);
        account.setAge(0);
        account.setGameServer("bpserver");
		
		init_flag = 1;
	}

	//外围页面初始化
	public static void TDOnResume()
	{
		// Without this guard, a resume before _init would pass a null Activity to the SDK.
		if(init_flag==1){
			Log.e(tag, "==============================================");
			Log.e(tag, "TDOnResume");
			TalkingDataGA.onResume(act);
		}
	}

	public static void TDOnPause()
	{
		if(init_flag==1){
			Log.e(tag, "==============================================");
			Log.e(tag, "TDOnPause");
			TalkingDataGA.onPause(act);
		}
	}
	
	/*
	函数统一方法
@param1: json字符串，由 "fun_name" 字段选择要调用的方法，其余字段为该方法的参数
鉴于不同语言的跨脚函数兼容性不一样，统一对外封装方法，滤掉不需要的参数。

无返回值
		*/
	public static void td_onlyfun(String fun_string)
	{
		// 加载各参数
		Log.e(tag, "==============================================");
		// Malformed JSON only prints a stack trace. Unknown or missing "fun_name" values (missing
		// reads as "") match no branch and are ignored. No branch checks init_flag.
		try {
			JSONObject param_jso = new JSONObject(fun_string);
			String fun_name = param_jso.optString("fun_name", "");
			// 以下为业务逻辑
			if(fun_name.equals("TDSetAccount")){
				setAccount(param_jso);
			}
			else if(fun_name.equals("TDSetLevel")){
				setLevel(param_jso);
			}
			else if(fun_name.equals("TDOnChargeRequest")){
				onChargeRequest(param_jso);
			}
			else if(fun_name.equals("TDOnChargeSuccess")){
				onChargeSuccess(param_jso);
			}
			else if(fun_name.equals("TDOnReward")){
				onReward(param_jso);
			}
			else if(fun_name.equals("TDOnPurchase")){
				onPurchase(param_jso);
			}
			else if(fun_name.equals("TDOnUse")){
				onUse(param_jso);
			}
			else if(fun_name.equals("TDOnMissionBegin")){
				onMissionBegin(param_jso);
			}
			else if(fun_name.equals("TDOnMissionCompleted")){
				onMissionCompleted(param_jso);
			}
			else if(fun_name.equals("TDOnMissionFailed")){
				onMissionFailed(param_jso);
			}
			else if(fun_name.equals("TDOnEvent")){
				onEvent(param_jso);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	private static void setAccount(JSONObject param_jso)
	{
		/*  设置账户信息
		 *  @param accountId 账户ID
		 *  @param accountType 账户类型，包括四种，类别如下： 
		 *  AccountType.ANONYMOUS,AccountType.REGISTERED,AccountType.SINA_WEIBO,AccountType.QQ
		 *  @param accountName 用户名字
		 *  @param level 游戏等级
		 *  @param gender 性别，
		 *  Gender.MALE, Gender.FEMALE
		 *  @param age 年龄
		 *  @param gameServer 区服
		*/
		String accountId = param_jso.optString("account_id", "");
		// A missing account_type falls back to 1, so it maps to REGISTERED.
		int accType = param_jso.optInt("account_type", 1);
		String accountName = param_jso.optString("account_name", "");
		int level = param_jso.optInt("level", 1);
		int gender = param_jso.optInt("gender", 0);
		int age = param_jso.optInt("age", 0);
		String serverID = param_jso.optString("server_id", "");

		AccountType accountType;
		// Mapping is 1 to REGISTERED, 2 to SINA_WEIBO, 3 to QQ; any other value, for example 0 or
		// 7, gives ANONYMOUS.
		if(accType == 1)
			accountType = AccountType.REGISTERED;
		else if(accType == 2)
			accountType = AccountType.SINA_WEIBO;
		else if(accType == 3)
			accountType = AccountType.QQ;
		else
			accountType = AccountType.ANONYMOUS;
		Gender gend;
		// Only 2 gives FEMALE; the default 0 and every other value give MALE.
		if(gender == 2)
			gend = Gender.FEMALE;
		else
			gend = Gender.MALE;
		
		/** 精简版设置账号方法  */
        TDGAAccount account = TDGAAccount.setAccount(accountId);
        account.setAccountType(accountType);
        account.setAccountName(accountName);
        account.setLevel(level);
        account.setGender(gend);
        account.setAge(age);
        account.setGameServer(serverID);
	}
	
	/**
	 * Changes only the level of the account found by account_id and leaves its other fields as
	 * they were. A missing id is passed as "".
	 */
	private static void setLevel(JSONObject param_jso)
	{
		String accountId = param_jso.optString("account_id", "");
		int level = param_jso.optInt("level", 1);
		
		TDGAAccount account = TDGAAccount.setAccount(accountId);
		account.setLevel(level);
	}
	
    private static void onChargeRequest(JSONObject param_jso)
    {
    	// 加载各参数
    	String orderId = param_jso.optString("order_id", "");
    	String iapId = param_jso.optString("iap_id", "");
    	// A missing amount is sent as 0, and a missing currency_type as "CNY".
    	double currencyAmount = param_jso.optDouble("amount", 0);
    	String currencyType = param_jso.optString("currency_type", "CNY");
    	double virtualCurrencyAmount = param_jso.optDouble("virtual_amount", 0);
    	String paymentType = param_jso.optString("pay_type", "");

		/*  充值时的方法调用
	     * 点击"我要充值"时触发，当订单提交时调用此方法
	     *  @param orderId 订单号
	     *  @param iapId 充值id
	     *  @param currencyAmount 用于充值的金额
	     *  @param currencyType 用于充值的货币类型，货币按照国际标准组织ISO 4217的规定标准设定。
	     *  @param virtualCurrencyAmount 用于充值的虚拟币数量，如果你们的比例是1元=10个游戏币则这里填10
	     *  @param paymentType 充值渠道
		 */

		/** TDGAVirtualCurrency，对应Virtual Currency Tracking事件 */
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType,
    			virtualCurrencyAmount, paymentType);
	}
	
    /**
     * Only order_id is read and sent, so it should carry the same value given to TDOnChargeRequest
     * for that order.
     */
    private static void onChargeSuccess(JSONObject param_jso)
    {
    	// 加载各参数
    	String orderId = param_jso.optString("order_id", "");
		/** TDGAVirtualCurrency，对应Virtual Currency Tracking事件 */
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
	
    private static void onReward(JSONObject param_jso)
    {
    	// 加载各参数
    	double virtualCurrencyAmount = param_jso.optDouble("virtual_amount", 0);
    	String reason = param_jso.optString("reason", "");

    	/** TDGAVirtualCurrency，对应Virtual Currency Tracking事件 */
    	TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}
	
    /**
     * A missing number or virtual_currency is sent as 0, so the purchase is still reported but
     * with a zero quantity or price.
     */
    private static void onPurchase(JSONObject param_jso)
    {
    	// 加载各参数
    	String item = param_jso.optString("item", "");
    	int number = param_jso.optInt("number", 0);
    	double priceInVirtualCurrency = param_jso.optDouble("virtual_currency", 0);

    	/** TDGAItem 描述商品的对象*/
    	TDGAItem.onPurchase(item, number, priceInVirtualCurrency);
	}
	
    /**
     * Reports items used up, with the same "item" and "number" keys that TDOnPurchase uses.
     */
    private static void onUse(JSONObject param_jso)
    {
    	// 加载各参数
    	String item = param_jso.optString("item", "");
    	int number = param_jso.optInt("number", 0);

    	/** TDGAItem 描述商品的对象*/
    	TDGAItem.onUse(item, number);
	}

    /**
     * Each mission handler reads "mission_id", so begin, completed and failed calls for one
     * mission must use the same id.
     */
    private static void onMissionBegin(JSONObject param_jso)
    {
    	// 加载各参数
    	String missionId =  param_jso.optString("mission_id", "");

    	/** TDGAMission 描述任务的对象*/
    	TDGAMission.onBegin(missionId);
	}
	
    private static void onMissionCompleted(JSONObject param_jso)
    {
    	// 加载各参数
    	String missionId =  param_jso.optString("mission_id", "");

    	/** TDGAMission 描述任务的对象*/
    	TDGAMission.onCompleted(missionId);
	}
	
    private static void onMissionFailed(JSONObject param_jso)
    {
    	// 加载各参数
    	String missionId =  param_jso.optString("mission_id", "");
    	// Free text sent with the failure; it is "" when absent.
    	String cause = param_jso.optString("cause", "");

    	/** TDGAMission 描述任务的对象*/
    	TDGAMission.onFailed(missionId, cause);
	}

    /**
     * Sends every JSON field except "fun_name" and "event_id" as a string parameter. For example,
     * {"fun_name":"TDOnEvent","event_id":"e1","lvl":3} sends event "e1" with the map {"lvl":"3"}.
     */
    private static void onEvent(JSONObject param_jso)
    {
    	// 加载所有参数
    	String event_id =  param_jso.optString("event_id", "");
    	Map<String, String> param = new HashMap<String, String>();

        Iterator<String> iterator = param_jso.keys();
        String key = null;
        String value = null;
        int i = 0;
        while (iterator.hasNext()){
        	key = iterator.next();
        	value = param_jso.optString(key, "param"+i);
        	// The routing keys are skipped so that only the caller's own fields reach the event
        	// map.
        	if((!key.equals("fun_name")) && (!key.equals("event_id")))
        		param.put(key, value);
        }

    	/** TalkingDataGA 事件跟踪方法，用来跟踪计数事件的功能*/
    	TalkingDataGA.onEvent(event_id, param);
	}
}
