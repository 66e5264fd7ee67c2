/*
 * Wraps a game-platform SDK (JYGLogicImp), the HYAuth login and HYPay order flows, and two
 * analytics trackers behind one static API. init must run first: it stores the Activity in
 * mActivity, which every later call passes on, and it sets up reporting from ParameterUtils
 * metadata. A login report records gameUserId, and the order-start and payment reports later
 * attach it, so an order placed before any login report carries null. The role, level and
 * lifecycle calls mostly build a JYRoleParam or forward the Activity to the platform SDK, and role
 * and server names are cached in PreferenceHelper for later level-up reports.
 */
package com.eldevex.jdsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alteto.reportsdk.sdk.HodoTrack;
import com.alteto.reportsdk.utils.LogUtils;
import com.alteto.reportsdk.utils.SpUtils;
import com.eldevex.jdsdk.hy.HYAuth;
import com.eldevex.jdsdk.hy.HYPay;
import com.eldevex.jdsdk.hy.Initialize;
import com.eldevex.jdsdk.listener.SDKListener;
import com.eldevex.jdsdk.utils.ParameterUtils;
import com.eldevex.jdsdk.ui.PreferenceHelper;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class JDSDK {

	/**
	 * Set only by init and read by every other method here and by StartUpCallback, so any call
	 * made before init passes a null Activity on.
	 */
	public static Activity mActivity;

	// 落地页游戏用户ID
	private static String gameUserId;

	/**
	 * Sets mActivity first because Initialize is built from it; the listener goes only to
	 * Initialize.sdkInit, so neither the platform SDK nor the reporting setup reports start-up to
	 * the game.
	 */
	public static void init(Activity activity,SDKListener listener){
		mActivity = activity;
		// 聚游初始化
		JYGLogicImp.getInstance().onCreate(activity,null);
		// 初始化上报相关
		initReport(activity);
		Initialize initialize = new Initialize(mActivity);
		initialize.sdkInit(listener);
	}

	/**
	 * The wrapped listener reports a successful login or registration before the caller is told;
	 * a failure goes to the caller unreported. If a success lacks "gameuserid" or "is_new", it goes
	 * to the caller unreported too. A logout the SDK makes
	 * itself (anti-addiction) reaches the caller as the message LogoutListener gives.
	 */
	public static void Login(final SDKListener listener) {
		// Only code 0 triggers the logout message; any other code from this callback is ignored.
		JYGLogicImp.getInstance().setLogoutCallback(new JYGCallback<String>() {
			@Override
			public void callback(int code, String msg) {
				if (code == 0) {
					logoutMessage(listener);
				}
			}
		});
		// HYAuth reports through the wrapper below, which runs the analytics report before the
		// game's listener, so gameUserId is already set by the time the game can place an order.
		HYAuth hyAuth = new HYAuth(mActivity);
		hyAuth.action(new SDKListener() {

			@Override
			public void onComplete(JSONObject jsonObject) {
                try {
                    // 回调之前进行上报落地页
                    if ("success".equals(jsonObject.optString("message"))) {
                        loginAndRegReport(jsonObject);
                    }
                    listener.onComplete(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onComplete(jsonObject);
                }
				
			}
		});
    }

    /**
     * JDSDK is not an Activity itself, so the platform only sees these results if the game passes
     * them here.
     */
    public static void ActivityResult(int requestCode,int resultCode,Intent data) {
       JYGLogicImp.getInstance().onActivityResult(mActivity,requestCode,resultCode,data);
    }
	
	/**
	 * Starts a logout through the platform SDK. Code 0 sends the logout message to the listener,
	 * code 1 only shows msg in a toast and does not call the listener, and other codes do nothing.
	 */
	public static void LogoutListener(final SDKListener listener) {
		JYGLogicImp.getInstance().logout(mActivity, new JYGCallback<String>() {
            @Override
            public void callback(int code, String msg) {
                switch (code) {
                    case 0:
						logoutMessage(listener);
                        // 注销登录成功
                        break;
                    case 1:
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                        // 注销登录时发生了意外，具体查看msg
                        break;
                    default:
                        break;
                }
            }
        });
	}

	/**
	 * Builds the object the game receives on every logout path: message is "logout" where a login
	 * gives "success", and info asks the game to go back to its login page.
	 */
	private static void logoutMessage(SDKListener listener) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("message","logout");
			jsonObject.put("info","请退出到登录页面，打开登录页面");
			listener.onComplete(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The start report is sent before HYPay runs, so it is recorded even for orders HYPay does not
	 * complete; the payment report follows only inside HYPay's callback.
	 */
	public static void order(final double amount, String name, String description, String code,
			String notifyUrl, String server, String player, String ext, final SDKListener listener) {
		// 在请求orderNo之前进行上报
		startReport(amount);
		
		HYPay hyPay = new HYPay(mActivity);
		try {
			// amount is final so this callback can report the same amount that was passed in.
			hyPay.action(amount, name, description, code, notifyUrl, server, player, ext, new SDKListener() {
				@Override
				public void onComplete(JSONObject jsonObject) {
					try {
						// 在orderNo请求成功后进行上报
						paymentReport(amount,jsonObject);
						listener.onComplete(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void SubmitData(String roleId, String roleName, long roleLevel, long roleCtime, String zoneId,
                                  String zoneName, String chapter) { }
	public static void SubmitData(String roleId, String roleName, long roleLevel, long roleCtime, String zoneId,
                                  String zoneName) {	}


	/**
	 * Both outcomes of the platform's exit flow, 0 for exit and 1 for cancel, are only written to
	 * the log under the callback's class name.
	 */
	public static void exit(SDKListener listener) {
		 // 退出SDK，关闭SDK的显示
		JYGLogicImp.getInstance().exitGame(mActivity, new JYGCallback() {
            @Override
            public void callback(int code, Object msg) {
                switch (code) {
                    case 0:
                        Log.d(this.getClass().getName(),"退出游戏成功");
                        break;
                    case 1:
                        Log.d(this.getClass().getName(),"取消退出游戏");
                        break;
                }
            }
        });
	}

	/**
	 * A new role is always reported at level 1. Names are not cached here, so UpGradeReport still
	 * reads whatever the last nine-argument LoginReport stored.
	 */
	public static void CreateRoleReport(String player_id, String server_id, String server_name, String player_name) {
		JYRoleParam jyRoleParam = new JYRoleParam();
		jyRoleParam.setRole_id(player_id);
		jyRoleParam.setRole_name(player_name);
		jyRoleParam.setRole_level(1);
		jyRoleParam.setRole_server_id(server_id);
		jyRoleParam.setRole_server_name(server_name);
		JYGLogicImp.getInstance().createRole(mActivity,jyRoleParam);
	}

	public static void LoginReport(String player_id, String server_id) {
	}

	/**
	 * Caches the server name, role level, role name and role id in PreferenceHelper before
	 * reporting entry to the game; UpGradeReport later reads the role and server names back.
	 */
	public static void LoginReport(String roleID, String roleName, String roleLevel, int serverID, String serverName, int moneyNum, long roleCreateTime, long roleLevelUpTime, int vip) {
		PreferenceHelper.getInstance(mActivity).put("serverName",serverName);
		PreferenceHelper.getInstance(mActivity).put("roleLevel",roleLevel);
		PreferenceHelper.getInstance(mActivity).put("roleName",roleName);
		PreferenceHelper.getInstance(mActivity).put("roleID",roleID);
		JYRoleParam jyRoleParam = new JYRoleParam();
		jyRoleParam.setRole_id(roleID);
		jyRoleParam.setRole_name(roleName);
		// roleLevel must be a decimal integer string: "12" gives 12, while "" or "Lv12" throws
		// NumberFormatException after the values above are already cached.
		jyRoleParam.setRole_level(Integer.valueOf(roleLevel));
		// serverID becomes a string here, e.g. 7 becomes "7".
		jyRoleParam.setRole_server_id(""+serverID);
		jyRoleParam.setRole_server_name(serverName);
		JYGLogicImp.getInstance().enterGame(mActivity,jyRoleParam);
	}

	/**
	 * Only the id, level and server id come from the arguments; the names come from the cache that
	 * LoginReport fills, so they belong to the last role that entered the game. player_level is
	 * parsed like roleLevel in LoginReport.
	 */
	public static void UpGradeReport(String player_id, String server_id, String player_level) {
		JYRoleParam jyRoleParam = new JYRoleParam();
		jyRoleParam.setRole_id(player_id);
		jyRoleParam.setRole_name(PreferenceHelper.getInstance(mActivity).getString("roleName"));
		jyRoleParam.setRole_level(Integer.valueOf(player_level));
		jyRoleParam.setRole_server_id(server_id);
		jyRoleParam.setRole_server_name(PreferenceHelper.getInstance(mActivity).getString("serverName"));
		JYGLogicImp.getInstance().roleUpLevel(mActivity,jyRoleParam);
	}

	public static void ChangePlayerName(String player_id, String server_id, String new_name) {
		com.eldevex.jdsdk.report.ChangePlayerName.report(mActivity, player_id, server_id, new_name);
	}

	/**
	 * Restart through NewInstance each forward one Activity lifecycle event to the platform SDK,
	 * always with the mActivity set by init rather than an Activity supplied by the caller.
	 */
	public static void Restart() {
		JYGLogicImp.getInstance().onRestart(mActivity);
	}

	public static void Pause() {
		JYGLogicImp.getInstance().onPause(mActivity);
	}

	public static void Resume() {
		JYGLogicImp.getInstance().onResume(mActivity);
	}

	public static void Destroy() {
		JYGLogicImp.getInstance().onDestroy(mActivity);
	}

	public static void Stop() {
		JYGLogicImp.getInstance().onStop(mActivity);
	}

	public static void Start() {
		JYGLogicImp.getInstance().onStart(mActivity);
	}

	public static void NewInstance(Intent intent) {
		JYGLogicImp.getInstance().onNewIntent(mActivity,intent);
	}





	/* 数据上报相关 */

	/**
	 * 初始化上报
	 * 
	 * @param activity
	 */
	private static void initReport(Activity activity) {

		String ryAppKey = ParameterUtils.getMetaData(activity, "RYAppkey");
		String reportAppKey = ParameterUtils.getMetaData(activity, "ReportAppKey");
		String channel_id = ParameterUtils.getMetaData(activity, "JDChannelId");

		// ReportAppKey alone decides whether either tracker starts. RYAppkey goes to Tracking
		// without a check of its own, and JDChannelId reaches only HodoTrack, since Tracking gets
		// a null channel.
		if (reportAppKey != null && !reportAppKey.equals("")) {
			// 经典统计初始化
			LogUtils.logInfo(JDSDK.class, "经典统计初始化开始");
			HodoTrack.initReport(activity, reportAppKey, channel_id);
			LogUtils.logInfo(JDSDK.class, "经典统计初始化结束");

			// 热云初始化
			LogUtils.logInfo(JDSDK.class, "热云初始化开始");
			// 调用热云的初始化
			Tracking.initWithKeyAndChannelId(activity, ryAppKey, null);
			LogUtils.logInfo(JDSDK.class, "热云初始化结束");
		}

	}

	/**
	 * 登录和注册上报
	 * 
	 * @param loginJsonObject
	 * @throws JSONException
	 */
	private static void loginAndRegReport(JSONObject loginJsonObject) throws JSONException {

		// getJSONObject and getString throw JSONException when result, gameuserid or is_new is
		// missing. gameUserId is assigned before is_new is read, so a result that has gameuserid
		// but no is_new still updates it while nothing is reported.
		gameUserId = loginJsonObject.getJSONObject("result").getString("gameuserid");
		// is_new为1的时候是注册
		if (!"1".equals(loginJsonObject.getJSONObject("result").getString("is_new"))) {
			// Any is_new other than "1" counts as a login, e.g. "0"; getString turns a numeric 1
			// into "1", so a number 1 is also taken as a registration.
			LogUtils.logInfo(JDSDK.class, "是登录用户");
			// 热云上报
			// 使用游戏登录成功设置账户ID的时候调用
			LogUtils.logInfo(JDSDK.class, "热云上报登录开始");
			Tracking.setLoginSuccessBusiness(gameUserId);
			LogUtils.logInfo(JDSDK.class, "热云上报登录结束");

			// 经典统计上报
			LogUtils.logInfo(JDSDK.class, "经典统计上报登录开始");
			HodoTrack.loginReport(mActivity, gameUserId);
			LogUtils.logInfo(JDSDK.class, "经典统计上报登录结束");

			// Both branches also store the id under "hdgameUserId" with SpUtils; the static field
			// itself is lost when the process ends.
			SpUtils.putString(mActivity, "hdgameUserId", gameUserId);
		} else {

			LogUtils.logInfo(JDSDK.class, "是注册用户，gameUserId是 ： " + gameUserId);

			// 热云上报
			// 使用游戏注册成功设置账户ID的时候调用
			LogUtils.logInfo(JDSDK.class, "热云上报注册开始");
			Tracking.setRegisterWithAccountID(gameUserId);
			LogUtils.logInfo(JDSDK.class, "热云上报注册结束");

			// 经典统计上报
			LogUtils.logInfo(JDSDK.class, "经典统计上报注册开始");
			HodoTrack.resgisterReport(mActivity, gameUserId);
			LogUtils.logInfo(JDSDK.class, "经典统计上报注册结束");

			SpUtils.putString(mActivity, "hdgameUserId", gameUserId);
		}
	}

	// 开始上报
	private static void startReport(double amount) {
		// 热云上报
		// 订单开始时调用

		LogUtils.logInfo(JDSDK.class, "热云上报下单开始");
		// The transaction id, payment type and currency are fixed here rather than taken from the
		// order; amount is narrowed to float, e.g. 6.0 becomes 6.0f.
		Tracking.setPaymentStart("123456", "alipay", "CNY", (float) amount);
		LogUtils.logInfo(JDSDK.class, "热云上报下单结束");

		// 经典统计上报
		LogUtils.logInfo(JDSDK.class, "经典统计上报下单开始");
		// amount goes through String.valueOf, so 6 is sent as "6.0"; gameUserId is null until a
		// login report has run in this process.
		HodoTrack.startpayReport(mActivity, String.valueOf(amount), null, gameUserId);
		LogUtils.logInfo(JDSDK.class, "经典统计上报下单结束");

	}

	// 支付完成上报
	private static void paymentReport(double amount,JSONObject jsonObject) throws JSONException {
		LogUtils.logInfo(JDSDK.class, "paymentReportJson：" + amount);
		// getString throws JSONException if message is absent; any message other than "success"
		// reports nothing.
		if (jsonObject.getString("message").equals("success")) {

			// 经典统计上报
			LogUtils.logInfo(JDSDK.class, "经典统计上报payment开始");
			// HodoTrack is reported before Tracking here, the reverse of startReport. Both calls
			// use result.order_no, so this report carries the real order number, unlike the fixed
			// id in the start report.
			HodoTrack.paymentReport(mActivity, String.valueOf(amount),
					jsonObject.getJSONObject("result").getString("order_no"), gameUserId);
			LogUtils.logInfo(JDSDK.class, "经典统计上报payment结束");

			// 热云上报
			LogUtils.logInfo(JDSDK.class, "热云上报payment开始");
			// The double goes through its string form before parsing, e.g. 6.0 gives "6.0" and
			// then 6.0f.
			Tracking.setPayment(jsonObject.getJSONObject("result").getString("order_no"), "alipay", "CNY",
					Float.parseFloat(String.valueOf(amount)));
			LogUtils.logInfo(JDSDK.class, "热云上报payment结束");

		}

	}

	// 退出游戏上报
	private static void exitRelease(JSONObject jsonObject) throws JSONException {

	}

	/**
	 * Implemented by whoever makes the start-up request; StartUpCallback calls it on the UI thread
	 * with the order number and session from a code-1 response.
	 */
	public interface SessionCallback{
		public void onOrderSession(String orderNo, String session);
	}
}
