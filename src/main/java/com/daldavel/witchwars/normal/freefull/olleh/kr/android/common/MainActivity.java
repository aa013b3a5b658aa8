/*
 * olleh market entry that sets the shared TargetMarket to 1 before the base activity's onCreate
 * runs.
 */
package com.daldavel.witchwars.normal.freefull.olleh.kr.android.common;

import android.os.Bundle;

public class MainActivity extends com.daldavel.witchwars.main.MainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TargetMarket = 1;
		super.onCreate(savedInstanceState);

	}
}
