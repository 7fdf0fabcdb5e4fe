/*
 * Robolectric tests that drive ProjectTK and MZSDKManager against the SDK stub and check results
 * through log tags: "SQwanCore" records each SDK call and "game" records what reaches the engine.
 * Accounts come in through the sqwan.* system properties. idle() runs the main looper, so the
 * stub's posted login answers and the toasts are delivered before the asserts.
 */
package com.valvivex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sqwan.msdk.SQwanCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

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
		// Drops the shared manager and the account properties, so no test inherits another test's
		// login state.
		CommonSdkManager.mSharedManager = null;
		for (String key : new String[] {"pid", "gid", "token"}) {
			System.clearProperty("sqwan." + key);
		}
	}

	private static void account(String pid, String gid, String token) {
		System.setProperty("sqwan.pid", pid);
		System.setProperty("sqwan.gid", gid);
		System.setProperty("sqwan.token", token);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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
		// ProjectTK does not override onStart, so start() adds no SDK entry; the final onDestroy
		// entry is expected from destroySDK.
		controller.start().resume().pause().resume().newIntent(new Intent());
		controller.get().startActivityForResult(new Intent("pick"), 1);
		shadowOf(controller.get()).receiveResult(new Intent("pick"), 0, null);
		controller.pause().stop().destroy();
		assertEquals(List.of("init", "onResume", "onPause", "onResume", "onNewIntent", "onActivityResult",
				"onPause", "onStop", "onDestroy"), logs("SQwanCore"));
	}

	@Test
	public void loginHandsEngineEncodedTokenAndRefusesSecondRequest() {
		// The token "a b+c/d" is expected to reach the engine form-encoded as "a+b%2Bc%2Fd": a
		// space becomes +, + becomes %2B and / becomes %2F. Both gologin calls run before idle(),
		// so the second one finds the first still pending, and only one login line reaches the
		// engine.
		account("p1", "g1", "a b+c/d");
		MZSDKManager.instance().gologin();
		MZSDKManager.instance().gologin();
		idle();
		assertEquals("登录中，请稍候", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("login lsid=a+b%2Bc%2Fd uid=g1 username=p1"), logs("game"));
	}

	@Test
	public void loginWithoutAccountToastsSdkMessage() {
		MZSDKManager.instance().gologin();
		idle();
		assertEquals("no account was entered", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), logs("game"));
	}

	@Test
	public void switchedAccountLogsInOnceWithoutSdk() {
		// The first gologin after a switch is expected to skip the SDK, and the second to call it.
		// The engine gets toLogout and then the switched account twice.
		account("p2", "g2", "x/y");
		SQwanCore.getInstance().switchAccount();
		idle();
		MZSDKManager.instance().gologin();
		idle();
		assertEquals(List.of("init", "switchAccount"), logs("SQwanCore"));
		MZSDKManager.instance().gologin();
		idle();
		assertEquals(List.of("init", "switchAccount", "login"), logs("SQwanCore"));
		assertEquals(List.of("toLogout", "login lsid=x%2Fy uid=g2 username=p2", "login lsid=x%2Fy uid=g2 username=p2"),
				logs("game"));
	}

	@Test
	public void logoutReachesEngine() {
		MZSDKManager.instance().logout();
		idle();
		assertEquals(List.of("toLogout"), logs("game"));
	}

	@Test
	public void payAnswersUnpaidWithOrderId() {
		MZSDKManager.instance().pay(6, 3, "42", "60 gold");
		idle();
		// The arguments show up as amount 6, server 3 and role 42, while count 1 and ratio 10 are
		// expected to be fixed. The order id is zyzj_, the role id and thirteen digits; the stub
		// always fails, so the toast carries its unpaid message.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
				.matches("unpaid: order zyzj_42_\\d{13}, amount 6, count 1, ratio 10, server 3, role 42"));
	}

	@Test
	public void createRoleHandsSdkEightFieldsAndKeepsName() {
		assertNull(MZSDKManager.instance().getRoleName());
		MZSDKManager.instance().createRole("42", "hero", 7, 3, "s3");
		assertEquals(List.of("init", "submitRoleInfo {balance=0, partyName=, roleId=42, roleLevel=7, roleName=hero, "
				+ "serverId=3, serverName=s3, vipLevel=0}"), logs("SQwanCore"));
		assertEquals("hero", MZSDKManager.instance().getRoleName());
	}
}
