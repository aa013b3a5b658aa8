/*
 * Connects native game code to the Android activity. Static methods, called from native code, show
 * localized dialogs, read device and package details, query a redirect server, copy sound assets
 * to storage and drive a friend-name text box. The native methods declared here carry user choices
 * and server results back to the native side. Every Android call goes through the static activity
 * field, so setActivity must run first; it also wires the friend box and the input manager that
 * later methods use. Dialogs and view changes are posted to the UI thread, while the ping loop
 * runs on its own thread and NetworkSend blocks whichever thread calls it.
 */
package com.daldavel.wrapper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.daldavel.hub.activity.HubConstant;
import com.daldavel.witchwars.main.ExEditText;
import com.daldavel.witchwars.main.IPostWebView;
import com.daldavel.witchwars.main.MainActivity;
import com.daldavel.witchwars.main.PostWebView;
import com.daldavel.witchwars.normal.freefull.google.global.android.common.R;
import com.daldavel.wrapper.kernel.CWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WrapperUserDefined extends CWrapper {

	/**
	 * Created eagerly and returned by getInstance; most state lives in static fields, so it is
	 * shared no matter which reference a caller holds.
	 */
	private static WrapperUserDefined wrapperUserDefined = new WrapperUserDefined();
    /**
     * Assigned only by setActivity, and every Android-facing method dereferences it, so calls made
     * before setActivity throw a NullPointerException.
     */
    static MainActivity activity = null;
    /**
     * Lets Gameexit show only one exit dialog at a time; More Games and Cancel reset it, while OK
     * leaves it true because the activity then finishes.
     */
    static boolean GameExit = false;  
    /**
     * Found in the activity layout by Make_firendAdd_EditText and, together with imm, used by
     * Friend_ADD_EditText_Visible and Input_nicknamet.
     */
    static ExEditText friendADDTextBox = null;
    static InputMethodManager imm = null;
    
    public static WrapperUserDefined getInstance() {
    	return wrapperUserDefined;
	}
    
    /**
     * The friend box is looked up right away, so the activity's content view must already contain
     * R.id.friendEditText when this is called.
     */
    public void setActivity(final MainActivity _activity) {
    	activity = _activity;
        Make_firendAdd_EditText();
	}
    
	/**
	 * Implemented in native code; the dialog handlers and NetworkSend call these to report what
	 * the user picked or what the server answered.
	 */
	public native static void ETCPopupClose();
    public native static void Logout();
    public native static void BuyItem(int id);
    public native static void GoToUpdate();
    public native static void DeleteLoginPopup();
    public native static void SendFriendName(String _fName);
    public native static void NetworkSendCB(String retUrl, int retPort, int success);
    public static native void SendPing();
    
	///////////////////////UserDefined /////////////////////////////////////////////////////////////////////////////// 
	/**
	 * This is sample function...
	 */
	public static void YOUR_CUSTOM_FUNCTION()
	{
		// You can add your code..
		// This function is just sample.
		
		System.out.println("THIS IS YOUR_CUSTOM_FUNCTION()!!!!!!");
	}
	
	
	/**
	 * Opens the given url with an external viewer.
	 * 
	 * YOUR_String: url
	 */
	public static void GotoURL(final String url) {
		// ACTION_VIEW lets the system choose an app for the URI's scheme; if no app matches,
		// startActivity throws ActivityNotFoundException.
		Intent marketIntent =new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		activity.startActivity(marketIntent);
	}
	
	
	/**
	 * If you want to get system time
	 * You can use this function.
	 */
	public static String GetDate() {
		Date date = new Date(); 
		// Formats in the default time zone and uses a 24-hour clock (HH), giving a fixed
		// 19-character text of the form year-month-day hour:minute:second.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return fmt.format(date);
	}
	
	
	/**
	 * Returns the current time in milliseconds.
	 */
	public static long GetCurrTimeMillis()
	{
		return System.currentTimeMillis();
	}
	
	
	/**
	 * If you want to get local ip, you can use this function
	 */
	public static String GetLocalIP() {
		try {
			// Visits interfaces and their addresses in enumeration order and returns the first
			// non-loopback address, which may be IPv4 or IPv6; it returns null when none exists or
			// when enumeration throws SocketException.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface interf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = interf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {

		}

		return null;
	}
	
	/**
	 * If you want to get Android ID, you can use this function
	 */
	public static String GetAndroidID() {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * If you want to get game version, you can use this function
	 */
	public static String GetGameVersion() {
		// The value returned is versionName from the package info; if the package lookup fails,
		// the method returns null.
		PackageManager manager = activity.getPackageManager();
		String nVersionCode = null;

		try {
			PackageInfo packInfo = manager.getPackageInfo(activity.getPackageName(), 0);
			nVersionCode = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return nVersionCode;
	}	
	
	/**
	 * Holds the requested ping state; bgSendPing acts only when the argument differs from it, so
	 * repeating the same value does nothing.
	 */
	private static volatile boolean bStart = false;
	// Only the newest ping thread goes on; an older one still asleep ends when it wakes.
	private static volatile Thread pingThread = null;
	/**
	 * A start creates a thread that sleeps 30 seconds before each SendPing and ends after three
	 * pings. Example: bgSendPing(true) pings at about 30, 60 and 90 seconds. The thread then exits
	 * but bStart stays true, so a new start needs bgSendPing(false) first.
	 */
	public static void bgSendPing(boolean start) {
    	if (bStart != start) {
    		bStart = start;
    		if (bStart == true) {
    			Log.e("DEV", "DEV Start send ping!!");
	    		pingThread = new Thread(new Runnable() {
	    			public void run() {
	    				int cnt = 0;
	    				// The condition is checked only before each sleep, so a stop or a
	    				// replacement thread that arrives during the sleep still lets one more
	    				// SendPing go out.
	    				while (bStart && pingThread == Thread.currentThread() && cnt < 3) {
	    					Log.e("DEV", "DEV Send ping thread doing!!");
	    					try {
	    						Thread.sleep(30000);
	    						SendPing();
	    						cnt++;
	    					} catch (Exception e1) {
	    						Log.e("Thread", e1.toString());
	    					}
	    				}
	    				Log.e("DEV", "DEV Send ping thread stop!!");
	    			}
	    		});
	    		pingThread.start();
    		}
    	}
	}
	
	 public static int GetScreenSize() {
		 int ScreenSize = 0;
		 
		 try {
			 DisplayMetrics metrics = new DisplayMetrics();
			 activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			 // Converts the pixel width to density-independent units, using integer division.
			 // Example: 1080 px at 480 dpi gives 1080*160/480 = 360. Any exception, such as
			 // dividing by a zero densityDpi, makes the method return 0.
			 ScreenSize = (metrics.widthPixels * 160) / metrics.densityDpi;
		 }catch (Exception e) {
			 ScreenSize = 0;
		 }
		 
		 return ScreenSize;
	 }
	 
	 /**
	  * Button labels for the simplified (_s) and traditional (_t) Chinese branches; the two cancel
	  * labels are identical.
	  */
	 private static final String OK_ch_s 		= "确认";
	 private static final String OK_ch_t 		= "確認";
	 private static final String Buy_ch_s 		= "购买";
	 private static final String Buy_ch_t 		= "購買";
	 private static final String cancel_ch_s	= "取消";
	 private static final String cancel_ch_t 	= "取消";
	 
	 /**
	  * Codes passed in from native code. The dialogs only distinguish kr, ch_s and ch_t; every
	  * other code gets the English labels.
	  */
	 private static final int language_kr = 0;
	 private static final int language_us = 1;
	 private static final int language_jp = 2;
	 private static final int language_fr = 3;
	 private static final int language_de = 4;
	 private static final int language_ch_s = 5;
	 private static final int language_ch_t = 6;

	 /**
	  * Unlike the other dialogs, this one has only two branches: code ch_s selects simplified
	  * text, and every other code, including non-Chinese ones, gets the traditional text.
	  */
	 public static void lebiChargePopup(final long hub_uid, final int language){

		    activity.runOnUiThread(new Runnable() {
		      @Override
		      	public void run() {
		    	  Log.i("DEV", "language : " + language + "hub_uid : " + hub_uid);
		    	  String OK;
		    	  String Cancel;
		    	  String title;
		    	  String msg;
		    	  
		    	  if(language == language_ch_s) //中文简
		    	  {
		    		  OK = Buy_ch_s;
		    		  Cancel = cancel_ch_s;
		    		  title = "乐币余额不足";
		    		  msg = "乐币余额不足，要立即充值吗?";
		    	  }
		    	  else //中文繁
		    	  {
		    		  OK = Buy_ch_t;
		    		  Cancel = cancel_ch_t;
		    		  title = "樂幣餘額不足";
		    		  msg = "樂幣餘額不足，要立即充值嗎?";
		    	  }
		    	  
		        	// setCancelable(false) stops the back key and outside touches from dismissing
		        	// the dialog, so one of its buttons has to be pressed.
		        	new AlertDialog.Builder(activity).
		    		setIcon(R.drawable.icon).
		    		setTitle(title).
		    		setMessage(msg).
		    		setPositiveButton(OK, new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton)
		    			{
		    				IPostWebView IpostWebView = new IPostWebView(){

	    						@Override
	    						public void onWebViewFinish() {
	    				             Log.i("InApp","onWebViewFinish");
	    							
	    						}
	    		    			    
	    		    			    };
	    		    			    // hub_uid is passed to launchView as its decimal string; the
	    		    			    // callback only logs when the web view finishes.
	    		    			    PostWebView postWebView = new PostWebView(activity, IpostWebView);
	    		    			    postWebView.launchView(Long.toString(hub_uid));
		    			}
		    		}).
		    		setNegativeButton(Cancel, new DialogInterface.OnClickListener() {
		    			// Cancel only closes the dialog; nothing is reported to native code.
		    			public void onClick(DialogInterface dialog, int whichButton)
		    			{
		    			}
		    		}).
		    		setOnKeyListener(MainActivity.DialogKeyListener).
		    		setCancelable(false).
		    		show();
		      	}
		    });
		 
	 }
	 
	 /**
	  * Shows a single-button dialog with the caller's title and message; only the button label
	  * depends on the language code.
	  */
	 public static void alertPopup(final String title, final String msg, final int id, final int language){
	    
		    activity.runOnUiThread(new Runnable() {
		      @Override
		      	public void run() {
		    	  String OK;
		    	  
		    	  if(language == language_kr) //한국어
		    		  OK = "확인";
		    	  else if(language == language_ch_s) //중문 간체
		    		  OK = OK_ch_s;
		    	  else if(language == language_ch_t) //중문 번체
		    		  OK = OK_ch_t;
		    	  else
		    		  OK = "OK";
		    	  
		        	new AlertDialog.Builder(activity).
		    		setIcon(R.drawable.icon).
		    		setTitle(title).
		    		setMessage(msg).
		    		setPositiveButton(OK, new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton)
		    			{
		    				switch(id)
		    				{
		    				// Only id 100 triggers a native callback; any other id just closes the
		    				// dialog.
		    				case 100:
		    					GoToUpdate();
		    					break;
		    				}
		    			}
		    		}).
		    		setOnKeyListener(MainActivity.DialogKeyListener).
		    		setCancelable(false).
		    		show();
		      	}
		    });
	    
	 }
	 
	 /**
	  * Asks the user to confirm a purchase, with yes/no labels in Korean, buy/cancel labels in
	  * Chinese, and OK/Cancel for every other code.
	  */
	 public static void alertInappPopup(final String title, final String msg, final int id, final int language){
		    
		    activity.runOnUiThread(new Runnable() {
		      @Override
		      	public void run() {
		    	  String OK;
		    	  String Cancel;
		    	  
		    	  if(language == language_kr) //한국어
		    	  {
		    		  OK = "예";
		    		  Cancel = "아니오";
		    	  }
		    	  else if(language == language_ch_s) //중문 간체
		    	  {
		    		  OK = Buy_ch_s;
		    		  Cancel = cancel_ch_s;
		    	  }
		    	  else if(language == language_ch_t) //중문 번체
		    	  {
		    		  OK = Buy_ch_t;
		    		  Cancel = cancel_ch_t;
		    	  }
		    	  else
		    	  {
		    		  OK = "OK";
		    		  Cancel = "Cancel";
		    	  }
		    	  
		        	new AlertDialog.Builder(activity).
		    		setIcon(R.drawable.icon).
		    		setTitle(title).
		    		setMessage(msg).
		    		setPositiveButton(OK, new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton)
		    			{
		    				switch(id)
		    				{
		    				// Ids 1 to 6 are forwarded to BuyItem unchanged; any other id, and the
		    				// Cancel button, close the dialog without telling native code.
		    				case 1:
		    				case 2:
		    				case 3:
		    				case 4:
		    				case 5:
		    				case 6:
		    					BuyItem(id);
		    					break;
		    				}
		    			}
		    		}).
		    		setNegativeButton(Cancel, new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton)
		    			{
		    			}
		    		}).
		    		setOnKeyListener(MainActivity.DialogKeyListener).
		    		setCancelable(false).
		    		show();
		      	}
		    });
	    
	 }
	 
	 
	 /**
	  * The language checks run in a different order from the other dialogs, but the codes map to
	  * labels in the same way.
	  */
	 public static void yesnoPopup(final String title, final String msg, final int id, final int language){
	    
		    activity.runOnUiThread(new Runnable() {
		      @Override
		      	public void run() {
		    	  String OK;
		    	  String Cancel;
		    	  
		    	  if(language == language_ch_s) //中文简
		    	  {
		    		  OK = OK_ch_s;
		    		  Cancel = cancel_ch_s;
		    	  }
		    	  else if(language == language_ch_t) //中文繁
		    	  {
		    		  OK = OK_ch_t;
		    		  Cancel = cancel_ch_t;
		    	  }
		    	  else if(language == language_kr) //한국어
		    	  {
		    		  OK = "예";
		    		  Cancel = "아니오";
		    	  }
		    	  else
		    	  {
		    		  OK = "OK";
		    		  Cancel = "Cancel";
		    	  }
		    	  
		        	new AlertDialog.Builder(activity).
		    		setIcon(R.drawable.icon).
		    		setTitle(title).
		    		setMessage(msg).
		    		setPositiveButton(OK, new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton)
		    			{
		    				switch(id)
		    				{
		    				// Only id 1 has callbacks: OK calls Logout and Cancel calls
		    				// ETCPopupClose; other ids close silently.
		    				case 1:
		    					Logout();
		    					break;
		    				}
		    			}
		    		}).
		    		setNegativeButton(Cancel, new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton)
		    			{
		    				switch(id)
		    				{
		    				case 1:
		    				ETCPopupClose();
		    					break;
		    				}
		    			}
		    		}).
		    		setOnKeyListener(MainActivity.DialogKeyListener).
		    		setCancelable(false).
		    		show();
		      	}
		    });
	    
	 }
	 
	 public static void Gameexit(final int language){	    
		    // A second call while the flag is set returns at once, so repeated exit requests do
		    // not stack dialogs.
		    if (GameExit == false)
		    	GameExit = true;
		    else
		    	return;
		    
		    // A Handler on the main looper with delay 0 puts the dialog on the UI thread even when
		    // native code calls from another thread.
		    Handler h = new Handler(activity.getMainLooper());
	        h.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	String OK;
			    	String Cancel;
			    	  
			    	if(language == language_kr) //한국어
			    	{
			    		  OK = "예";
			    		  Cancel = "아니오";
			    	} 
			    	else if(language == language_ch_s) //중문 간체
			    	{
			    		  OK = OK_ch_s;
			    		  Cancel = cancel_ch_s;
			    	}
			    	else if(language == language_ch_t) //중문 번체
			    	{
			    		  OK = OK_ch_t;
			    		  Cancel = cancel_ch_t;
			    	}
			    	else
			    	{
			    		  OK = "OK";
			    		  Cancel = "Cancel";
			    	}
			    	
		    		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		    		bld.setIcon(R.drawable.icon);
		    		bld.setTitle(R.string.app_name);
		    		bld.setCancelable(false);
		    		bld.setMessage(R.string.game_exit); 
		    		bld.setPositiveButton(OK, new DialogInterface.OnClickListener() {		    			
		    			public void onClick(DialogInterface dialog, int which) {
		    				// GameExit stays true here, so any later Gameexit call returns without
		    				// showing anything.
		    				activity.finish();
		    			}
		    		});
		    		
		    		// This label is fixed English text whatever the language code; the button
		    		// clears the login via DeleteLoginPopup and opens the hub's more-games page.
		    		bld.setNegativeButton("More Games", new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int which) {
		    				//Account Reset
		    				DeleteLoginPopup();
		    				
		    				// go to hub - more games page  	  	          
			  	            HubConstant.HubShowMoreGames();
		    				GameExit = false;
		    			}
		    		});

		    		bld.setNeutralButton(Cancel, new DialogInterface.OnClickListener() {						
		    			public void onClick(DialogInterface dialog, int which) {
		    				GameExit = false;
		    			}
		    		});
		    		
		    		// Menu, search and back are consumed so they cannot act behind the dialog;
		    		// other keys return false and go to default handling.
		    		bld.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_MENU) return true;
							else if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
							else if (keyCode == KeyEvent.KEYCODE_BACK) return true;
							
							return false;
						}
			    	});
		    		
		    		bld.show();
	            }
	        }, 0);
		    
	 }
	 
	 
	 /**
	  * Sends one synchronous GET on the calling thread, parses the JSON body and always ends with
	  * exactly one NetworkSendCB call.
	  */
	 public static void NetworkSend(String uid, boolean useTestServer){
		JSONObject retObject = null;
		int iResult = 0;
		
		String package_name 	= activity.getPackageName();
		String ver 				= GetGameVersion();
		String GET_URL 			= "";
		String REDIRECT_CMD		= "redirect.php";
		if (useTestServer) {
			GET_URL =  "http://203.0.113.10/game/witchwars/" + REDIRECT_CMD;	//	Dev
		}
		else {
			GET_URL =  "http://game-server.example/game/witchwars/" + REDIRECT_CMD;	//	Real
		}
		  
		Locale systemLocale =  activity.getResources().getConfiguration().locale;
		
		String appid = package_name;
		String strLanguage = systemLocale.getLanguage(); //en, ko, ja, ...
		
		try {
			PackageInfo packinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			// Repeats the version lookup from GetGameVersion, and overwrites ver only when that
			// lookup succeeds.
			ver = packinfo.versionName; 
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// Values are concatenated without URL encoding. Example: uid "42" with language "en" gives
		// "...?uid=42&appid=<package>&ver=<versionName>&lang=en".
		String getUrl = GET_URL + "?uid=" + uid + "&appid=" + appid + "&ver=" + ver + "&lang=" + strLanguage;
		
		try {
			HttpGet httpget = new HttpGet(getUrl);
			DefaultHttpClient  client = new DefaultHttpClient();

			HttpResponse response = client.execute(httpget);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				String retString = EntityUtils.toString(resEntity);
				retObject = new JSONObject(retString);
			}
			
			// A failed request, an empty entity, unparsable JSON or a missing "result" key all
			// leave iResult at 0, which reaches the final else branch.
			iResult = retObject.getInt("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String serverIP = null;
		String resultmsg = null; 
		int serverport = 0;
		
		// Result 100 reports ip and port, 200 and 300 report resultmsg with port 0, and any other
		// result reports an empty string with port 0; a missing field leaves null or 0.
		if (iResult == 100) {
			
			// GetUrlServerInfo
			try {
				resultmsg = retObject.getString("resultmsg");
				serverIP = retObject.getString("ip");
				serverport = retObject.getInt("port");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			NetworkSendCB(serverIP, serverport, iResult);
		}
		else if (iResult == 200) {
			try {
				resultmsg = retObject.getString("resultmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NetworkSendCB(resultmsg, 0, iResult);
		}
		else if (iResult == 300) {
			try {
				resultmsg = retObject.getString("resultmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NetworkSendCB(resultmsg, 0, iResult);
		}
		else {
			NetworkSendCB("", 0, iResult);
		}
		
		
	 }

	/**
	 * Stays null until copyFmodAsset finishes, so getMediaPath returns null before then.
	 */
	private static String mediaPath;
	public void copyFmodAsset() {
		
		AssetManager mAssetManager = activity.getAssets();
		String[] files = null;
		try {
			files = mAssetManager.list("common/sound");
		} catch (IOException e) {
			//Do Nothing.
		} 
		
		File dir;
		String sdCardMounted = Environment.getExternalStorageState();
		// Uses app-specific external storage when it is mounted and internal storage otherwise; in
		// both cases the files go into a "sound" subdirectory.
		if (Environment.MEDIA_MOUNTED.equals(sdCardMounted)) {
			File sdCard = activity.getExternalFilesDir(null);
			dir = new File(sdCard.getPath() + "/sound");
		} else {
			File internal = activity.getFilesDir();
			dir = new File(internal.getPath() + "/sound");
		}
		
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		for (int i = 0; i < files.length; i++) {
			File file = new File(dir, files[i]);
			
			try {
				// skip files already copied with the same size
				if (file.exists()) {
					try (AssetFileDescriptor afd = mAssetManager.openFd("common/sound/" + files[i])) {
						if (file.length() == afd.getLength()) {
							continue;
						}
					}
				}
				try (InputStream in = mAssetManager.open("common/sound/" + files[i], AssetManager.ACCESS_UNKNOWN);
						FileOutputStream fout = new FileOutputStream(file)) {
					copyFile(in, fout);
					fout.flush();
				}
			} catch (Exception e) {
				// Errors are swallowed per file, so one bad asset does not stop the remaining
				// copies.
				e.getMessage();
			}
		}
		
		mediaPath = dir.getPath();
		// The trailing slash lets callers append a file name directly.
		mediaPath = mediaPath + "/";
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; the caller's try-with-resources closes
	 * both streams.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	
	public static String getMediaPath() {
		return mediaPath;
	}
	
	
	/**
	 * An instance method that fills static fields, so its results are shared by every static
	 * helper that uses the box.
	 */
	public void Make_firendAdd_EditText(){
		
		friendADDTextBox = (ExEditText)activity.findViewById(R.id.friendEditText);
	    friendADDTextBox.setHint("친구 닉네임을 입력해 주십시오.");
	    friendADDTextBox.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	    
	    friendADDTextBox.setActivity(activity);
	    imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    
	    friendADDTextBox.setVisibility(View.GONE);
	    
	    friendADDTextBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        	
						// Any editor action hides the box and keyboard, then sends the current
						// text; returning false lets default action handling continue.
						Friend_ADD_EditText_Visible(false);
						
	        	        SendFriendName(friendADDTextBox.getText().toString());
	        	        
	        	        return false;
	        	}
			
		});
	    
	}
	
	public static void Input_nicknamet(final String input_nickname){
            
            // The extra thread only posts to the UI thread, where the hint is actually changed.
            new Thread(new Runnable() {
                public void run() {
                       activity.runOnUiThread(new Runnable() {
                               public void run() {
                            	   friendADDTextBox.setHint(input_nickname);   
                               }
                       });
                }
        }).start();                  
		}
	
	
	/**
	 * Showing clears the text, focuses the box and forces the soft keyboard open; hiding closes
	 * the keyboard with the box's window token before the box becomes GONE.
	 */
	public static void Friend_ADD_EditText_Visible(boolean visible){
	   
		   if(visible){
		        
		        new Thread(new Runnable() {
		        	 public void run() {
			        	 activity.runOnUiThread(new Runnable() {
					         public void run() {				 				      			         
					        	 
					        	 friendADDTextBox.setVisibility(View.VISIBLE);
					        	 friendADDTextBox.requestFocus();
					        	 friendADDTextBox.setText("");
						         imm.showSoftInput(friendADDTextBox, InputMethodManager.SHOW_FORCED);
				             }
					     });
		        	 }
		     }).start();
		   }
		   else{
		        
		        new Thread(new Runnable() {
		             public void run() {
		                    activity.runOnUiThread(new Runnable() {
		                       public void run() {				         				          
		                    	   // The window token is read while the box is still visible, and
		                    	   // only then is the box hidden.
		                    	   imm.hideSoftInputFromWindow(friendADDTextBox.getWindowToken(),0);
		                    	   friendADDTextBox.setVisibility(View.GONE);
		                       }
		                    });
		             }
		        }).start();
		   }
	          
	 }
	
	public native static void ExitFirendEditText();
}
