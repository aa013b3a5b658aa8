/*
 * oz market entry that sets the shared TargetMarket to 2 before the base activity's onCreate runs.
 */
package com.daldavel.witchwars.normal.freefull.oz.kr.android.common;

import android.os.Bundle;

public class MainActivity extends com.daldavel.witchwars.main.MainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TargetMarket = 2;
		super.onCreate(savedInstanceState);

	}
}
