/*
 * Screen for adding, editing or deleting one timeline memo row in `TimeLineMemo`. An intent extra
 * `pID` of -1 means a new entry; any other value loads that row. The date starts as today, is
 * replaced by the `Common.sY`/`sM`/`sD` selection when set, then by the stored row. Date, time,
 * delete and category dialogs come from `createDialog` and update shared fields. Saving or
 * deleting writes through `MyDBHelper`, then refreshes either the calendar or the timeline,
 * depending on the stored `CalViewYN` key, and closes.
 */
package com.calretix.TimeLineV3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;

public class AddItem extends Activity implements AdapterView.OnItemClickListener{



	/**
	 * Static handle to the most recently created instance; `end()` builds its database helper from
	 * it.
	 */
	static AddItem mThis;
	EditText hour,min,memo;
	Button btn4,textView11,textView22,category;
	ImageButton buttonClose,buttonDel,buttonSave;
	DateFormat dateFormat,timeFormat;  
	Calendar calendar;

	int pID ;
 
	/**
	 * Position shown as checked in the category list; -1 means none. It changes only when the user
	 * picks a category.
	 */
	int  m_select_index = -1;
	/**
	 * Parallel arrays filled by `createDialog(5)`; the same index in each describes one category
	 * row.
	 */
	String[] contactsId;
	String[] contactsName;
	String[] contactsColor;


    MyDBHelper mDBHelper;
	/**
	 * Category id as text; empty, "-1" or "0" all count as no category, and save is refused.
	 */
	String gItemId="";
	String gItemColor="";
	
	String dt,tm ;
	
