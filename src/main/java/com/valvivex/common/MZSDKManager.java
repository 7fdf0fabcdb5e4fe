/*
 * Connects the game to the SQwanCore SDK through one shared manager that instance() creates
 * lazily. The constructor starts the SDK, registers a switch-account listener and builds a
 * Handler. gologin, logout and pay only post messages to that Handler, which calls the SDK and
 * reports results back through native methods. The Handler and the SDK callbacks share login state
 * through isWaitingForLoginCallback, isChangeAccount and the changeAccount fields. Activity
 * lifecycle calls go to the superclass first and then to the SDK.
 */
package com.valvivex.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MZSDKManager extends CommonSdkManager {
	public static final String app_key = "YOUR_APP_KEY";
	public static final String pay_key = "YOUR_PAY_KEY";
	public static final int app_id = 0;
	public static final int cp_id = 1;
	
	private Handler mHandler = null;
	
	/**
	 * The first call runs the constructor, which starts the SDK with ProjectTK.getInstance(), so
	 * that context must already exist.
	 */
	public static MZSDKManager instance(){
		if(mSharedManager == null){
			mSharedManager = new MZSDKManager();
		}
		return (MZSDKManager) mSharedManager;
	}
	
	
	// 游戏 MZ 登陆后馈赠的信息 
	String changeAccountPid;			
	/**
	 * Together with changeAccountPid, filled by the switch-account listener and read by the next
	 * MSG_TO_LOGIN, which passes them to native login.
	 */
	String changeAccountGid;
	String changeAccountToken;
	
	@Override
	public void destroySDK(final ProjectTK context) {
		SQwanCore.getInstance().onDestroy();
	}

	/**
	 * Message codes that mHandler's switch dispatches on.
	 */
	private final int MSG_LOGIN = 0;
	private final int MSG_PAY = 1;			// 充值
	private final int MSG_TO_LOGIN = 2;		// 登陆
	private final int MSG_TO_LOGOUT = 3;		// 登出
	
	
	/**
	 * Posts to the Handler rather than calling the SDK directly, so the login runs on the thread
	 * whose Looper the Handler was built with. An exception from posting is logged and dropped.
	 */
	public void gologin(){
		try{
			mHandler.sendEmptyMessage(MSG_TO_LOGIN);
		}catch(Exception e){
			Log.e("error", e.getMessage());
		}
	}
	
	/**
	 * Runs the same way as gologin; the Handler answers MSG_TO_LOGOUT by calling native toLogout.
	 */
	public void logout(){
		try{
			mHandler.sendEmptyMessage(MSG_TO_LOGOUT);
		}catch(Exception e){
			Log.e("error", e.getMessage());
		}
	}
	
	@Override
	public String getRoleName() {
		return roleName;
	}
	
	/**
	 * Packs the order into a Bundle that the MSG_PAY case unpacks by the same keys. Unlike
	 * gologin, a failure to post is not caught here.
	 */
	public void pay(int amount, int serverid, String roleid, String payinfo){
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("amount", amount);
		data.putInt("serverid", serverid);
		data.putString("roleid", roleid);
		data.putString("payinfo", payinfo);
		msg.setData(data);
		msg.what = MSG_PAY;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Stores roleName for getRoleName and reports the role to the SDK with a fixed balance of 0,
	 * an empty party name and VIP level 0. Numbers are sent as decimal strings, so ServerId 7
	 * becomes "7".
	 */
	public void createRole(String roleId, String roleName, int level, int ServerId, String ServerName){
		Log.i("mzinfo", "createRole");
		this.roleName = roleName;
		HashMap<String, String> infos = new HashMap<String, String>();
		infos.put("serverId", ""+ServerId);
		infos.put("serverName", ServerName);
		infos.put("roleId", roleId);
		infos.put("roleName", roleName);
		infos.put("roleLevel", ""+level);
		infos.put("balance", "0");
		infos.put("partyName", "");
		infos.put("vipLevel", "0");
		SQwanCore.getInstance().submitRoleInfo(infos);
	}
	
	public long getAppid() {
		return app_id;
	}
	
	public MZSDKManager() {
		Log.i("mzinfo", "init");
		SQwanCore.getInstance().init(ProjectTK.getInstance(), app_key,  new SQResultListener() {
			
		    @Override
		    public void onSuccess(Bundle pBundle) {
		    	((ProjectTK) ProjectTK.getContext()).requestFocus();
		    }
		    
		    @Override
		    public void onFailture(int code, String msg) {
		        Toast.makeText(ProjectTK.getInstance(), "SDK初始化失败,"+msg, Toast.LENGTH_SHORT).show();
		        ((ProjectTK) ProjectTK.getContext()).requestFocus();
		    }
		});
		
		// A successful switch stores the new pid, gid and token and posts MSG_TO_LOGOUT. The next
		// MSG_TO_LOGIN then logs in with these stored values instead of opening the SDK login.
		SQwanCore.getInstance().setSwitchAccountListener(new SQResultListener(){
		    @Override
		    public void onSuccess(Bundle loginRet) {
		    	Log.i("mzinfo", "SwitchAccount success");
		    	isChangeAccount = true;
		    	changeAccountPid = loginRet.getString("pid");
		    	changeAccountGid = loginRet.getString("gid");
		    	changeAccountToken = loginRet.getString("token");
		    	mHandler.sendEmptyMessage(MSG_TO_LOGOUT);
		    }
		    @Override
		    public void onFailture(int code, String msg) {
		        System.out.println(msg);
		        Toast.makeText(ProjectTK.getInstance(), msg, Toast.LENGTH_LONG).show();
		        Log.i("mzinfo", "SwitchAccount Fail code = " + code + " msg = " + msg);
		    }
		});
		
		// Handler() binds to the Looper of the thread running the constructor, so every case below
		// runs on that thread.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				case MSG_PAY:
					{
						Log.i("mzinfo", "pay");
						Bundle data = msg.getData();
						int amount = data.getInt("amount");
						int serverid = data.getInt("serverid");
						String roleid = data.getString("roleid");
						String payinfo = data.getString("payinfo");
						// The order id joins the role id and the current time in milliseconds,
						// e.g. role "42" at 123456 ms gives "zyzj_42_123456".
						String doid = "zyzj_" + roleid + "_" + System.currentTimeMillis();
						// serverid fills both the server name and the server id. roleid fills the
						// role name, role id and role level.
						SQwanCore.getInstance().pay(ProjectTK.getContext() , // 当前视图上下文
								doid,  // 订单号
								"购买元宝", // 商品名称
								"元宝", // 商品描述
								""+serverid, // 服务器名称
								""+serverid, // 服务器ID
								roleid, // 角色名称
								""+roleid, // 角色ID
								""+roleid, // 角色等级
								1, // 购买数量
								amount, // RMB数目
						        10,  // 支付比例默认10
								new SQResultListener(){
						        	
						            @Override
						            public void onSuccess(Bundle payRet) {
						                //支付成功
						            	((ProjectTK) ProjectTK.getContext()).requestFocus();
						            }
						            @Override
						            public void onFailture(int code, String msg) {
						            	//支付失败
						            	((ProjectTK) ProjectTK.getContext()).requestFocus();
						            	// Failures with code 205 get no toast; any other failure
						            	// code shows the SDK's message.
						            	if (code != 205) {
											Toast.makeText(ProjectTK.getInstance(),
													msg, Toast.LENGTH_LONG)
													.show();
						            	}
						            }
						        }
						);
					}
					break;
				case MSG_TO_LOGIN:
					{
						// A pending account switch skips both the busy check and the SDK login,
						// and URL-encodes the stored token as the normal path does. The flag is
						// cleared first, so only one login uses the stored values.
						if (MZSDKManager.this.isChangeAccount) {
							Log.i("mzinfo", "change account login");
							isChangeAccount = false;
							try {
								login(URLEncoder.encode(MZSDKManager.this.changeAccountToken, "utf-8"), 
										MZSDKManager.this.changeAccountGid, 
										MZSDKManager.this.changeAccountPid);
							} catch (Exception e1) {
								Log.e("mzinfo", "how can this fucking happend");
							}
							break;
						}
						Log.i("mzinfo", "login");
						// While a login is in flight, further requests only show a wait toast and
						// never open a second SDK login.
						if (isWaitingForLoginCallback) {
							Toast.makeText(ProjectTK.getContext(), "登录中，请稍候", Toast.LENGTH_LONG).show();
							break;
						}
						isWaitingForLoginCallback = true;
						// Frees the pending-login lock after 10 s if no callback arrives. The task
						// cancels the timer on its first run, which also ends the timer's thread.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								isWaitingForLoginCallback = false;
								timer.cancel();
							}
						}, 10000, 9999999);
						SQwanCore.getInstance().login(ProjectTK.getInstance(), new SQResultListener() {
						    @Override
						    public void onSuccess(Bundle loginRet) {
						    	Log.i("mzinfo", "login success");
						    	((ProjectTK) ProjectTK.getContext()).requestFocus();
						    	// Clearing the flag and cancelling the timer here stops the 10 s
						    	// task from clearing the flag later.
						    	isWaitingForLoginCallback = false;
						    	timer.cancel();
						        String pid, gid, token;
						        token = loginRet.getString("token");//网络请求需要urlencode
						        gid = loginRet.getString("gid");
						        pid = loginRet.getString("pid");
						        try {
									// The token is URL-encoded as UTF-8 before native login, so
									// "a+b" becomes "a%2Bb".
									token = URLEncoder.encode(token, "utf-8");
									login(token, gid, pid);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
						    }
						    @Override
						    public void onFailture(int code, String msg) {
						    	Log.i("mzinfo", "login fail code = " + code + " msg = " + msg);
						    	isWaitingForLoginCallback = false;
						    	timer.cancel();
						    	// As with payment, code 205 fails silently and other codes show
						    	// the SDK's message.
						    	if (code != 205) {
						    		Toast.makeText(ProjectTK.getContext(), msg, Toast.LENGTH_LONG).show();
						    	}
						    }
						});
					}
					break;
				case MSG_TO_LOGOUT:
					Log.i("mzinfo", "logout");
					toLogout();
					break;
				}
				// Every message, handled or not, is passed on to the base Handler after the
				// switch.
				super.handleMessage(msg);
			}
		};
	}	
    
    public void onResume() {
    	super.onResume();
    	SQwanCore.getInstance().onResume();
    }
    
    public void onPause() {
    	super.onPause();
    	SQwanCore.getInstance().onPause();
    }
    
    public void onStop() {
    	super.onStop();
    	SQwanCore.getInstance().onStop();
    }
    
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("mzinfo", "onActivityResult");
		SQwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	Log.i("mzinfo", "onNewIntent");
    	SQwanCore.getInstance().onNewIntent(intent);
    }
    
    /**
     * Does nothing; the SDK is shut down only in destroySDK.
     */
    public void exit() {
    }
    
    /**
     * Set when an SDK login starts and cleared by its success callback, its failure callback or
     * the 10 s timer, whichever comes first.
     */
    boolean isWaitingForLoginCallback = false;
    /**
     * Set by the switch-account listener and cleared by the next MSG_TO_LOGIN.
     */
    boolean isChangeAccount = false;
    
    /**
     * Implemented in native code. The Handler passes the URL-encoded token, then gid, then pid, in
     * that order.
     */
    public native void login(String lsid, String uid, String username);
    public native void payFail();
    public native void toLogout();
    public native void payCancel();
}
