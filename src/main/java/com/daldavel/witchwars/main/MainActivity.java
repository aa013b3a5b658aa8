/*
 * Base game activity that loads the native audio and game libraries once per process and registers
 * itself with the WrapperUserDefined singleton. It ties an FMOD audio device to the lifecycle: the
 * device starts in onCreate and onResume and stops in onPause. The singleton is also kept in a
 * static field so other classes, such as ExEditText, can reach it through getUserDefined. Some
 * market subclasses set TargetMarket before calling onCreate.
 */
package com.daldavel.witchwars.main;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.daldavel.hub.activity.HubConstant;
import com.daldavel.module.ModuleManager;
import com.daldavel.wrapper.WrapperUserDefined;
import com.daldavel.wrapper.kernel.CWrapperActivity;

import org.fmod.FMODAudioDevice;

public class MainActivity extends CWrapperActivity {
	static {
		// openal is optional, so its UnsatisfiedLinkError is ignored, while a failed load of any
		// later library throws and the class fails to initialize.
		try {
			System.loadLibrary("openal");	
		}
		catch (UnsatisfiedLinkError e) {}	
		System.loadLibrary("fmodex");
		System.loadLibrary("fmodevent");	
	    System.loadLibrary("c2scommon");
	    System.loadLibrary("game");
	}
	/**
	 * Shared static value; the olleh, oz and tstore subclasses assign 1, 2 and 0 before
	 * super.onCreate.
	 */
	protected static int TargetMarket = 0;
	private static WrapperUserDefined userDefined = null;

	
	public static WrapperUserDefined getUserDefined(){
		return userDefined;
	}
	
    public void setUserDefined(WrapperUserDefined userDefined){
    	MainActivity.userDefined = userDefined;
    }
	
	public static final DialogInterface.OnKeyListener DialogKeyListener = null;
	private FMODAudioDevice mFMODAudioDevice = null;
	
	@Override
	protected void onPause() {
		super.onPause();
		mFMODAudioDevice.stop();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mFMODAudioDevice.start();
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The singleton gets this activity before copyFmodAsset runs, and the device is built here
		// so that onResume and onPause, which follow onCreate, have an object to start and stop.
		WrapperUserDefined.getInstance().setActivity(this);
		setUserDefined(WrapperUserDefined.getInstance());
		mFMODAudioDevice = new FMODAudioDevice();
		mFMODAudioDevice.start();
		
		WrapperUserDefined.getInstance().copyFmodAsset();
		
		HubConstant.HubInitializeJNI(this);	
		// APPID is the application's package name, read at runtime.
		HubConstant.APPID = getPackageName();

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onModuleManagerInitialize(ModuleManager moduleManager) {
        
		// Below API level 8, modules are disabled with flag 16; otherwise configuration 2 is set,
		// and in both cases this happens before the base class continues.
		if(Build.VERSION.SDK_INT < 8)
		{
			moduleManager.setDisableModules(16);
		}
		else 
		{
			moduleManager.setConfig(2);
		}        
        super.onModuleManagerInitialize(moduleManager);
    }
	

}
