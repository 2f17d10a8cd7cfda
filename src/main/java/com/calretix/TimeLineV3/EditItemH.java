/*
 * Builds, as one string, the whole HTML page for the item editor. EditItem writes it into its
 * WebView with document.write inside a double-quoted JavaScript literal. The script keeps four
 * index-aligned arrays filled by addArrayItem, and initList renders them into divList; addList
 * appends a blank row, and anSave validates the inputs and then sends each row to window.android.
 * Labels come from resources through MainActivity.mThis, so that field must be set before getH
 * runs.
 */
package com.calretix.TimeLineV3;

public class EditItemH
{
	public static String getH()
	{	
		StringBuilder Data =new StringBuilder(); 
		for(int i=0; i<1000; i++){
		    Data.append("                                                                                        ") ; 
		}
 		
		String mR = "" ; 
		  mR+= Data.toString();  
		  mR+="<html>"
	    	+"    	<head>"
	    	+"    	<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>"
	    	+"    	<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>"
	    	+"    	<meta name='apple-mobile-web-app-capable' content='yes'>";
		  mR += "    	<meta name='apple-mobile-web-app-status-bar-style' content='black'>" ;
		  mR +="		<link rel='stylesheet' type='text/css' href='common.css'>" ;  
		  mR+="    	<title></title>";
		  mR+="		<style>"+CSS.getH()+"</style>" ;
		  mR+="    	  </HEAD>" ;		  	 
		  mR+="<script>";
		  
		  // Entry i of each array describes the same row; addArrayItem appends at the shared
		  // length.
		  mR+="var arrItemId = new Array();";  
		  mR+="var arrItemNm = new Array();";  
		  mR+="var arrItemColor = new Array();";
		  mR+="var arrItemSeq = new Array();";		  	  		      
		  mR += "function addArrayItem(sid,seq ,nm,color){" ;		  
		  mR += "var i = arrItemId.length; " ;
		  mR += "arrItemId[i]= sid;"  ; 
		  mR += "arrItemSeq[i]= seq;"  ; 
		  mR += "arrItemNm[i]= nm;"  ; 
		  mR += "arrItemColor[i]= color;"  ; 
		  mR += "}"; 		  
		  
		  // Escapes values before they go into double-quoted attributes. For example, A "B" & C
		  // becomes A &quot;B&quot; &amp; C.
		  mR += "function escH(s){return String(s).replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;').replace(/\\\"/g,'&quot;');}";
		  
		  mR += " var gColorObj ;"  ;
		  mR += " var gColorObjChild ;"  ;
		  // Remembers the tapped colour cell and its first child, the hidden itemColor input.
		  // setColor runs later, after the Java side returns a colour, and writes to these.
		  mR += "function popColor(obj)"  ;		  
		  mR += "{"   ;		  	 		  
		  mR += " gColorObj = obj ;"  ;
		  mR += " gColorObjChild = obj.childNodes[0] ;"  ;
		  mR += " window.android.popColor()"  ;		  
		  mR+="}"  ;
		  mR+="function setColor(v)"  ;
		  mR+="{"  ;
		  mR+=" gColorObj.style.background = v ; "  ;		  
		  mR+=" gColorObjChild.value = v;"  ;		  
		  mR+="}"  ;
		  
		  mR+="function initList()"  ;
		  mR+="{"  ;
		  mR+="	str ='';"  ;
		  mR+="	for(var i=0; i < arrItemId.length ; i++)" ;
		  mR+="	{" ;
		  
		  
		  // Each row repeats the ids itemId, itemSeq, itemNm and itemColor, so document.all
		  // returns them as collections that anSave and getMaxSeq index by row.
		  mR+="		str+='<div style=width:95% >';"; 
		  mR+="		str+='			<div style=float:left;width:15%;text-align:center ><input type=hidden id=itemId value=\\\"'+escH(arrItemId[i])+'\\\" ><input type=tel id=itemSeq value=\\\"'+escH(arrItemSeq[i])+'\\\" style=width:95%;text-align:center></div>';"  ; 
		  mR+="		str+='			<div style=float:left;width:50%;text-align:center ><input type=text id=itemNm value=\\\"'+escH(arrItemNm[i])+'\\\" style=width:95%;text-align:left></div>';"  ;
		  mR+="		str+='			<div style=float:left;width:20%;height:30;color:;text-align:center;background:'+escH(arrItemColor[i])+' onclick=popColor(this) ><input type=hidden id=itemColor style=width:95%;text-align:left value=\\\"'+escH(arrItemColor[i])+'\\\">&nbsp;</div> ';"  ;
		  // The delete button's element id is btn_ plus the item id. The Java dialog uses that
		  // name to find the button and remove its row after the database update.
		  mR+="		str+='			<div style=float:left;width:15%;color:;text-align:center><input type=button class=myButton2 value="+MainActivity.mThis.getResources().getString( R.string.ssDel ) +" onclick=anDelItem('+arrItemId[i]+') id=btn_'+arrItemId[i]+' ></div> ';"  ;		  
		  mR+="		str+='	<hr width=100%>';"; 
		  mR+="		str+='		</div>';"; 
		  
		  mR+="	}"  ;		  		  
		  mR+="	divList.innerHTML = str;"  ;
		  mR+="}"  ;
		  
		  // The new row has an empty itemId, so saving it inserts. Its sequence is one above the
		  // largest shown; for example, shown sequences 1, 2, 5 give 6. Its delete button only
		  // removes the row from the page, since nothing is stored yet.
		  mR+="function addList()";
		  mR+="{	";
		  mR+="	maxSeq= parseInt(getMaxSeq()) +1;";
		  
		  mR+="	str ='';"  ;		  
		  mR+="	str+='<div style=width:95% >';"; 
		  mR+="	str+='			<div style=float:left;width:15%;text-align:center ><input type=hidden id=itemId  ><input type=tel id=itemSeq  style=width:95%;text-align:center value='+maxSeq+'></div>';"  ; 
		  mR+="	str+='			<div style=float:left;width:50%;height:30;text-align:center ><input type=text id=itemNm  style=width:95%;text-align:left></div>';"  ; 		  
		  mR+="	str+='			<div style=float:left;width:20%;height:30;color:;text-align:center;background:orange onclick=popColor(this) ><input type=hidden id=itemColor style=width:95%;text-align:left value=orange >&nbsp;</div> ';"  ;
		  mR+="	str+='			<div style=float:left;width:15%;color:;text-align:center><input type=button class=myButton2 value="+MainActivity.mThis.getResources().getString( R.string.ssDel ) +" onclick=addDel(this)></div> ';"  ;		  
		  mR+="	str+='	<hr width=100%>';"; 
		  mR+="	str+='		</div>';"; 		  
		  
		  mR+="  var addDiv = document.createElement('div'); ";
		  mR+="  addDiv.id = 'addDiv'+maxSeq ;";
		  mR+="  divList.appendChild(addDiv);";
		  mR+="  addDiv.innerHTML = str; ";
		  mR+="}";

		  mR+="function getMaxSeq()";
		  mR+="{";
		  mR+="	var maxSeq =0;";
		  // The hidden placeholder at the top of the body has an empty value. parseInt gives NaN
		  // for it, and a NaN comparison is false, so it never raises the maximum.
		  mR+="	for(var i=0; i < document.all.itemSeq.length;i++)";
		  mR+="	{";
		  mR+="		if(parseInt(document.all.itemSeq[i].value ) > parseInt(maxSeq) ) maxSeq = parseInt( document.all.itemSeq[i].value); ";
		  mR+="	}";
		  mR+="	return maxSeq;";
		  mR+="}";

		  
		  
		  
		  mR+="function anSave()"  ;
		  mR+="{"  ;
		  // Starts at 1 to skip the hidden placeholders, which come first in document order. All
		  // names are checked before any row is sent, so one empty name stops the whole save.
		  mR+="	for(var i=1; i < document.all.itemId.length ; i++)" ;
		  mR+="	{	";
		  mR+="		if(document.all.itemNm[i].value =='')";
		  mR+="		{";
		  mR+="			window.android.anAlert('"+MainActivity.mThis.getResources().getString( R.string.sNmInput )+"');";
		  mR+="			document.all.itemNm[i].focus();";
		  mR+="			return;";
		  mR+="		}" ;
		  mR+="	}	";		  
		  
		  mR+="	for(var i=1; i < document.all.itemId.length ; i++)" ;
		  mR+="	{	";		  		  
		  // Each call posts one row to EditItem; rows whose itemId is empty are inserted there,
		  // and the others are updated.
		  mR+="		window.android.anSaveItem(document.all.itemId[i].value  , document.all.itemSeq[i].value , document.all.itemNm[i].value  , document.all.itemColor[i].value);" ;
		  mR+="	}	";		  
		  // The toast and the close are posted after the save messages on the same main-thread
		  // queue.
		  mR+="			window.android.anAlert('"+MainActivity.mThis.getResources().getString( R.string.sSaved )+"');";
		  mR+="			window.android.anCancel();;";
		  mR+="}"  ;
		  
		  mR+="function anDelItem(iId)"  ;
		  mR+="{	";		  
		  mR+="	window.android.anDelItem(iId);"  ;		  
		  mR+="}"  ;
		  
		  // Removes the whole row div: the button's parent is its cell, and that cell's parent is
		  // the row.
		  mR+="function addDel(obj)"  ;
		  mR+="{" ;
		  mR+="	var target = obj.parentNode.parentNode; "  ;
		  mR+="	target.parentNode.removeChild(target); "  ;			  
		  mR+="}"  ;		  

		  
		  mR+="function anCancel()"  ;
		  mR+="{"  ;
		  mR+="	window.android.anCancel();"  ;
		  mR+="}"  ;
		  
		  
		  
 
		  mR += "</script>"; 
		  
		  
		  mR += "    	"; 
		  mR+="<BODY   topmargin=0  >"    ;
		  
		  
		  // These placeholders make the named inputs a collection even when only one row is shown,
		  // and they take index 0, which anSave skips.
		  mR+="<input type=hidden id=itemSeq>"    ;
		  mR+="<input type=hidden id=itemId>"    ;
		  mR+="<input type=hidden id=itemNm>"    ;
		  mR+="<input type=hidden id=itemColor>"    ;
		  
		  mR+="<br>" ;		  
		  
		  mR +="<div width='100%'>" ; 
		  mR+="	<div width='100%' align=right>"    ;
		  mR+="	<input type=button class=myButton value='"+MainActivity.mThis.getResources().getString( R.string.sSave )+"' onclick=anSave()> <input type=button class=myButton value='"+MainActivity.mThis.getResources().getString( R.string.sCancel )+"' onclick=anCancel()>"    ;
		  mR+="	</div>"    ;
		  
		  mR+="	<hr width=100%>"    ;
		  mR+="	" ; 
 
		  mR+="	<div width='100%' align=center>"    ;
		  mR+="		" ; 
		  mR+="	</div>"    ;

		  mR+="		"  ; 
		  mR+="	<div style=width:95%;align:center>"    ;
		  mR+="			<div style=float:left;width:15%;color:;text-align:center >"+MainActivity.mThis.getResources().getString( R.string.sSeq ) +"</div>"    ;
		  mR+="			<div style=float:left;width:50%;color:;text-align:center >"+MainActivity.mThis.getResources().getString( R.string.sItemName ) +"</div>"    ;
		  mR+="			<div style=float:left;width:20%;color:;text-align:center>"+MainActivity.mThis.getResources().getString( R.string.sColor ) +"</div> "    ;
		  mR+="			<div style=float:left;width:15%;color:;text-align:center><input type=button  class=myButton2 value='+' onclick=addList()></div> "    ;
		  mR+="		</div>"    ;
		  
		  mR+="	<hr width=100%>"    ;    

		  mR+=""    ;
		  // initList replaces this element's contents, and addList appends new rows to it.
		  mR+="	<div id=divList>"    ;
		  mR+="	</div>"    ;
		  
		  mR+="	"    ;
		    
		  mR+="</div>"    ;
		  	
		  
		  mR += "</BODY>" ;		   
		  mR += "</html>" ;	
		
		return mR ;
	}
}
