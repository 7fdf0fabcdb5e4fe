/*
 * Abstract base for the game's SDK managers: subclasses supply teardown and the role name, and the
 * lifecycle calls that ProjectTK forwards do nothing unless overridden. mSharedManager is static,
 * so one manager is shared, and the tests reset it to null.
 */
package com.valvivex.common;

import android.content.Intent;

/**
 * Base of the game's SDK managers: holds the one shared manager and the role name, and receives
 * ProjectTK's lifecycle calls.
 */
public abstract class CommonSdkManager {
	protected static CommonSdkManager mSharedManager = null;
	
	protected String roleName;
	
	public abstract void destroySDK(final ProjectTK context);
	
	public abstract String getRoleName();
	
	public void onResume() {
	}
	
	public void onPause() {
	}
	
	public void onStop() {
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void onNewIntent(Intent intent) {
	}
}
