/*
 * Game activity that loads the native "game" library, shows one focusable view, and passes each
 * lifecycle callback it overrides to the manager from MZSDKManager.instance(). onCreate must run
 * first, because it sets the static instance and the manager that every later callback
 * dereferences.
 */
package com.valvivex.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The game's activity: shows the engine's game surface and hands its lifecycle to the SDK manager.
 */
public class ProjectTK extends Activity {
	static {
		// Runs once, when the class is initialized; if the library cannot be found, the class
		// fails to load with UnsatisfiedLinkError.
		System.loadLibrary("game");
	}
	
	private static ProjectTK instance;
	
	private View gameView;
	private CommonSdkManager sdkManager;
	
	/**
	 * Both accessors return null until the first onCreate has run.
	 */
	public static ProjectTK getInstance() {
		return instance;
	}
	
	public static Context getContext() {
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Stands for the engine's game surface.
		gameView = new View(this);
		gameView.setFocusable(true);
		gameView.setFocusableInTouchMode(true);
		setContentView(gameView);
		sdkManager = MZSDKManager.instance();
	}
	
	public void requestFocus() {
		gameView.requestFocus();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sdkManager.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		sdkManager.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		sdkManager.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkManager.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		// The SDK is torn down before super.onDestroy runs.
		sdkManager.destroySDK(this);
		super.onDestroy();
	}
}
