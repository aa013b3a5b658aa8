/*
 * Stand-in for the hub SDK's com.daldavel.hub.activity.HubConstant (sign-in and more-games hub),
 * which is not in this tree. It keeps the application id and logs its calls (tag "Hub").
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.util.Log;

public class HubConstant {

	public static String APPID = null;

	public static void HubInitializeJNI(Activity activity) {
		Log.i("Hub", "HubInitializeJNI " + activity.getClass().getName());
	}

	public static void HubShowMoreGames() {
		Log.i("Hub", "HubShowMoreGames");
	}
}
