/*
 * Builds the whole timeline page as one HTML string: blank padding, a head with common.css and the
 * CSS.getH styles, a script, and a body with two date buttons above an empty div01. Line writes
 * this string into its WebView. Its getLineData then calls setdivHTML to clear div01, addDiv to
 * append each row, and setDate1 and setDate2 to label the buttons. The buttons and each row's
 * click call back into Line through window.android.
 */
package com.calretix.TimeLineV3;

public class LineH {

	static MyDBHelper mDBHelper;
	
	public static String getH() {

		// Creates a new helper with Line.mThis on every call and stores it in the static field, so
		// it needs Line.onCreate to have run first.
		mDBHelper = new MyDBHelper(Line.mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);

		
		
		
		String str = "";
		StringBuilder sb = new StringBuilder();
		
		// blank padding written in front of the page markup
		for ( int i = 0 ; i < 1000 ; i++ ) {
			sb.append("                                                                                        ");
		}
		
	    str = ""

	    		+ "<html>" 
	    		+ "    \t<head>"
	    		+ "    \t<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>"
	    		+ "    \t<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>"


	    		+ "    \t<meta name='apple-mobile-web-app-capable' content='yes'>"
	    		+ "    \t<meta name='apple-mobile-web-app-status-bar-style' content='black'>"

	    		+ "\t\t<link rel='stylesheet' type='text/css' href='common.css'>"

	    		+ "    \t<title></title>"

	    		+ "\t\t<style>" + CSS.getH() + "</style>"


    		
	    		;	
	    		
	    // addDiv builds a row from unquoted attributes and appends it to div01. Line passes
	    // htmlText-escaped values, and parsing the innerHTML turns the entities back into
	    // characters. A '#' in a color arrives as an entity and is decoded back, and an escaped
	    // space cannot split an attribute. Clicking a row calls window.android.modify with its id.
	    str += ""
	    + "\t\t  <style>"
	    + "\t\t  </style>"
	    + "<script>"
	    + "function setdivHTML()"
	    + "{"
	    + "\tdocument.all.div01.innerHTML='';"

		+ "}"
	    	
	    + "function addDiv(pid, date , ti , itemName , itemColor , memo, display )"	
	    + "{"
	    + "\tstr='';"

	    + "\tstr+='<div width=100% style=text-align:center ></div>';"

	    + "\tstr+='<div  id='+pid+' onclick=window.android.modify('+pid+') style=width:100%;float:left;>';"

	    + "\tstr+='';"
	    + "\tstr+='\t<table border=0 width=100%>';"
	    + "\tstr+='';"
	    + "\tstr+='\t<tr>';"
	    + "\tstr+='\t<td width=1% bgcolor='+itemColor+'>';"
	    + "\tstr+='\t</td>';"
	    + "\tstr+='\t<td width=99%>';"
	    + "\tstr+='\t';"		    	
	    + "\tstr+='\t<div id=dvmmdv style=width:99%;float:left;>';"
	    + "\tstr+='\t\t<b class=rtop_m1><b class=r1_m1></b><b class=r2_m1></b><b class=r3_m1></b><b class=r4_m1></b></b>';"
	    + "\tstr+='\t\t';"
	    + "\tstr+='\t\t';"
	    + "\tstr+='\t\t<div style=width:100%;float:left;>';"

	    + "\tstr+='\t\t<div   style=width:45%;float:left;>';"
	    + "\tstr+='\t\t\t<h1>'+itemName+'</h1>';"
	    + "\tstr+='\t\t</div>\t\t\t\t';"
	    + "\tstr+='\t\t<div   style=width:50%;float:right;>';"
	    + "\tstr+='\t\t<h2>'+ti+'</h2>\t ';"		   
	    + "\tstr+='\t\t</div>';"
	    
	    + "\tstr+='\t\t</div>';"
	    + "\tstr+='\t\t';"
	    + "\tstr+='\t\t';"
	    + "\tstr+='\t\t<p>&nbsp;'+memo+'</p>';"
	    + "\tstr+='\t\t<b class=rbottom_m1><b class=r4_m1></b><b class=r3_m1></b><b class=r2_m1></b><b class=r1_m1></b></b>';"
	    + "\tstr+='\t</div>';"
	    + "\tstr+='';"
	    + "\tstr+='\t</td></tr></table>';"
	    + "\tstr+='</div>';"
	    + "\tstr+='';"
	    + "\tstr+='<div width=100% style=text-align:center;>';"
	    + "\tstr+= date ;"
	    + "\tstr+='<br>';"
	    + "\tstr+='<font size=5 color=red  style=text-align:center;display:'+display+'>↑</font>';"	    	    

	    + "\tstr+='</div>';"	    		    
	    
	    + ""
	    + "\tdiv01.innerHTML += str;"

	    + "}"

	    + ""
	    + "function popDate1()"	
	    + "{"
	    + "\twindow.android.popDate1();"
	    + "}"
	    + ""

	    + "function popDate2()"	
	    + "{"
	    + "\twindow.android.popDate2();"
	    + "}"
	    
	    + "function setDate1(sDate)"	
	    + "{"
	    + "\tdocument.all.wDate1.value = sDate;"
	    + "}"
	    + "function setDate2(sDate)"	
	    + "{"
	    + "\tdocument.all.wDate2.value = sDate;"
	    + "}"
	    
	    
	    + ""
	    + ""
	    + ""

	    + "</script>"
	    + "\t  </HEAD>"     	    
	    + "\t<BODY   topmargin=0 >"
	    + "<center><br>" 
	    + "<div  style='width:100%' >"
	    + "\t\t";

	    	    
	    // Both buttons start blank until setDate1 and setDate2 fill them. A click runs popDate1 or
	    // popDate2, which opens Line's date picker for that end of the range.
	    str = str + "\t <div style='width:100%'>";
	    str +=  "\t\t<input id=wDate1 type=button class=myButton2 value='                    ' onclick=popDate1()> ~"
	    	  + "\t\t<input id=wDate2 type=button class=myButton2 value='                    ' onclick=popDate2()>\t</div>";
	    	    	    
	    	    
	    str = str + "<div>";
	    	    
	    	    
    	// Container that setdivHTML empties and addDiv appends to.
    	str += "\t\t<div id=div01></div>";
    	
	    str += "</center>";
	    str += "</BODY>";


		str += "</html>";

		// The padding goes in front of the markup.
		return sb.toString() +  str;
		
	}
	
	
}
