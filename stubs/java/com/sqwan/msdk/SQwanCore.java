/*
 * Stand-in for the sign-in and billing SDK, which no registry serves. The account a player would
 * type into its login window is read from the system properties sqwan.pid, sqwan.gid and
 * sqwan.token; billing always answers unpaid. Every call is logged under the tag "SQwanCore".
 */
package com.sqwan.msdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sqwan.msdk.api.SQResultListener;

import java.util.HashMap;
import java.util.TreeMap;

public class SQwanCore {
	private static final String TAG = "SQwanCore";
	private static final int CODE_FAILED = 1;
	private static SQwanCore instance;

	private SQResultListener switchAccountListener;

	public static SQwanCore getInstance() {
		if (instance == null) {
			instance = new SQwanCore();
		}
		return instance;
	}

	public void init(Context context, String appKey, SQResultListener listener) {
		Log.i(TAG, "init");
		if (appKey == null || appKey.isEmpty()) {
			listener.onFailture(CODE_FAILED, "app key is empty");
		} else {
			listener.onSuccess(new Bundle());
		}
	}

	/** Answers later on the main looper, as the login window would. */
	public void login(Context context, final SQResultListener listener) {
		Log.i(TAG, "login");
		new Handler(Looper.getMainLooper()).post(() -> {
			if (System.getProperty("sqwan.token") == null) {
				listener.onFailture(CODE_FAILED, "no account was entered");
			} else {
				listener.onSuccess(account());
			}
		});
	}

	public void setSwitchAccountListener(SQResultListener listener) {
		switchAccountListener = listener;
	}

	/** What the SDK's account menu does: hands the account now entered to the switch listener. */
	public void switchAccount() {
		Log.i(TAG, "switchAccount");
		switchAccountListener.onSuccess(account());
	}

	private static Bundle account() {
		Bundle account = new Bundle();
		for (String key : new String[] {"pid", "gid", "token"}) {
			account.putString(key, System.getProperty("sqwan." + key));
		}
		return account;
	}

	public void pay(Context context, String orderId, String productName, String productDesc,
			String serverName, String serverId, String roleName, String roleId, String roleLevel,
			int count, int amount, int ratio, SQResultListener listener) {
		String order = "order " + orderId + ", amount " + amount + ", count " + count + ", ratio " + ratio
				+ ", server " + serverId + ", role " + roleId;
		Log.i(TAG, "pay " + order);
		listener.onFailture(CODE_FAILED, "unpaid: " + order);
	}

	public void submitRoleInfo(HashMap<String, String> infos) {
		Log.i(TAG, "submitRoleInfo " + new TreeMap<>(infos));
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
	}
}
