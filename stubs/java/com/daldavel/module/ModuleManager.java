/*
 * Stand-in for the hub SDK's com.daldavel.module.ModuleManager, which is not in this tree. It only
 * logs the module set-up that the activity applies (tag "ModuleManager").
 */
package com.daldavel.module;

import android.util.Log;

public class ModuleManager {

	public void setDisableModules(int modules) {
		Log.i("ModuleManager", "setDisableModules " + modules);
	}

	public void setConfig(int config) {
		Log.i("ModuleManager", "setConfig " + config);
	}
}
