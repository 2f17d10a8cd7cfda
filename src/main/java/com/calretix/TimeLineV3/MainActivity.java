/*
 * Startup screen. 1 ms after creation, on the Timer's thread, it reads CalViewYN, opens Cal when
 * the value is "Y" and Line otherwise, then finishes itself so back does not return here.
 */
package com.calretix.TimeLineV3;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	
	static MainActivity mThis;
	
	
	WebView webView1;
	static MyDBHelper mDBHelper;
	Timer timer;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mThis = this;

		mDBHelper = new MyDBHelper(mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);

		TimerTask openScreenTask = new TimerTask() {
	        @Override
	        public void run() {

				// Any exception is printed and swallowed, so timer.cancel still runs. This screen
				// stays open when opening the next one fails.
				try {
		    		mDBHelper = new MyDBHelper( mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
					SQLiteDatabase db = mDBHelper.getWritableDatabase();
					String calView = mDBHelper.getKeyData(db, "CalViewYN");
					db.close();

					// A missing value opens Line as well.
					if (calView != null && calView.equals("Y")) {

						Intent intent = new Intent(mThis, Cal.class);
						startActivityForResult(intent, 0);

					} else {
						Intent intent = new Intent( mThis, Line.class );
						startActivityForResult(intent, 0);
					}

					mThis.finish();
				}
				catch ( Exception e  )
				{
					e.printStackTrace();
				}
				// Its one task is done, so the timer's thread ends.
				timer.cancel();
	        }
		};
	    timer = new Timer();
		timer.schedule(openScreenTask, 1);

		
    }

		
	
	
	
}
