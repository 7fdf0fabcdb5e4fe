/*
 * Runs the whole flow once under Robolectric: set up the activity, log in, create a role, pay and
 * log out, with logs and toasts printed to standard output.
 */
package com.valvivex.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs ProjectTK and plays the engine's part once. Left out of `mvn test`; the README
 * gives its command and the account it logs in with.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(ProjectTK.class).setup();
		MZSDKManager manager = MZSDKManager.instance();
		manager.gologin();
		step();
		manager.createRole("42", "player", 1, 3, "server 3");
		step();
		manager.pay(6, 3, "42", "60 gold");
		step();
		manager.logout();
		step();
	}

	/**
	 * Runs posted work such as the stub's login answer, then prints and clears the latest toast,
	 * so each step shows only its own toast.
	 */
	private static void step() {
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
	}
}
