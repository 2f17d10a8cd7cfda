/*
 * Shows each item's share of logged minutes over a chosen date range, drawn as bars inside a
 * WebView, with the range picked through native date dialogs. onCreate loads a local asset page,
 * and the first onPageFinished writes the markup from StH.getH() over it. A one-shot timer and
 * that callback both lead to getStaticsData, which queries the TimeLineMemo table and pushes rows
 * into the page through javascript: URLs. The page's buttons call the "android" bridge, whose
 * methods post to main-thread handlers that open date pickers, and each picker's listener stores
 * its new bound and redraws.
 */
package com.calretix.TimeLineV3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class St extends Activity {

	/**
	 * Static, and getStaticsData reaches it through the class; each onCreate replaces it with a
	 * new helper.
	 */
	static MyDBHelper  mDBHelper ;

	/**
	 * Passed to createDialog to choose which bound's picker is built: start for 0, end for 1.
	 */
	final static int DATE_DIALOG_ID_1 = 0;
	final static int DATE_DIALOG_ID_2 = 1;


	static public  String mKey , mValue;
	/**
	 * Set in onCreate; StH.getH reads it for a string resource, so the page can be generated only
	 * after onCreate has run.
	 */
	public static St mThis ;
	Cursor cursor,cursor2;

	String dt, gg;
	int mId;

	int nPos = 0;

	int sY = -1;
	int sM = -1;
	int sD = -1;

	int sYY = -1;
	int sMM = -1;
	int sDD = -1;
	int spid = -1;


	DateFormat dateFormat;

	private AdView adView;
	private String banner_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	/**
	 * Static so the static goUrl and setDClick can reach the view without an instance.
	 */
	public static TextView tv1;
	public static WebView webView;

	Calendar c1,c2;
	Timer timer;
	/**
	 * Set after the timer's handler has filled the chart once; onPageFinished reads it to decide
	 * whether to fill again after writing the page.
	 */
	boolean timerSent = false;
	/**
	 * Start and end bounds of the range, with 1-based months, unlike Calendar's 0-based months, so
	 * every hand-off to Calendar or DatePickerDialog subtracts one and every read adds one.
	 */
	private int mYear1, mMonth1, mDay1;
	private int mYear2, mMonth2, mDay2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st);

		St.mThis = this;

		adView = AdAdmob.loadBanner(this, banner_id);

		c1 = Calendar.getInstance();
		c2 = Calendar.getInstance();

		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM );

		mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer) ;

		Calendar calendar = Calendar.getInstance();

		mYear2 = calendar.get(Calendar.YEAR);
		// Calendar months run 0 to 11, so March (2) is stored as 3.
		mMonth2 = calendar.get(Calendar.MONTH) + 1;
		mDay2  = calendar.get(Calendar.DAY_OF_MONTH);

		// the start date defaults to one month ago
		c1.add(Calendar.MONTH, -1);

		// Calendar.add keeps the day within the earlier month, so starting on day 31 of a 31-day
		// month gives that month's preceding month's last day.
		mYear1 	= c1.get(Calendar.YEAR);
		mMonth1 = c1.get(Calendar.MONTH) + 1;
		mDay1  	= c1.get(Calendar.DAY_OF_MONTH);


        webView = findViewById(R.id.webView1);
        webView.setWebViewClient(new HelloWebViewClient());

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWillNotCacheDrawing(true);

        // Needed both for the javascript: URLs this class loads and for the page's calls into the
        // bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);


        // bridge called from the page's date buttons
        final class JavaScriptExtention {

            @JavascriptInterface
            public void goParams(String strList) {
            }
            @JavascriptInterface
            public void popDate1(){
                // JavascriptInterface methods run on a WebView background thread, so opening the
                // dialog is handed to a main-looper handler.
                Message msg = popDate1.obtainMessage();
            	popDate1.sendMessage(msg);
            }
            @JavascriptInterface
            public void popDate2(){
                Message msg = popDate2.obtainMessage();
            	popDate2.sendMessage(msg);
            }

        }

        // Exposed to the page as window.android, the name the generated popDate1 and popDate2
        // functions call.
        webView.addJavascriptInterface(new JavaScriptExtention(), "android");

        // Loads the asset page; its first onPageFinished then replaces it with the generated
        // markup.
        goUrl();

        // fill the chart once the page has had time to be written
        TimerTask getStaticsDataTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = handlerGetStaticsData.obtainMessage();
                handlerGetStaticsData.sendMessage(msg);
                // Its one task is done, so the timer's thread ends.
                timer.cancel();
            }
        };

        timer = new Timer();
        // Fires once after 1500 ms on a Timer thread. The handler moves the WebView calls to the
        // main thread. Running too early would call chart functions the page does not define yet,
        // so onPageFinished then fills the chart again once the page is written.
        timer.schedule(getStaticsDataTask  , 1500  );

	}


	 class HelloWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Returning true after loading in this view keeps every followed link inside the
	            // app's WebView.
	            view.loadUrl(url);
	            return true;
	        }
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    if( failingUrl.equals("에러 url")) {
	              Toast.makeText(getApplicationContext(), "Oh no! " + failingUrl, Toast.LENGTH_SHORT).show();
		    }
	   	}

		/**
		 * Stops a later onPageFinished from writing the generated page a second time.
		 */
		private boolean isPageFinished = false;
		@Override
		public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// write the generated page only on the first load
		if (!isPageFinished) {
			// The markup goes inside a double-quoted JavaScript string, so StH.getH must return
			// text with no double quotes or line breaks.
			webView.loadUrl("javascript:document.write(\""+ StH.getH() +"\")");
			// A chart the timer sent before this write went to the blank page and is lost, so send
			// it again. If the timer has not fired yet, it sends it once, after the write.
			if (timerSent) getStaticsData();

		    isPageFinished = true;
		}

	}
	}

	/**
	 * Depends on onCreate having set webView.
	 */
	public static void goUrl(){
		webView.loadUrl("file:///android_asset/b.html");
	}
	/**
	 * Must run on the main thread because it drives the WebView. It clears the chart, sums all
	 * minutes in the range as the percentage base, adds one bar per name-and-colour group, then
	 * shows both bounds on the page's buttons.
	 */
	public void getStaticsData(){

		webView.loadUrl("javascript:setdivChart();"  );

		NumberFormat nfc = NumberFormat.getNumberInstance();

		SQLiteDatabase db ;

		db = St.mDBHelper.getWritableDatabase();

		// Each date becomes year*10000 + month*100 + day, so month 3 and day 5 add 305, and
		// integer comparison follows calendar order. Rows whose hour*60 + min is not positive, for
		// example 0 h 0 m, are left out of both queries.
		Cursor cTotal = db.rawQuery("SELECT sum(hour*60 + min)"
                  + " FROM TimeLineMemo"
                  + " WHERE 1=1 and (yy * 10000 + mm * 100 + dd ) >="+ ( ( mYear1 * 10000 ) + ( mMonth1 * 100 ) + ( mDay1 )  )
                  + " and (yy * 10000 + mm * 100 + dd ) <="+ ( ( mYear2 * 10000 ) + ( mMonth2 * 100 ) + ( mDay2 )  )
                  + "  and (hour*60 + min) > 0 " , null );
		int total = 0;
		if(cTotal.moveToNext()){
			total = cTotal.getInt(0);
		}
		cTotal.close();

		Cursor c = db.rawQuery("SELECT  itemNm , itemColor , sum(hour*60 + min)"
                  + " FROM TimeLineMemo"
                  + " WHERE 1=1 and (yy * 10000 + mm * 100 + dd ) >="+ ( ( mYear1 * 10000 ) + ( mMonth1 * 100 ) + ( mDay1 )  )
                  + " and (yy * 10000 + mm * 100 + dd ) <="+ ( ( mYear2 * 10000 ) + ( mMonth2 * 100 ) + ( mDay2 )  )
                  + "  and (hour*60 + min) > 0 group by itemNm , itemColor ", null );

        while(c.moveToNext()){
        	// Backslashes are escaped before single quotes so the escapes added for quotes are not
        	// doubled; the result is safe inside the single-quoted JavaScript arguments below. A
        	// null column becomes the text "null".
        	String t_itemNm = ("" + c.getString(0)).replace("\\", "\\\\").replace("'", "\\'");
        	String t_itemColor = ("" + c.getString(1)).replace("\\", "\\\\").replace("'", "\\'");
	      	int t_hour = c.getInt(2);

	      	// Both queries share one filter, so a row reaches here only when total is positive.
	      	// The percentage is rounded down: 45 of 180 minutes gives 25.
	      	int per  = t_hour * 100 / total;

	      	webView.loadUrl("javascript:addList( '"+t_itemNm+"'  , '"+t_itemColor+"' , '"+nfc.format(t_hour)+"' , '"+per+"');"  );
	    }
        c.close();

        db.close();


        // Converts the 1-based months back to Calendar's 0-based months before formatting.
        c1.set(mYear1 ,  mMonth1 -1,mDay1);
        c2.set(mYear2 , mMonth2-1 , mDay2);
        webView.loadUrl("javascript:setDate1('"+dateFormat.format(c1.getTime())+"');"  );
        webView.loadUrl("javascript:setDate2('"+dateFormat.format(c2.getTime())+"');"  );

	}

	public void end(){
		finish();

	}

	public static void setDClick(int f1, int f2, int f3) {
		// Does nothing while the view has not been created.
		if( webView==null) return;
        webView.loadUrl("javascript:showCalendar( parseInt("+f1 +" ), parseInt("+f2 +" ));" );
        webView.loadUrl("javascript:setSelectDay( parseInt( "+ f1+") , parseInt("+ f2 +") ,  parseInt("+ f3 +")  );" );

	}


	@Override
	public void onPause() {

		// Pauses the ad before the activity's own pause, mirroring onResume, which resumes it
		// after.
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


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

//------- 달력 관련 코딩


	final Handler handlerGetStaticsData = new Handler(Looper.getMainLooper()) {
	    @Override
	    public void handleMessage(Message msg) {
	    	// Runs on the main looper, where WebView calls are allowed. The flag is set after the
	    	// fill so onPageFinished knows any earlier chart was lost and must be sent again.
	    	getStaticsData();
	    	timerSent = true;
	    }
	};


	final Handler popDate1 = new Handler(Looper.getMainLooper()) {
	    @Override
	    public void handleMessage(Message msg) {
	    	St.this.createDialog(DATE_DIALOG_ID_1).show();
	    }
	};
	final Handler popDate2 = new Handler(Looper.getMainLooper()) {
	    @Override
	    public void handleMessage(Message msg) {
	    	St.this.createDialog(DATE_DIALOG_ID_2).show();
	    }
	};


    /**
     * Builds a new dialog on each call. DatePickerDialog expects a 0-based month, and an unknown
     * id yields an empty AlertDialog.
     */
    protected Dialog createDialog(int id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if(id==DATE_DIALOG_ID_1)
	        return new DatePickerDialog(this,
	                mDateSetListener1,
	                mYear1, mMonth1-1 , mDay1
	                );

        else if(id==DATE_DIALOG_ID_2)
	        return new DatePickerDialog(this,
	                mDateSetListener2,
	                mYear2, mMonth2-1 , mDay2
	                );

    	return builder.create();
    }
    private DatePickerDialog.OnDateSetListener mDateSetListener1 =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {


            	// The picker reports a 0-based month, stored here as 1-based; the chart is then
            	// redrawn for the new start.
            	mYear1 = year;
            	mMonth1 = monthOfYear + 1;
            	mDay1 = dayOfMonth;
            	c1.set(mYear1 , mMonth1 -1,  mDay1  );
        		webView.loadUrl("javascript:setDate1( '"+dateFormat.format(c1.getTime())+"');"  );
            	getStaticsData();

            }
        };

    private DatePickerDialog.OnDateSetListener mDateSetListener2 =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

            	// Same handling as the start listener, applied to the end bound.
            	mYear2 = year;
            	mMonth2 = monthOfYear + 1;
            	mDay2 = dayOfMonth;
            	c2.set(mYear2 , mMonth2 -1,  mDay2  );
        		webView.loadUrl("javascript:setDate2( '"+dateFormat.format(c2.getTime())+"');"  );
            	getStaticsData();
            }
        };
}
