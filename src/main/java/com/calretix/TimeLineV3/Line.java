/*
 * Shows a timeline of TimeLineMemo rows in a WebView, limited to a date range that starts one
 * month back and ends today. onCreate loads an asset page. When that page finishes,
 * HelloWebViewClient writes LineH.getH's markup over it, and a one-shot timer posts to
 * handlerGetLineData after 1.5 s. getLineData queries the range, clears the page list, calls the
 * page's addDiv for each row, then labels both date buttons. The page calls back through the
 * "android" bridge, whose UI methods post to main-looper handlers that open date pickers, AddItem
 * or St. A picked date updates the static range and calls getLineData again.
 */
package com.calretix.TimeLineV3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Line extends Activity {

	/**
	 * Latest created instance. The static getLineData, the handlers and LineH.getH reach this
	 * activity through it, so it must be set before any of them run.
	 */
	public static Line mThis;
	ImageView button0;
	ImageView button1;
	/**
	 * Static so the static methods can drive it without an instance. Only setDClick checks it for
	 * null; the others need onCreate to have assigned it.
	 */
	public static  WebView webView;

	
	private AdView adView;
	private String banner_id = "ca-app-pub-0000000000000000/0000000000";
	private boolean bannerLoaded = false;
    /**
     * bannerLoaded limits the banner to one load per instance. It is set only after a load, so a
     * call made while AdAdmob.canRequestAds is false leaves a later call free to try again.
     */
    public void afterLoadBanner()	{

    	if (bannerLoaded) return;
		if ( !AdAdmob.canRequestAds() ) return;
		
		AdAdmob.initAdmob(this);
		adView = AdAdmob.loadBanner(this, banner_id);
		bannerLoaded = true;
    }
	
	

	/**
	 * Runs on the main thread, because the timer task runs on the Timer's own thread. timerSent
	 * tells onPageFinished that rows were already sent once.
	 */
	final Handler handlerGetLineData = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			getLineData();
			timerSent = true;
		}
	};

	public static void goUrl() {
		webView.loadUrl("file:///android_asset/a.html");
	}

	class HelloWebViewClient extends WebViewClient {
		/**
		 * Makes the markup write happen once per client, so later loads, such as links followed by
		 * shouldOverrideUrlLoading, are not written over.
		 */
		private boolean isPageFinished = false;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			if (failingUrl.equals("에러 url")) {
				Toast.makeText(getApplicationContext(), "Oh no! " + failingUrl, Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (isPageFinished) return;

			
			// Replaces the asset document with LineH's page, which defines div01, the date
			// buttons, and the setdivHTML, addDiv and setDate functions that getLineData calls.
			// LineH's own markup uses single quotes; a double quote would end this double-quoted
			// argument.
			webView.loadUrl("javascript:document.write(\"" + LineH.getH() + "\")");
			// Rows the timer sent before this write went to the blank page and are lost, so send
			// them again. If the timer has not fired yet, it sends them once, after the write.
			if (timerSent) getLineData();
			
			isPageFinished = true;
		}
	}

	public void end() {
		finish();
	}
	int mId;
	Timer timer;
	boolean timerSent = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		mThis = this;
		
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		itemCalendar = Calendar.getInstance();
		
		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

		// Storing N makes MainActivity open this screen on the next launch; the calendar menu item
		// stores Y.
		mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
		SQLiteDatabase writedb = mDBHelper.getWritableDatabase();
		mDBHelper.putKeyData(writedb, "CalViewYN", "N");
		writedb.close();

		// The range ends today. Months are stored 1-based, and 1 is subtracted wherever a Calendar
		// is set from them.
		Calendar cal = Calendar.getInstance();
		mYear2 = cal.get(Calendar.YEAR);
		mMonth2 = cal.get(Calendar.MONTH) + 1;
		mDay2 = cal.get(Calendar.DAY_OF_MONTH);

		// The range starts one month back. Calendar.add clamps the day, so March 31 gives the last
		// day of February.
		startCalendar.add(Calendar.MONTH, -1);
		
		mYear1 = startCalendar.get(Calendar.YEAR);
		mMonth1 = startCalendar.get(Calendar.MONTH) + 1;
		mDay1 = startCalendar.get(Calendar.DAY_OF_MONTH);

		
		button0 = findViewById(R.id.button0);
		button0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				act_button0();
			}
		});
		
		button1 = findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				act_btnMenu();
			}
		});
		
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

		// The page calls these methods through window.android on a thread other than the main one,
		// so the methods that show dialogs or start activities only post a message to a
		// main-looper handler. getValue and setValue open and close their own database connection
		// on each call.
		final class JavaScriptExtention {

			@JavascriptInterface
			public String getValue( String Key ){
				SQLiteDatabase db = mDBHelper.getWritableDatabase();
				String s = mDBHelper.getKeyData(db, Key);
				db.close();
				return s == null ? "" : s;
			}
			@JavascriptInterface
			public void setValue( String Key, String Value ){
				SQLiteDatabase db = mDBHelper.getWritableDatabase();
				mDBHelper.putKeyData(db, Key, Value);
				db.close();
			}
			@JavascriptInterface
			public void popDate1() {
				Message msg = popDate1.obtainMessage();
				popDate1.sendMessage(msg);
			}
			@JavascriptInterface
			public void popDate2() {
				Message msg = popDate2.obtainMessage();
				popDate2.sendMessage(msg);
			}
			@JavascriptInterface
			public void modify(int pid){

				// Set before posting. handlerModify reads it only when the message runs, so a second
				// modify call before then replaces the id.
				spid = pid;

				Message msg = handlerModify.obtainMessage();
				handlerModify.sendMessage(msg);

			}
			@JavascriptInterface
			public void goSetting(){
			
				Message msg = handlerGoSetting.obtainMessage();
				handlerGoSetting.sendMessage(msg);
				
			}
			@JavascriptInterface
			public void goParams(String value){
			}
			

		}
		// The name matches window.android in LineH's script, which calls modify, popDate1 and
		// popDate2.
		webView.addJavascriptInterface(new JavaScriptExtention(), "android" );
        goUrl();

		TimerTask getLineDataTask = new TimerTask() {
	        @Override
	        public void run() {
	        	
	    		Message msg = handlerGetLineData.obtainMessage();
	    		handlerGetLineData.sendMessage(msg);
	    		// Its one task is done, so the timer's thread ends.
	    		timer.cancel();
	        }
		};
	    timer = new Timer();
		// This only waits 1.5 s. It does not wait for onPageFinished, which calls getLineData again
		// if the page is written later, since getLineData needs setdivHTML and addDiv from it.
		timer.schedule(getLineDataTask, 1500);

		AdAdmob.AdPrivacy(Line.this, 2 );
		CRate.checkRate(Line.this);

	}


	int nPos = 0;
	int sY = -1;
    int sM = -1;
    int sD = -1;
    int sYY = -1;
    int sMM = -1;
    int sDD = -1;
	int spid=-1;

    static Calendar startCalendar;
    static Calendar endCalendar;
    static Calendar itemCalendar;
    
    static DateFormat dateFormat;
    static DateFormat timeFormat;

    /**
     * Start and end of the shown range, with months 1-based. The two date pickers change them, and
     * getLineData and createDialog read them.
     */
    static int mYear1, mMonth1, mDay1;
   
    static int mYear2, mMonth2, mDay2;
    public static TextView tv1;
 
    static MyDBHelper mDBHelper;

    
    public static String mKey;
    public static String mValue;

    String dt;

    /**
     * Opens AddItem for the row clicked in the page, passing spid as pID; act_button0 opens
     * AddItem with ParamID instead.
     */
    final Handler handlerModify = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent( mThis, AddItem.class );
			intent.putExtra("pID", spid);
			startActivity(intent);
		}
	};
	
	final Handler handlerGoSetting = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent( mThis, St.class );
			startActivity(intent);
		}
	};
	
	final Handler popDate1 = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

            createDialog(DATE_DIALOG_ID_1).show();
            
		}
	};

	
	final Handler popDate2 = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			createDialog(DATE_DIALOG_ID_2).show();
		}
	};
	
    static final int DATE_DIALOG_ID_1 = 0;
    static final int DATE_DIALOG_ID_2 = 1;
    


    /**
     * DatePicker months are 0-based, so 1 is added before storing. If the start is later than the
     * end, the query matches nothing and the list is left empty.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener1 = 
    new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    mYear1 = year;
                    mMonth1 = monthOfYear + 1;
                    mDay1 = dayOfMonth;
    		 
                    startCalendar.set(mYear1, mMonth1-1  ,  mDay1  );
                    
                    webView.loadUrl("javascript:setDate1( '" + dateFormat.format(startCalendar.getTime())  + "');");
                    
                    getLineData();
                }
    };
    
    private DatePickerDialog.OnDateSetListener mDateSetListener2 = 
    new DatePickerDialog.OnDateSetListener() {

	                public void onDateSet(DatePicker view, int year, 
	                                      int monthOfYear, int dayOfMonth) {
	                    mYear2 = year;
	                    mMonth2 = monthOfYear + 1;
	                    mDay2 = dayOfMonth;
	                    
	                    endCalendar.set(mYear2, mMonth2-1 , mDay2);
	                    
	                    webView.loadUrl("javascript:setDate2( '" + dateFormat.format(endCalendar.getTime())  + "');");
	                    getLineData();


	                }
    };

    /**
     * Entry point for other screens. It does nothing until onCreate has set webView, then calls
     * showCalendar for month m of year y and then setSelectDay for day d, with the numbers passed
     * as literals inside parseInt.
     */
    public static void setDClick(int y , int m , int d) {
    	
        if ( webView == null ) return;    	
    	
    	webView.loadUrl("javascript:showCalendar( parseInt("+y + " ), parseInt("+m+" ));");
    	webView.loadUrl("javascript:setSelectDay( parseInt( " + y +") , parseInt("+ m +") ,  parseInt("+d+")  );");
		
    }
    

    
    public static void setDDClick() {
    	webView.loadUrl("javascript:setDDClick();");
	}
    
	 /**
	  * Ids 0 and 1 give date pickers opened at the current start or end, with the month turned
	  * back to 0-based. Any other id gets an empty dialog from the builder, the only case that
	  * uses it.
	  */
	 protected Dialog createDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Line.this);
        
        switch (id) {
	        case DATE_DIALOG_ID_1:
	            return new DatePickerDialog(this, mDateSetListener1,mYear1,mMonth1-1,mDay1);
	            
	        case DATE_DIALOG_ID_2:
	        	return new DatePickerDialog(this, mDateSetListener2,mYear2,mMonth2-1,mDay2);
	            
        }
        return builder.create();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	

	public boolean onOptionsItemSelected(MenuItem item) {

		clickMenu( item );

		return super.onOptionsItemSelected(item);

		
	}
	public void clickMenu(MenuItem item) {

		switch (item.getItemId()) {

			case R.id.menu_app_privacy:
				AdAdmob.presentForm(Line.this, 2);
				break;


		case R.id.menu_settings_graph:
			{
				
				
				Intent CIntent = new Intent(mThis,  St.class );

				
				startActivity(CIntent);

			}
			break;


		// Stores CalViewYN as Y so MainActivity opens Cal on the next launch, then finishes this
		// screen so back does not return to it.
		case R.id.menu_settings_cal:
			
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			mDBHelper.putKeyData(db, "CalViewYN", "Y");
			db.close();
			
			Intent intent = new Intent( mThis, Cal.class);		    
	 		startActivity(intent);
		
	 		mThis.finish();
	 		
			break;
			

		case R.id.menu_settings_bak:
				Intent CIntent2 = new Intent(mThis,  Recovery.class );
				startActivity(CIntent2);
			break;
			
		case R.id.menu_settings_edit:
				Intent CIntent3 = new Intent(mThis,  EditItem.class );
				startActivity(CIntent3);
			break;
			
		
			
		}
        
	}

	@Override
	public void onPause() {

		// adView stays null until afterLoadBanner loads a banner and is passed to AdAdmob as it
		// is.
		AdAdmob.adPause(adView);
		
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();

		AdAdmob.adResume(adView);
		

	}

	@Override
	public void onDestroy() {

		AdAdmob.adDestroy(adView);
		super.onDestroy();
	}
	

    /**
     * Anchored to button1. The privacy item's visibility follows AdAdmob.privacy_menu_visiable,
     * and choices go through clickMenu.
     */
    private void act_btnMenu() {

        // popup menu
        final PopupMenu popup = new PopupMenu(this, button1);
        getMenuInflater().inflate(R.menu.activity_main, popup.getMenu());

        MenuItem adPrivacyItem = popup.getMenu().findItem(R.id.menu_app_privacy);
        adPrivacyItem.setVisible(AdAdmob.privacy_menu_visiable);


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            	clickMenu(item);
                return true;
            }
        });
        popup.show();
    }

    private void act_button0() {
    	
    	Intent CIntent = new Intent(Line.this, AddItem.class);
    	CIntent.putExtra("ParamID", mId);
    	startActivity(CIntent);
    	
	}

	/**
	 * Must run on the main thread because it drives the WebView, and after LineH's page is written
	 * because it calls functions defined there. Each call clears the list and resends every row,
	 * so repeated calls never duplicate rows.
	 */
	public static void getLineData() {
		
		webView.loadUrl("javascript:setdivHTML();");
		String str;
		
		SQLiteDatabase db = mDBHelper.getWritableDatabase();

    	// Dates compare as year*10000 + month*100 + day, so month 3, day 9 of year Y becomes
    	// Y*10000 + 309 and integer order matches date order. Both bounds are inclusive. Rows come
    	// newest first by date, then time, then _id.
    	String sql = ""
    			+ "SELECT yy ,mm,dd,hh,mi,  itemNm , itemColor, hour, min ,   memo  , _id  "
    			+ "FROM TimeLineMemo "
    			+ "WHERE 1=1 "
    			+ "and (yy * 10000 + mm * 100 + dd ) >=" + ( mYear1 * 10000 + mMonth1 * 100 + mDay1 )
    			+ " and (yy * 10000 + mm * 100 + dd ) <=" + ( mYear2 * 10000 + mMonth2 * 100 + mDay2 )
    			+ " "
    			+ " order by yy desc,mm desc,dd desc,hh desc,mi desc, _id desc ";    			
    	Cursor cursor = db.rawQuery(sql, null);
		
		int mId;
		int yy,mm,dd,hh,mi;
		String itemNm , itemColor, hour, min, memo, dateNm, hhmi;
    	while ( cursor.moveToNext()  ) {

    		yy = cursor.getInt(0);
    		mm = cursor.getInt(1);
    		dd = cursor.getInt(2);
    		hh = cursor.getInt(3);
    		mi = cursor.getInt(4);

    		itemNm= cursor.getString(5);
    		itemColor= cursor.getString(6);
    		hour= cursor.getString(7);
    		min= cursor.getString(8);

    		memo= cursor.getString(9);

    		mId = cursor.getInt(10);
		
    		// The month goes back to 0-based. Seconds left in this calendar are never shown,
    		// because the SHORT time format stops at minutes.
    		itemCalendar.set(yy , mm-1 , dd , hh , mi );
    		dateNm = ""
	    			+ "" + dateFormat.format(itemCalendar.getTime()  ) 
	    			+ " "
		    		+ ""+ timeFormat.format(itemCalendar.getTime()) 
	    			+ "";

    		// Hour and minute are stored as strings. Null, empty and "0" show as 00, and any other
    		// value is escaped but not padded, so "5" shows as 5. Only the values are escaped,
    		// because hhmi itself carries font markup.
    		hhmi = mThis.getResources().getString(R.string.sActivityTime) + " ";
    		if ( hour != null && !hour.equals("") && !hour.equals("0")) {
    			hhmi =  hhmi + " <font color=black>" + htmlText(hour) + "</font> : "  ;
    		}else {
    			hhmi =  hhmi + " <font color=black>00</font> : "  ;
    		}
    		
    		if ( min != null && !min.equals("") && !min.equals("0")) {
    			hhmi =  hhmi + " <font color=black>" + htmlText(min) + "</font>"  ;
    		}else {
    			hhmi =  hhmi + " <font color=black>00</font>"  ;
    		}    		
    		// htmlText turns a newline into "&#10;", so replacing that entity gives line breaks.
    		// Its output holds only letters, digits, '&', '#' and ';', so it cannot end the
    		// single-quoted JavaScript argument.
    		memo = htmlText(memo).replace("&#10;", "<br>");
    		// Each argument is single-quoted. mId is an int, and the row texts pass through
    		// htmlText. The empty last argument leaves the arrow's style with no display value.
    		str = ""
    				+ "javascript:addDiv( '" + mId + "'  "
    				+ ", '" + htmlText(dateNm) + "' , '" + hhmi + "' , '" + htmlText(itemNm) + "' , '" + htmlText(itemColor) + "' , '" + memo + "' , '');";


    		webView.loadUrl(str);
    	}

    	cursor.close();
    	db.close();
    	

		// Rebuilds the range calendars from the stored ints and labels both buttons. onCreate sets
		// no labels, so the first load fills them.
		startCalendar.set(mYear1,mMonth1-1,mDay1);

		endCalendar.set(mYear2, mMonth2-1 , mDay2);

		webView.loadUrl("javascript:setDate1('"+ dateFormat.format(startCalendar.getTime() ) + "');");
		webView.loadUrl("javascript:setDate2('"+ dateFormat.format(endCalendar.getTime()     ) + "');");

	}

	/**
	 * Every code point that is not a letter or digit becomes a numeric entity, so "a b" becomes
	 * "a&#32;b". String.valueOf turns null into the text "null".
	 */
	private static String htmlText(String s) {
		// Stepping by Character.charCount turns a character outside the Basic Multilingual Plane
		// into one entity rather than two halves. Letters and digits from any script stay as they
		// are.
		String v = String.valueOf(s);
		StringBuilder out = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); ) {
			int cp = v.codePointAt(i);
			if (Character.isLetterOrDigit(cp)) {
				out.appendCodePoint(cp);
			} else {
				out.append("&#").append(cp).append(';');
			}
			i += Character.charCount(cp);
		}
		return out.toString();
	}
}