	/**
	 * `mMonth1` holds a 1-based month (January = 1); every `Calendar` or picker call subtracts 1.
	 */
	private int mYear1, mMonth1, mDay1 ,mHour,mMinute;
	static final int DATE_DIALOG_ID_1 = 0;
	static final int TIME_DIALOG_ID = 1; 


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.additem);

		mThis = this;

		calendar = Calendar.getInstance();
		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);


        mDBHelper =  new MyDBHelper(AddItem.this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);

		textView11 = this.findViewById(R.id.textView11);
		textView11.setOnClickListener(v -> act_textView11());

		textView22 = this.findViewById(R.id.textView22);
		textView22.setOnClickListener(v -> act_textView22());

		buttonClose = this.findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(v -> act_buttonClose());

		buttonDel = this.findViewById(R.id.buttonDel);
		buttonDel.setOnClickListener(v -> act_buttonDel());

		buttonSave = this.findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(v -> act_buttonSave());


       category= this.findViewById(R.id.category);
       category.setOnClickListener(v -> act_category());

		hour = this.findViewById(R.id.hour);
		min = this.findViewById(R.id.min);
		memo = this.findViewById(R.id.memo);
		
		//현재날짜를 숫자로  설정 입력 변수에 저장
		final Calendar c = Calendar.getInstance();
		 mYear1 = c.get(Calendar.YEAR);
		 // `Calendar.MONTH` is 0-based, so +1 stores the 1-based month used in the database.
		 mMonth1 = c.get(Calendar.MONTH)+1;
		 mDay1 = c.get(Calendar.DAY_OF_MONTH); 

		 mHour = c.get(Calendar.HOUR_OF_DAY);
		 mMinute = c.get(Calendar.MINUTE);

		// Missing extra defaults to -1, so the screen opens in new-entry mode.
		pID  = getIntent().getIntExtra("pID", -1);//ID

		// A -1 value means no calendar day is selected. These run before the row is read, so an
		// edited row's own date wins.
		if(Common.sY > -1)  mYear1 = Common.sY; 
		if(Common.sM > -1)  mMonth1 = Common.sM; 
		if(Common.sD > -1)  mDay1 = Common.sD;

		// A new entry has nothing to delete, so the delete button is hidden; the delete dialog
		// therefore only runs with a real `pID`.
		if(pID   == -1){  
			buttonDel.setVisibility(View.GONE);
		}else{ 

			// Column order fixes the cursor indexes below: 7 is the category name and 8 its id,
			// the reverse of the insert column order.
			String Query = "SELECT yy ,mm,dd,hh,mi,  hour , min,"
			+ " itemNm, itemId "
			+ ", itemColor  "
			+ ", memo "
			+ "   FROM TimeLineMemo WHERE _id='"+pID+"'";



			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(Query, null);
			// If no row matches, every field keeps the default date and empty text.
			if (cursor.moveToNext()) {


				mYear1 =  cursor.getInt(0) ;  
				mMonth1 =  cursor.getInt(1) ;  
				mDay1 =  cursor.getInt(2) ;  

				mHour = cursor.getInt(3); 
				mMinute = cursor.getInt(4); 
				 
				
				hour .setText(cursor.getString(5) );		
				min.setText(cursor.getString(6) ); 
				category.setText(cursor.getString(7)  );
				// The id is read as an int and turned into text, so `gItemId` has the same form as
				// ids picked from the dialog.
				gItemId = cursor.getInt(8) +"";  
				gItemColor = cursor.getString(9);			
				memo.setText(cursor.getString(10));

			}			
			cursor.close();
			db.close();


		} 


		//날짜 설정 입력 변수에 저장
		c.set(mYear1, mMonth1-1, mDay1, mHour, mMinute);
		  
		// Set the date in one of the buttons 시분또 기록 
		textView11.setText(dateFormat.format(c.getTime()));
		// Both labels are formatted from `c`, which now holds either the loaded row or the
		// defaults, using the locale's medium date and short time styles.
		textView22.setText(timeFormat.format(c.getTime())); 
		 
	}

	private void act_category( ) {
		createDialog(5).show(); 
	}

	/**
	 * Validates the category, then inserts a new row or updates row `pID` from the current fields,
	 * and finally hands off to `end()`.
	 */
	private void act_buttonSave( ) {
 
		if(memo.getText().equals("")){  
			
		}


		// Stops with a toast and writes nothing while no category is chosen.
		if(gItemId ==null ||gItemId.equals("")  ||gItemId.equals("-1") || gItemId.equals("0") ){ 
			Toast.makeText(this, getResources().getString( R.string.sCategoryInput  ), Toast.LENGTH_LONG).show();
			return ;
		}
 
		if(pID  == -1){ //신규

			SQLiteDatabase db = mDBHelper.getWritableDatabase();

			// Values are spliced into the SQL text. Each typed field has single quotes swapped for
			// backticks so it cannot close its quoted literal early; for example Tom's is stored
			// as Tom`s.
			String sQry = "insert into  TimeLineMemo  " +
					" (yy ,mm,dd,hh,mi,  hour , min,"
					+ " itemId, itemNm, itemColor  "
					+ " , memo "
					+ ")  " +
					" values  ( "
					+ "  '"+  mYear1         +"'" 
					+ ", '"+  (mMonth1  )   +"'" 
					+ ", '"+  mDay1         +"'" 
					+ ", '"+  mHour   +"'" 
					+ ", '"+  mMinute  +"'" 

					+ ", '"+  hour.getText().toString().replaceAll("'", "`")        +"'" 
					+ ", '"+  min.getText().toString().replaceAll("'", "`")        +"'" 

					+ ", '"+  gItemId                  +"'" 
					+ ", '"+  category.getText().toString().replaceAll("'", "`")     +"'" 
					+ ", '"+  gItemColor   +"'"


					+ ", '"+  memo.getText().toString().replaceAll("'", "`")   +"'" 


					+ ")  ;";

			db.execSQL(sQry);	 
			db.close();


		}else { //변경
			SQLiteDatabase db = mDBHelper.getWritableDatabase();

			// Same columns and quote replacement as the insert, limited to the row whose `_id`
			// equals `pID`.
			String sQry = "update  TimeLineMemo  " +
					" set   yy = '"+ mYear1 +"'" 

					+ ", mm = '"+ (mMonth1  )  +"'" 
					+ ", dd = '"+ mDay1        +"'" 


					+ ", hh = '"+ mHour   +"'" 
					+ ", mi = '"+  mMinute  +"'" 		


					+ ", hour = '"+ hour.getText().toString().replaceAll("'", "`")        +"'" 
					+ ", min = '"+ min.getText().toString().replaceAll("'", "`")          +"'" 

					+ ", itemId = '"+ gItemId  +"'" 
					+ ", itemNm = '"+ category.getText().toString().replaceAll("'", "`")             +"'" 
					+ ", itemColor = '"+ gItemColor  +"'" 

					+ ", memo = '"+ memo.getText().toString().replaceAll("'", "`")    +"'" 


					+ " where _id ="+pID+";";

			db.execSQL(sQry);	 
			db.close();	

		} 	

		// Runs only after a save has been written; the failed-category path returned earlier.
		end( );

   } 

	/**
	 * Deletion waits for the confirmation dialog.
	 */
	private void act_buttonDel( ) {

        createDialog(2).show(); 

	}
	private void act_buttonClose( ) {
		finish();    
	}


	private void act_textView22( ) {
        createDialog(TIME_DIALOG_ID).show( );
	}

	private void act_textView11( ) {
        createDialog(DATE_DIALOG_ID_1).show( );
	}
 


	/**
	 * Returns true with no items added, so no options menu content comes from this screen.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	/**
	 * The picker gives a 0-based month, stored +1. Picking March gives `monthOfYear` 2 and
	 * `mMonth1` 3. Only the date label is refreshed.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, 
						int monthOfYear, int dayOfMonth) {
					mYear1 = year;
					mMonth1 = monthOfYear + 1;
					mDay1 = dayOfMonth;

					// Set the date chosen by the user into the button.
					calendar.set(mYear1,  mMonth1-1, mDay1);
					textView11.setText(dateFormat.format(calendar.getTime()));


				}
			};

			/**
			 * Recombines the chosen time with the current date fields before formatting the time
			 * label.
			 */
			private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					mHour = hourOfDay;
					mMinute = minute; 

					calendar.set(mYear1, mMonth1-1, mDay1, mHour, mMinute); 
					textView22.setText(timeFormat.format(calendar.getTime()));

				}
			};



			/**
			 * After a save, reads the `CalViewYN` key. "Y" refreshes the calendar at the saved
			 * day, passing the 1-based month; null or any other value reloads the timeline. Then
			 * the screen closes.
			 */
			public void end(  ){

				mDBHelper =  new MyDBHelper(mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
	           	 SQLiteDatabase db = mDBHelper.getWritableDatabase();
	 			String CalViewYN = mDBHelper.getKeyData(db,"CalViewYN");
	 			db.close();	
	 			
	           	 if(CalViewYN!=null && CalViewYN.equals("Y") ) {
	           		Cal.setDClick(mYear1,mMonth1,mDay1);           		
	            } else{
	            	Line.getLineData();
	            } 

				finish();
			} 
			
			
			/**
			 * Post-delete counterpart of `end()`: the calendar refresh takes no date here, and the
			 * timeline path is the same.
			 */
			public void end2(  ){
				SQLiteDatabase db = mDBHelper.getWritableDatabase();
	 			String CalViewYN = mDBHelper.getKeyData(db,"CalViewYN");
	 			db.close();	
	 			
	 			if(CalViewYN!=null&&  CalViewYN.equals("Y") ) {
	           		Cal.setDDClick();          		
	            } else{
	            	Line.getLineData();
	            } 

				finish();
			} 
 
	 	/**
	 	 * Builds the dialog for an id: 0 date picker, 1 time picker, 2 delete confirmation, 5
	 	 * category list. Pickers return directly; any other id yields an empty alert built from
	 	 * `builder`.
	 	 */
	 	protected Dialog createDialog(int id) {

	 		//다이얼로그 생성 //다이얼로그 설정
	 		AlertDialog.Builder builder = new AlertDialog.Builder(this);


		    if(id == DATE_DIALOG_ID_1 ) {
		        // `DatePickerDialog` expects a 0-based month, hence the -1.
		        return new DatePickerDialog(this, mDateSetListener1, 
		                mYear1, mMonth1 - 1, mDay1);
		    } else if(id == TIME_DIALOG_ID) {
		        // The false flag requests a 12-hour time picker.
		        return new TimePickerDialog(this, mTimeSetListener,mHour, mMinute,false);		        
		    } else if(id == 2) {//DELETE
		    	builder.setTitle("Notice");    //제목,메세지
                builder.setMessage( getResources().getString( R.string.s1) );    //제목,메세지
                 builder.setPositiveButton("OK",   //버튼 리스너 등록
                           new DialogInterface.OnClickListener() { //버튼 클릭시 콜백 메소드
                                public void onClick(DialogInterface dialog, int whichButton) { 
                                      
                                      // Deletes only row `pID`, then `end2()` refreshes the
                                      // visible view and closes the screen.
                                      SQLiteDatabase db = mDBHelper.getWritableDatabase();

                                    String sQry3 = " delete from TimeLineMemo   "
                                            + " where _id =" + pID + ";";

                                    db.execSQL(sQry3);
                                    db.close();   

                               
                                    end2();
                                }
                           });

                 builder.setNegativeButton("Cancel",   //버튼 리스너 등록
                            new DialogInterface.OnClickListener() {  //버튼 클릭시 콜백 메소드
                                 public void onClick(DialogInterface dialog, int whichButton) { 
                                       //사용자가 취소 버튼을 눌렀을경우 하고싶은 일                 
                                	    dialog.cancel(); 
                                 }
                            });     

		    }else if(id == 5) { //카테고리 

		    	builder.setTitle( getResources().getString(R.string.sSelectCategory  ));
		    	//////////////////////////////////////////////////////////////////////

				SQLiteDatabase db = mDBHelper.getWritableDatabase();

		    	 // Lists categories not marked deleted, ordered by `itemSeq` and then newest `_id`
		    	 // first within equal `itemSeq` values.
		    	 Cursor c = db.rawQuery("SELECT _id , itemNm , itemColor  " 
		    			 + "  FROM TimeLineItem "
		    			 + "where delYN ='N'  order by itemSeq  asc " +
		    			 " , _id desc  " , null);
		    	
		    	// Parallel arrays sized from the row count, so i stays in range; one index is
		    	// one category row.
		    	contactsId = new String[c.getCount()];
	    		contactsName = new String[c.getCount()];

	    		contactsColor = new String[c.getCount()];

                int i = 0;
                
	           	while (c.moveToNext()) {
	           		contactsId[i] = c.getString(0);
	           		contactsName[i] = c.getString(1);

	           		contactsColor[i] = c.getString(2);

	        		i ++; 
	           	}
	           	c.close();
	           	db.close();
 
	           	builder.setTitle("Select a Category"   );  
 
	           	// The clicked position indexes the parallel arrays. It sets the category id, color
	           	// and button text, then closes the list.
	           	builder.setSingleChoiceItems(contactsName, m_select_index, 
			           new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id)
			               { 
			            	   
			            		m_select_index = id; 
			            		gItemId = contactsId[m_select_index]; 
			            		gItemColor = contactsColor[m_select_index]; 
		                        category.setText(contactsName[m_select_index]);  

			            		dialog.cancel(); 
			               }
			    });


		    	builder.setNegativeButton("Cancel",   //버튼 리스너 등록
                        new DialogInterface.OnClickListener() {  //버튼 클릭시 콜백 메소드
                             public void onClick(DialogInterface dialog, int whichButton) { 
                                   //사용자가 취소 버튼을 눌렀을경우 하고싶은 일                 
                            	    dialog.cancel(); 
                    
                    
                             }
                        });  
		    	 
		    } 

		    return builder.create();
	 	}

 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		
	}
 

}
