/*
 * Shows a payment page in a dialog. launchView builds a WebView on the UI thread that POSTs the
 * user id to a test or live login page, then wraps it in an untitled dialog. The dialog is not
 * shown at once: the WebViewClient shows a progress dialog on the first resource load, and when
 * the page finishes it dismisses that and shows the billing dialog. Cancelling the billing dialog
 * shows a toast and calls IPostWebView.onWebViewFinish. setTestServer must be called before
 * launchView to pick the test address.
 */
package com.daldavel.witchwars.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.apache.http.util.EncodingUtils;

public class PostWebView {
	
	private Activity activity = null;
	
	private boolean isUseTestServer = false;
	/**
	 * Assigned on the UI thread by launchView and read by WebViewCallBack when the page finishes.
	 */
	private Dialog billingDialog = null;
	private IPostWebView IpostWebView = null;
	
	public PostWebView(Activity _activity, IPostWebView _IpostWebView){
		this.activity = _activity;
		this.IpostWebView = _IpostWebView;
	}
	
	public void setTestServer(boolean b){
		isUseTestServer = b;
	}
	
	/**
	 * The uid goes into the body as-is, e.g. uid 42 posts "uid=42"; the work runs on the UI thread
	 * because views must be built there.
	 */
	public void launchView(final String uid) {
		activity.runOnUiThread(
				   new Runnable(){
				    public void run() 
				    {
				    	// Loading starts inside createBillingView, before the dialog exists, but
				    	// the WebView callbacks also run on the UI thread after this Runnable
				    	// ends, so billingDialog is set by the time they read it.
				    	billingDialog = onCreateBillingDialog(createBillingView(isUseTestServer ? "http://test.payments.example/cn/login/BillLogin_New.jsp" : "https://payments.example/cn/login/BillLogin_New.jsp" , "uid=" + uid));            			 
				    }});	  	
	}
	
	private Dialog onCreateBillingDialog(View customizeView) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {		
			public void onCancel(DialogInterface dialog) {	
				Toast.makeText(activity, "Checking billing progress...", Toast.LENGTH_SHORT).show();	
				IpostWebView.onWebViewFinish();
			}
		});
		
		ViewGroup.LayoutParams layout_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		if (customizeView != null)
		{			
			dialog.setContentView(customizeView, layout_params);
		}	
		return dialog;
	}
	
	private View createBillingView(String strURL, String postData) {
		WebView view = new WebView(activity);
		ViewGroup.LayoutParams layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);	
		view.setLayoutParams(layout_params);
		
		WebViewCallBack webViewCallBack = new WebViewCallBack();
		view.setWebViewClient(webViewCallBack);
		WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);	
		// The form body is passed as UTF-8 bytes, the form postUrl takes.
		view.postUrl(strURL, EncodingUtils.getBytes(postData, "UTF-8"));
		return view;
	}
	
	class WebViewCallBack extends WebViewClient {
	
	    /**
	     * Created on the first resource load only; the field is never set back to null, so later
	     * loads reuse it without showing it again.
	     */
	    ProgressDialog webProgressDialog = null;
	    
		@Override
		public void onLoadResource(WebView view, String url) {
			if(webProgressDialog == null) {
				webProgressDialog = new ProgressDialog(activity);
				webProgressDialog.setMessage("Loading...");
				// Not cancelable, so the user waits until onPageFinished dismisses it.
				webProgressDialog.setCancelable(false);
				webProgressDialog.show();
			}
	
			super.onLoadResource(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// The billing dialog appears only while the progress dialog is still up; if no
			// resource load came before the finish, both steps are skipped.
			if(webProgressDialog != null && webProgressDialog.isShowing()) {
				webProgressDialog.dismiss();
				
				billingDialog.show();
			}
		}
	}
}
