package com.valvivex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MZSDKManagerTest {
	private ActivityController<ProjectTK> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(ProjectTK.class).create();
	}

	@After
	public void reset() {
		CommonSdkManager.mSharedManager = null;
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void startInitsSdkAndFocusesGameView() {
		assertEquals(List.of("init"), logs("SQwanCore"));
		assertNotNull(controller.get().getWindow().getDecorView().findFocus());
	}

	@Test
	public void lifecycleReachesSdk() {
		controller.start().resume().pause().resume().newIntent(new Intent());
		controller.get().startActivityForResult(new Intent("pick"), 1);
		shadowOf(controller.get()).receiveResult(new Intent("pick"), 0, null);
		controller.pause().stop().destroy();
		assertEquals(List.of("init", "onResume", "onPause", "onResume", "onNewIntent", "onActivityResult", "onPause", "onStop", "onDestroy"), logs("SQwanCore"));
	}
}
