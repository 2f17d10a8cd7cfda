/*
 * Shows the timeline item list for editing in a WebView and saves changes to the TimeLineItem
 * table. The asset page loaded at start is overwritten on its first finish by the page EditItemH
 * builds. A one-shot timer then reads the undeleted rows, pushes each into the page with
 * addArrayItem and calls initList to draw them. Page buttons call the "android" JavaScript
 * interface, which runs on a WebView background thread, so each method only stores a field or
 * builds a Bundle and posts to a main-looper Handler. That Handler does the SQL, the dialog, the
 * toast or the navigation. The WebView and gColor are static so that the static setColor can reach
 * them without an instance.
 */
package com.calretix.TimeLineV3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class EditItem extends Activity{
	
    /**
     * Outer-instance reference for the Handler bodies, where `this` means the Handler and not the
     * activity.
     */
    EditItem mThis ;
    public static WebView webViewEdit ; 
    
    /**
     * Colour text that setColor escapes and passes to the page; nothing in this class assigns it.
     */
    static String gColor ;
    String gMemo ="" ;

    /**
     * Item id handed from the page's delete button to the confirm dialog, which uses it as the SQL
     * bind value and in the btn_ element name.
     */
    String delId = "";
    int pID = -1 ; 
    
    /**
     * Toast text written on the JavaScript bridge thread and read later by the anAlert Handler on
     * the main thread.
     */
    String sAlert="";
    MyDBHelper mDBHelper ; 
    Timer jsTimer ;
    /**
     * Becomes true after initJs has pushed the rows once; onPageFinished checks it to decide
     * whether to push them again.
     */
    boolean jsSent = false ;
    @Override    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);            
        setContentView(R.layout.edititem);

        mThis = this ; 
        
        initWebView();

        mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);                
        
	    // initJs runs 1500 ms after create; if the page script defining addArrayItem and initList
	    // is written later, onPageFinished runs initJs again. The timer thread posts to the
	    // main-looper handler because the WebView may only be called on the main thread, and
	    // cancels its timer so the thread ends after this one task.
	    TimerTask jsTimerTask = new TimerTask()   {	        public void run()	        {	            Message tMsg = handlerInitJs.obtainMessage();	            handlerInitJs.sendMessage(tMsg);	            jsTimer.cancel();	        }	    };	    			    jsTimer = new Timer();    		    jsTimer.schedule(jsTimerTask, 1500);
    }

    final Handler handlerInitJs = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){    
        	initJs(); 
        }
    };

    /**
     * Runs one loadUrl per row, so the page's arrays grow in the order itemSeq, then _id. Rows
     * flagged delYN='Y' by the delete dialog are skipped. initList is called only after every row
     * has been sent.
     */
    public void initJs()
    {
    	
	  	SQLiteDatabase pdb = mDBHelper.getWritableDatabase();    		 		    	    			  	
		Cursor cursor = pdb.rawQuery("SELECT _id , itemSeq , itemNm , itemColor    FROM TimeLineItem WHERE  delYN ='N' order by itemSeq, _id ", null );
		while (cursor.moveToNext() )
		{
			String _id =""+ cursor.getInt(0);
			String itemSeq =""+ cursor.getInt(1);
			// Concatenating with "" turns a NULL column into the text "null" rather than throwing.
			String itemNm =""+ cursor.getString(2);
			String itemColor =""+  cursor.getString(3);
			
			webViewEdit.loadUrl("javascript:addArrayItem( '"+jsText(_id)+"', '"+jsText(itemSeq)+"' ,'"+jsText(itemNm) +"'  , '"+jsText(itemColor)+"'   );");
		}			  	
		pdb.close();
		webViewEdit.loadUrl("javascript:initList();");
		jsSent = true ;
    }    

    private static String jsText(String s)
    {
    	String v = String.valueOf(s);
    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < v.length(); i++) {
    		char c = v.charAt(i);
    		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
    			sb.append(c);
    		} else {
    			sb.append(String.format("\\u%04x", (int) c));
    		}
    	}
    	return sb.toString();
    }
    
    public void initWebView() {         	
        webViewEdit = findViewById(R.id.webViewEdit);
        webViewEdit.setWebViewClient(new HelloWebViewClient());
        webViewEdit.setWebChromeClient(new WebChromeClient());
        webViewEdit.setWillNotCacheDrawing(true);
        
        webViewEdit.getSettings().setJavaScriptEnabled(true);
        webViewEdit.getSettings().setUseWideViewPort(false);
        
        webViewEdit.getSettings().setBuiltInZoomControls(false);
    	webViewEdit.getSettings().setLoadsImagesAutomatically (true);         
    	webViewEdit.getSettings().setDomStorageEnabled(true);
    	webViewEdit.getSettings().setAllowFileAccess(true);
    	
        /* Html java script  To Android */        
	    final class JavaScriptExtention 	    {   	 
	    	/**
	    	 * Stores the id before posting, because the message carries no data and the Handler
	    	 * reads delId.
	    	 */
	    	@JavascriptInterface	    		   	    	
	        public void anDelItem(String iId )
	        {
	        	delId = iId ;
	        	Message msg = anDelItem.obtainMessage();
	        	anDelItem.sendMessage(msg);
	        }
	    	@JavascriptInterface	    		   	    	
	        public void anAlert(String sAlert0 )
	        {
	        	sAlert = sAlert0 ;
	        	Message msg = anAlert.obtainMessage();
	        	anAlert.sendMessage(msg);

	        }
	    	@JavascriptInterface	    		   	    	
	        public void anCancel() 
	        {		  				
	        	Message msg = anCancel.obtainMessage();
	        	anCancel.sendMessage(msg);
	        }
	    	@JavascriptInterface	    		   	    	
	        public void popColor( )
	        {
	        	Message msg = anPopColor.obtainMessage();
	        	anPopColor.sendMessage(msg);
	        }

	    	/**
	    	 * Each call gets its own Bundle, so the many calls queued by one page-side anSave loop
	    	 * do not overwrite one another. A single shared field would let them do so.
	    	 */
	    	@JavascriptInterface	    		   	    	
	        public void anSaveItem( String itemId, String itemSeq  , String itemNm, String itemColor )
	        {
	        	Message msg = anSaveItem.obtainMessage();	        			        	
	        	Bundle b = new Bundle() ;
	        	b.putString("gItemId", itemId);
	        	b.putString("gItemSeq", itemSeq);
	        	b.putString("gitemColor", itemColor);
	        	b.putString("gItemNm",itemNm);
	        	msg.setData(b);	        	
	        	anSaveItem.sendMessage(msg);	        			        	

	        }

	        @JavascriptInterface
	        public void goParams(String mParams ) {
	        }	    
	        
	    }
	    // The name "android" is what the page's window.android calls resolve to.
	    webViewEdit.addJavascriptInterface(new JavaScriptExtention(), "android");
	    
        goUrl() ; 
	}

    /**
     * Loads a placeholder page; HelloWebViewClient replaces its contents the first time it
     * finishes.
     */
    public static void goUrl() 
    {
        webViewEdit.loadUrl("file:///android_asset/c.html");  
    }

    public void end()
    {
    	

    	finish();
    }

    public void end2()
    {
    	finish();
    }
    final Handler anCancel = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){            	
 	    	end(); 
        }
    };        

    /**
     * Opens the Color activity; the page's popColor has already remembered which cell to colour.
     */
    final Handler anPopColor = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
    		Intent i = new Intent(mThis, Color.class ); 
    		startActivity(i);         	
        }
    };

    /**
     * Calls the page's setColor, which paints the cell last passed to the page's popColor and
     * stores the value in that cell's hidden input.
     */
    public static void setColor( )
    {
    	webViewEdit.loadUrl("javascript:setColor('"+jsText(gColor)+"');");
    }
    
    /**
     * Only id 2 gets a title, message and buttons; any other id yields an empty dialog.
     */
    protected Dialog createDialog(int id) 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
	        case 2:	            
	        	builder.setTitle("Notice");
	        	builder.setMessage(getResources().getString(R.string.s101));	            
	        	builder.setPositiveButton(getResources().getString(R.string.sOK), new DialogInterface.OnClickListener() 
	            {		  
		                public void onClick(DialogInterface dialog, int which)
		                {
						  	SQLiteDatabase pdb = mDBHelper.getWritableDatabase();
						  	// Marks the row deleted without removing it, so initJs no longer reads
						  	// it.
						  	pdb.execSQL("update  TimeLineItem set delYN ='Y'   where _id = ? ; ", new Object[]{ delId });
						  	pdb.close();
						  	// Removes the row from the page by passing the delete button,
						  	// addressed as btn_ plus the id, to the page's addDel.
						  	webViewEdit.loadUrl("javascript:addDel(document.all.btn_"+delId+")");
	                    }
	            });
	        	builder.setNegativeButton(getResources().getString(R.string.sCancel), new DialogInterface.OnClickListener() 
	        	{
	            public void onClick(DialogInterface dialog, int which)
		            {
		                    dialog.cancel();
		            }
	        	});
	        	break;     
        }
        return builder.create();        	
    }        	    
    
    
    final Handler anDelItem = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg)
        {            	   
        	createDialog(2).show();	        
        }
    };

    final Handler anAlert = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
         	   

        	Toast.makeText(getApplicationContext(), sAlert, Toast.LENGTH_SHORT).show();	                  	
        }
    };
    
    
    final Handler handlerEditItem = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
        }
    };

    
    
    /**
     * A non-empty gItemId updates that item and copies its new name and colour into every
     * TimeLineMemo row with that itemId. A null or empty id comes from a row added with addList
     * and is inserted instead. Single quotes become backticks before the text is spliced into the
     * SQL.
     */
    final Handler anSaveItem = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
	    	Bundle b = msg.getData();
	    	
		  	SQLiteDatabase pdb = mDBHelper.getWritableDatabase();
		  	if( b.getString("gItemId") != null && b.getString("gItemId").equals("") == false  )
	    	{
		  		
			  	pdb.execSQL("update  TimeLineItem  set itemNm= '"+b.getString("gItemNm").replaceAll("'", "`")+"',"
			  													+"itemColor = '"+b.getString("gitemColor").replaceAll("'", "`")+"',"
			  													+"itemSeq = '"+b.getString("gItemSeq").replaceAll("'", "`")+"'"
			  															+" where _id = ? ", new Object[]{ b.getString("gItemId") });
		  	
			  	pdb.execSQL("update  TimeLineMemo  set itemNm= '"+b.getString("gItemNm").replaceAll("'", "`")+"',"
						+"itemColor = '"+b.getString("gitemColor").replaceAll("'", "`")+"'"
						+" where itemId = ? ", new Object[]{ b.getString("gItemId") });
	    	
	    	}
	    	else
	    	{		  		
			  	pdb.execSQL("insert into  TimeLineItem  "			  	
 						+" (   _id , "
 						+" itemNm , "
 						+" itemColor, "
 						+" itemSeq , "
 						+" delYN) "
 						+" "
				  		+" values "
				  		+" ("
				  		+" (select max(_id) +1 from TimeLineItem) , "
				  		+" '"+b.getString("gItemNm").replaceAll("'", "`")+"', "
				  		+" '"+b.getString("gitemColor").replaceAll("'", "`")+"', "
				  		+" '"+ b.getString("gItemSeq").replaceAll("'", "`")+"', "
				  		+" 'N'"
				  		+")");
		  	
	    	}
		  	pdb.close();          	
        }
    };    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        return true;
    }
    
    class HelloWebViewClient extends WebViewClient { 	
    	              
        private boolean isPageFinished = false ;
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Loads every link inside this same WebView instead of handing it to another app.
        	view.loadUrl(url);
            return true;
        }
        
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	if(failingUrl.equals("에러 url")){
        		Toast.makeText(getApplicationContext(), "Oh no! " + failingUrl, Toast.LENGTH_SHORT).show();
        	}
    	}

        @Override
        public void onPageFinished(WebView view, String url) {                   	
            super.onPageFinished(view, url)  ;                        
            
            // Limits the document.write to the first finish on this client, so the page is not
            // rewritten on every later finish.
            if(isPageFinished==false)
            {
            	// getH's markup goes inside a double-quoted JavaScript literal, which is why
            	// EditItemH writes \" wherever the page needs a double quote.
            	webViewEdit.loadUrl("javascript:document.write(\""+ EditItemH.getH()  +"\")");
            	// Rows sent before this write went to the blank page and are lost, so send them
            	// again. If initJs has not run yet, its timer sends them once, after the write.
            	if(jsSent) initJs();
            	isPageFinished = true ; 
           
            }
        } 	                   
    }    
}
