/*
 * Stand-in for the sign-in and billing SDK's result listener; no registry serves that SDK.
 */
package com.sqwan.msdk.api;

import android.os.Bundle;

public interface SQResultListener {
	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
