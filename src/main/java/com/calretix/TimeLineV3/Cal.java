/*
 * Hosts a calendar page loaded from the app's assets into a WebView, with the data kept in SQLite
 * through MyDBHelper. Script on the page calls Java through the "android" interface. Those calls
 * store their arguments in fields, then post to main-looper handlers. The handlers query the
 * TimeLineMemo table and push each row back with javascript: URLs that call page functions, or
 * they start other activities. The static webView and mThis fields let static methods reach the
 * current instance, so onCreate must have run first. A popup menu switches screens, and ad
 * lifecycle calls are forwarded to AdAdmob.
 */
package com.calretix.TimeLineV3;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Cal extends Activity {

	/**
	 * Assigned in onCreate; setDClick returns early while it is still null.
	 */
	public static WebView webView;

	public static TextView tv1;
	public static String mKey;
	public static String mValue;
	public static Cal mThis;
	/**
	 * Shared by all methods; each use opens a database and closes it again right after.
	 */
	static MyDBHelper mDBHelper;
	int nPos = 0;

	ImageView button0;
	ImageView button1;
    Cursor cursor;
    /**
     * Reused for every row formatted in handlerGetTimeLineMemo, which runs only on the main
     * looper.
     */
    Calendar cl;
    DateFormat dateFormat;
    DateFormat timeFormat;
    Cursor cursor2;
    int mId;

    private AdView adView;
    private String banner_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; // 배너 광고 id
    /**
     * Set once the banner has been requested, so afterLoadBanner does nothing on later calls.
     */
    private boolean bannerLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);

		mThis = this;

		this.cl = Calendar.getInstance();
		this.dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		this.timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

		mDBHelper = new MyDBHelper(mThis, MyDBHelper.dbNm, null,
				MyDBHelper.dbVer);
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		// Records that the calendar view is the current one; the list entry in clickMenu writes
		// "N" before leaving.
		mDBHelper.putKeyData(db, "CalViewYN", "Y");
		db.close();

		button0 = findViewById( R.id.button0 );

		button0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				act_button0();
			}
		});


		button1 = findViewById( R.id.button1); 
        button1.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
               	act_btnMenu();
               }
        });

		webView = findViewById(R.id.webView1);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWillNotCacheDrawing(true);

		WebSettings set = webView.getSettings();
		// JavaScript must be on, because every update to the page is sent as a javascript: URL.
		set.setJavaScriptEnabled(true);
		set.setUseWideViewPort(false);
		set.setBuiltInZoomControls(false);
		set.setLoadsImagesAutomatically(true);
		set.setDomStorageEnabled(true);
		set.setAllowFileAccess(true);
		
		// Exposes the interface as window.android; page script can reach only the methods marked
		// @JavascriptInterface.
		webView.addJavascriptInterface(new JavaScriptExtention(),
				"android");

        // Must come after webView is assigned above, since goUrl reads the static field.
        Cal.goUrl();
        AdAdmob.AdPrivacy(Cal.this, 1);

		CRate.checkRate(Cal.this);

	}

	public void afterLoadBanner() {

		// Returns without loading when a banner was already requested or AdAdmob reports that ads
		// may not be requested.
		if (this.bannerLoaded) {
			return ;
		}else if(!AdAdmob.canRequestAds()) {
			return;
		}

		AdAdmob.initAdmob(Cal.this);
		adView = AdAdmob.loadBanner(Cal.this, banner_id);

		this.bannerLoaded = true;

	}

	class HelloWebViewClient extends WebViewClient {

        private boolean isPageFinished = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link inside this same WebView, and returning true stops the system from
			// handling it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (failingUrl.equals("에러 url")) {
				Toast.makeText(getApplicationContext(), "Oh no! " + failingUrl,
						Toast.LENGTH_SHORT).show();
			}

		}


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The flag makes the injection below run once per client, so a later page finish
			// cannot write the content a second time.
			if(this.isPageFinished)
				return;
			
			// The returned text is placed inside a double-quoted script string without escaping,
			// so it must contain no unescaped double quote or line break; initJs runs only after
			// the content is written.
			webView.loadUrl("javascript:document.write(\"" + CalH.getH() +"\")");
			webView.loadUrl("javascript:initJs();");

            this.isPageFinished = true;


		}

	}

	final class JavaScriptExtention {

		@JavascriptInterface
		public String getValue(String keyID) {
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			String rtnKeyData = mDBHelper.getKeyData(db, keyID);
			db.close();

			// A missing key comes back to script as an empty string, not null.
			if (rtnKeyData == null) {
				return "";
			}
			return rtnKeyData;
		}

		@JavascriptInterface
		public void setValue(String keyID, String keyData) {
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
		
			mDBHelper.putKeyData(db, keyID, keyData);
			db.close();
		}

		@JavascriptInterface
		public void getTimeLineMemo(int yy, int mm, int dd) {
			// The requested day goes into the shared Common fields, and the handler reads them
			// when it runs, so a newer request made before then replaces the day.
			Common.sY = yy;
			Common.sM = mm;
			Common.sD = dd;
			Message msg = handlerGetTimeLineMemo.obtainMessage();
			handlerGetTimeLineMemo.sendMessage(msg);

        };
        @JavascriptInterface
		public void  getTimeLineMemoList(int yy, int mm) {
			sYY  =yy;
			sMM = mm;
			Message msg = handlerGetTimeLineMemoList.obtainMessage();
			handlerGetTimeLineMemoList.sendMessage(msg);

        };

        @JavascriptInterface
        public void goParams(String _params) {

        };

        	
        @JavascriptInterface
		public void modify(int pid ) {
			spid = pid;
			Message msg = handlerModify.obtainMessage();
			handlerModify.sendMessage(msg);

        };
        
      

        @JavascriptInterface
		public void goSetting() {
			Message msg = handlerGoSetting.obtainMessage();
			handlerGoSetting.sendMessage(msg);

        };
        

        
	}

	/**
	 * Lists the memos for the day stored in Common and sends each one to the page through
	 * setDetail.
	 */
	final Handler handlerGetTimeLineMemo = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
		  
		    Cursor cursor = db
					.rawQuery(
							"SELECT yy ,mm,dd,hh,mi,  itemNm , itemColor, hour, min ," +
							"   memo  , _id FROM TimeLineMemo " 
									+ "WHERE yy='" + Common.sY + "'  and mm = '" + Common.sM + "' and dd ='" + Common.sD + "'  ", null);

			int memo_index = 0;
			while( cursor.moveToNext() ) {
				int yy = cursor.getInt(0) ;
				int mm = cursor.getInt(1) ;
				int dd = cursor.getInt(2) ;
				int hh = cursor.getInt(3) ;
				int mi = cursor.getInt(4) ;
				String itemNm = cursor.getString(5);
				String itemColor = cursor.getString(6);

				String hour = cursor.getString(7) ;		
				String min = cursor.getString(8) ;		
				String memo = cursor.getString(9);
				// The memo is HTML-encoded first and line breaks become <br>; jsText then escapes
				// the result for the script string.
				memo = TextUtils.htmlEncode(memo).replaceAll("\n", "<br>");

				int iid = cursor.getInt(10);
				// Calendar months start at 0, so a stored month of 3 becomes index 2.
				cl.set(yy, (mm-1 ), dd, hh,  mi);

				String _date = dateFormat.format(cl.getTime());						
				String _time = timeFormat.format(cl.getTime());									

				webView.loadUrl("javascript:setDetail( '" + jsText(_date) + "' , '"+ jsText(_time) +"' ,  '"+jsText(itemNm)+"' ,  '"+jsText(itemColor)+"',  '"+jsText(hour)+"','"+jsText(min)+"', '"+jsText(memo)+"'  , '"+iid+"' );");
		

				memo_index++;
			}
			
			cursor.close();
			db.close();
			
			// When the day has no memos and is not today, AddItem opens so the user can create
			// one; an empty today stays on the calendar.
			if( memo_index == 0){
				
				Calendar cal = Calendar.getInstance();
				int ty = cal.get(Calendar.YEAR);
				// Adds 1 so the month matches the 1-based values stored in the database.
				int tm = cal.get(Calendar.MONTH) + 1;
				int td = cal.get(Calendar.DAY_OF_MONTH);
				
					
				if(  ( Common.sY  != ty )   ||  ( Common.sM != tm ) || ( Common.sD != td )   ){
					Intent Secondactivity = new Intent(mThis, AddItem.class);
					
					startActivity(Secondactivity);
				}
			}

		}
	};
	
	
	public static void goUrl (){
		webView.loadUrl("file:///android_asset/a.html");
	}

	/**
	 * Makes any value safe to put inside a single-quoted script string; String.valueOf turns null
	 * into "null".
	 */
	private static String jsText(String s) {
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length() * 2);
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * onCreateOptionsMenu inflates nothing, so in practice menu items reach clickMenu through the
	 * popup in act_btnMenu.
	 */
	public  boolean onOptionsItemSelected(MenuItem item){
		
		clickMenu(item);
        return super.onOptionsItemSelected(item);
    }

	public void clickMenu(MenuItem item){
		Intent Secondactivity;
		SQLiteDatabase db;

		switch( item.getItemId() ) {
			case R.id.menu_settings_list:

				db = mDBHelper.getWritableDatabase();
				mDBHelper.putKeyData(db, "CalViewYN", "N");
				db.close();

				Secondactivity = new Intent(mThis, Line.class);
				startActivity(Secondactivity);
				// Finishing here means Back from the list screen does not return to the calendar.
				mThis.finish(); 

				break;

			case R.id.menu_settings_bak:

				Secondactivity = new Intent(mThis, Recovery.class);
				startActivity(Secondactivity);

				break;
			case R.id.menu_settings_edit:

				Secondactivity = new Intent(mThis, EditItem.class);
				startActivity(Secondactivity);

				break;

			case R.id.menu_settings_graph:

				Secondactivity = new Intent(mThis, St.class);
				startActivity(Secondactivity);

				break;

            case R.id.menu_app_privacy:

                AdAdmob.presentForm(this, 1);
                break;

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	public void end() {
		finish();
	}

	/**
	 * Static so other screens can drive the page: showCalendar first draws the month, and
	 * setSelectDay then marks the day within it.
	 */
	public static void setDClick(int yy, int mm, int dd ){
		if(webView == null){
			return;
		}

		webView.loadUrl("javascript:showCalendar( parseInt("+ yy + " ), parseInt("+ (mm) + " ));");
	    webView.loadUrl("javascript:setSelectDay( parseInt( "+ yy + ") , parseInt(" + mm +") ,  parseInt("+ dd+")  );");
	}
	public static void setDDClick(){
		webView.loadUrl("javascript:setDDClick();");
	}
	
	
	/**
	 * Sends every memo in the month stored in sYY and sMM to the page through setDiv, sorted by
	 * day, hour and minute.
	 */
	final Handler handlerGetTimeLineMemoList = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
		  
			Cursor cursor2 = db.rawQuery("SELECT  yy ,mm,dd,hh,mi," +
					"  itemNm , itemColor, hour, min,  memo " +
					", _id  FROM TimeLineMemo " + "WHERE yy='" + sYY  +"'  and mm = '" + sMM + "' order by yy, mm " +
							", dd, hh ,mi  "  , null);
			while( cursor2.moveToNext() ) {
				
				int yy = cursor2.getInt(0) ;
				int mm = cursor2.getInt(1) ;
				int dd = cursor2.getInt(2) ;
				int hh = cursor2.getInt(3) ;
				int mi = cursor2.getInt(4) ;
				String itemNm  = cursor2.getString(5);
				String itemColor = cursor2.getString(6);
				
				String hour = cursor2.getString(7) ;		
				String min = cursor2.getString(8) ;		
				String memo = cursor2.getString(9);
				
				memo = memo.replaceAll("\n", "<br>");
				int iid = cursor2.getInt(10);
				
				webView.loadUrl("javascript:setDiv( '" + yy + "' , '"+ (mm) +"' ,  '"		+ (dd)	+"' ,  '"		+jsText(itemNm)+
						"' , '" + jsText(itemColor) +"', '"  + jsText(hour) +"', '" + jsText(min) + "' , '"+ iid + "' );");
				
			}
			
			cursor2.close();
			db.close();
							

		}
	};
	 /**
	  * Written by the interface methods on the WebView thread and read later by the handlers on
	  * the main thread; -1 means no request has been made.
	  */
	 int sYY = -1;
	 int sMM = -1;
	 int sDD = -1;
	 int spid = -1;
	 
	 
	final Handler handlerModify = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
	

			Intent Secondactivity = new Intent(mThis, AddItem.class);

			// Sends the memo id under "pID", while act_button0 uses "ParamID", so AddItem can tell
			// the two requests apart by key.
			Secondactivity.putExtra("pID", spid);
			
			
			startActivity(Secondactivity);

		}
	};
	
	final Handler handlerGoSetting = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Intent Secondactivity = 
						new Intent(mThis, St.class);
				
			startActivity(Secondactivity);
		}
	};
	
	
	// popup menu
    private void act_btnMenu(){
        PopupMenu popup = new PopupMenu(this, button1);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main, popup.getMenu() );

        // The privacy entry is shown only when AdAdmob's flag allows it.
        popup.getMenu().findItem(R.id.menu_app_privacy).setVisible(AdAdmob.privacy_menu_visiable);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clickMenu(item);

                return true;
            }
        });
        popup.show();
    }

    private void act_button0(){

        Intent Secondactivity = new Intent(Cal.this, AddItem.class);
        Secondactivity.putExtra("ParamID", mId);
        startActivity(Secondactivity);

    }

    @Override
    public void onPause() {
        // Pauses ads before the activity pauses; onResume resumes them only after the superclass
        // call.
        AdAdmob.adPause(adView);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 광고 재개
        AdAdmob.adResume(adView);
    }

    @Override
    public void onDestroy() {
        // 광고 리소스 정리
        AdAdmob.adDestroy(adView);
        super.onDestroy();
    }


}
