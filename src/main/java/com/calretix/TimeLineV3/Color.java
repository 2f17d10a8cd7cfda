/*
 * Shows a colour-picker page from the app's assets in a WebView, even over the lock screen. When
 * the page calls android.setColor, the chosen value goes into EditItem.gColor. A main-thread
 * handler then calls EditItem.setColor() and closes this screen. mThis and webView are static so
 * the handler and goUrl can reach the current instance.
 */
package com.calretix.TimeLineV3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class Color extends Activity {
	
	static public WebView webView;
	static public String registrationID;
	static public  Color mThis = null;	
	MyDBHelper mDBHelper;
	/**
	 * JavaScript interface calls arrive off the UI thread, so the follow-up work is posted to this
	 * main-looper handler; it finishes whatever Activity mThis points to.
	 */
	final Handler setColor = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			EditItem.setColor();
			mThis.finish();
		}
	};
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags wake the screen, keep it on and show this screen above the keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

		| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON

		| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD

		| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		setContentView(R.layout.color);
		mThis = this;

		webView = findViewById(R.id.webView1);


		webView.setWebViewClient(new HelloWebViewClient());

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWillNotCacheDrawing(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		// ページのJavaScriptから色の選択を受け取る
		final class JavaScriptExtention {
			
			/**
			 * The colour is stored before the message is sent, so EditItem.setColor() sees the new
			 * value when the handler runs.
			 */
			@JavascriptInterface
			public void setColor(String gColor) {
				EditItem.gColor = gColor;
				Message msg = setColor.obtainMessage();
				setColor.sendMessage(msg);
			}
		}
		webView.addJavascriptInterface(new JavaScriptExtention(), "android");

		SharedPreferences sharedData = PreferenceManager.getDefaultSharedPreferences(this);
		// This value is null when the preference has never been saved.
		registrationID = sharedData.getString("registrationID", null);

		goUrl();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
	static public void goUrl() {
		webView.loadUrl("file:///android_asset/color.html");
	}

	class HelloWebViewClient extends WebViewClient {
		/**
		 * Returning true after loading the URL keeps every link inside this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onReceivedError(WebView view,int errorCode,String description,String failingUrl) {
			if( failingUrl.equals("에러 url") ){
				Toast toast = Toast.makeText(getApplicationContext(), "Oh no! " + failingUrl, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	
}
