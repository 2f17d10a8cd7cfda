/*
 * Builds a complete HTML calendar page as one Java string, with inline stylesheet and script, and
 * returns it for display. Java fills in only the month names and the localized time labels; all
 * other logic runs in the page. There, initJs builds the year and month selects and calls
 * setThisDay, which draws the current month and selects today. Drawing a month or selecting a day
 * clears the detail area and calls the host object named android. setDiv and setDetail are the
 * entry points that add colour markers to day cells and memo entries to the detail area.
 */
package com.calretix.TimeLineV3;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalH {
	static public String getH() {

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat cform = new SimpleDateFormat("MMM");

		// The returned page starts with this padding: a run of spaces repeated 1000 times, placed
		// in front of the html tag.
		String whites = "";
		for (int a = 0 ; a < 1000 ; a ++) whites += "                                                                                        ";

		String h = "<html>";
		h		+="		<head>";
		h		+="		<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>";
		h		+="		<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>";
		h		+="		<meta name='apple-mobile-web-app-capable' content='yes'>";
		h		+="		<meta name='apple-mobile-web-app-status-bar-style' content='black'>";
		h		+="		<title>Calendar</title>";
		// The stylesheet text from CSS.getH() is inlined, so the page needs no separate style
		// file.
		h		+="		<style>"+CSS.getH()+"</style>";
		h		+="    	";
		h		+="    	</head>";
		h		+="		";
		h		+="		<script language='JavaScript'> ";
		// month is 1-based here, matching the select values and the host calls; setY and setM hold
		// the month on display and are the base that setAddYM steps from.
		h 		+= "today = new Date() ;";
		h 		+= "var year = today.getFullYear() ;";
		h 		+= "var month = today.getMonth() +1 ;";
		h 		+= "var date = today.getDate() ;";
		h 		+= "var setY = year;";
		h 		+= "var setM = month;";
		h 		+= "function setDDClick() { ";
		h 		+= "	showCalendar(setY, setM);";
		h 		+= "}";
		h 		+= "function replaceAll (str, pattern, newStr) { return str.split(pattern).join(newStr); }";
		h 		+= "function showCalendar(y, m) { ";
		h 		+= "	setY = y;";
		h 		+= "	setM =m;";
		h 		+= "	colcnt =0; ";
		h 		+= "    var text = '<table border=1 cellpadding=0 cellspacing=0 width=100% height=50% bordercolor=#F5F5F5>';  ";
		h 		+= "    text += ''; ";
		// d1 is the column, with Sunday as 0, where day 1 falls. For example, y=2024, m=1:
		// 2024+506-20+5+2+0-3 = 2514, and 2514 % 7 = 1, so January 1 2024 goes in the Monday
		// column.
		h 		+= "    var d1 = (y+( y-y % 4)/4-(y-y % 100)/100+(y - y % 400)/ 400 + m * 2 + (m * 5 - m * 5 % 9)/ 9 -(m < 3 ? y % 4 || y % 100==0 && y % 400 ? 2:3:4))%7; ";
		// 42 cells give six rows of seven; row breaks are written when i reaches a multiple of 7,
		// and colcnt counts the rows closed so far.
		h 		+= "    for (i = 0; i < 42; i++) { ";
		h 		+= "        if (i!=0 && i%7==0) {text += '</tr>'; colcnt++;} ";
		// Only i=35 passes this test, so drawing stops before the sixth row when that row's first
		// cell is past the month's last day.
		h 		+= "        if (i%7==0  && i > 28 ){  ";
		h 		+= "        if (i < d1 || i >= d1 + (m * 9 - m * 9 % 8)/8 % 2 +( m==2 ? y % 4 || y % 100==0 && y % 400 ? 28:29:30)) ";
		h 		+= "           break; ";
		h 		+= "       }  ";
		h 		+= "        if (i%7==0 ) text += '<tr>'; ";
		// The month length is 30 or 31 from (m*9 - m*9%8)/8 % 2 + 30, or 28/29 for February. For
		// m=1: (9-1)/8 = 1, 1 % 2 = 1, giving 31. For m=4: 32/8 = 4, 4 % 2 = 0, giving 30.
		h 		+= "        if (i < d1 || i >= d1 + ( m * 9 -m * 9 % 8 )/ 8 % 2 +( m==2 ? y % 4 || y % 100==0 && y % 400 ? 28:29:30)) ";
		h 		+= "            text += '<td width=10%>&nbsp;</td>'; ";
		h 		+= "        else ";
		h 		+= "		{";
		h 		+= "			var col ='';";
		h 		+= "			if(i%7==0) col='red';";
		h 		+= "			if(i%7==6) col='blue';";
		// The day number is i+1-d1. The ids td_y_m_d and divitemNm_y_m_d are the keys that
		// setSelectDay and setDiv use to find this cell again.
		h 		+= "            text += '<td width=10%  style=height:16.6%;vertical-align:top; id=td_'+y+'_'+m+'_'+(i+1-d1)+' onclick=setSelectDay('+y+','+m+','+(i+1-d1)+')  ><font color='+col+'>' + (i+1-d1) + '</font>' ;";
		h 		+= "       	    text += ' <br><div width=100% ALIGN=RIGHT ><font color=gray><small id=divitemNm_'+y+'_'+m+'_'+(i+1-d1)+' ></small>&nbsp;</font></div></td>'; ";
		h 		+= "		}";
		h 		+= "    } ";
		h 		+= "   if(colcnt <5) text = replaceAll(text, '16.6%','20%'); ";
		h 		+= "    document.getElementById('calendarDiv').innerHTML = text + '</tr></table>'; ";

		// sY and sM are the selects built by initJs, so showCalendar expects initJs to have filled
		// divYM first.
		h 		+= "	sY.value = setY;";
		h 		+= "	sM.value = setM;";
		h 		+= "    detail.innerHTML ='' ; ";
		h 		+= "    window.android.getTimeLineMemoList(setY, setM); ";
		h 		+= "} ";
		
		h 		+= "function setDiv(ssY,ssM,ssD,itemNm, itemColor, hour ,min ,pid)";
		h 		+= "{	";
		// Markers for dates not in the drawn month are ignored, and a marker is added only when
		// pid is non-empty; repeated calls append further spans.
		h 		+= "	if( document.all['divitemNm_'+ssY+'_'+ssM+'_'+ssD] !=null) { ";
		h 		+= "	if( pid !='' )document.all['divitemNm_'+ssY+'_'+ssM+'_'+ssD].innerHTML+='<span width=1%  style=background:'+itemColor+' >&nbsp;</span>';";
		h 		+= "}";
		h 		+= "}";
		
		h += "var strY ='';";
		h += "var strM ='';";
		h 		+= "function initJs()";
		h 		+= "{";
		h 		+= "	strY = '<table><tr><td><select id=sY onchange=chYM() >';";
		// The year list covers setY-100 through setY+99, taken at the time initJs runs.
		h 		+= "	for( i = -100 ; i <100 ;i++)";
		h 		+= "	{";
		h 		+= "		var yyy = setY + i ; ";
		h 		+= "		strY += '<option value='+ yyy +'>'+ yyy +'</option>';";
		h 		+= "	}";
		h 		+= "	strY += '</select></td>';";
		h 		+= "	strM = '<td><select id=sM onchange=chYM() >';";
		// This loop runs in Java. It formats day 1 of each month with the default locale's short
		// month name, so option values 1 to 12 line up with the page's 1-based month.
		for (int a = 1 ; a < 13 ; a ++){
			cal.set(2001, a - 1, 1 , 1 , 1);
			h+="		strM += '<option value="+a+" >"+cform.format(cal.getTime())+"</option>';";
		}

		h 		+= "	strM += '</select></td></tr></table>';";
		h 		+= "	divYM.innerHTML  =  strY + strM;";
		h 		+= "	sY.value = setY;";
		h 		+= "	sM.value = setM;";
		h 		+= "	setThisDay();	";
		h 		+= "}";
		
		h 		+= "function chYM()";
		h 		+= "{	";
		h 		+= "	showCalendar(parseInt(sY.value), parseInt(sM.value)) ;";
		h 		+= "}";
		
		h 		+= "var selectY;";
		h 		+= "var selectM;";
		h 		+= "var selectD;";
		h 		+= "function setSelectDay(ssY,ssM,ssD)";
		h 		+= "{	";
		// The previous highlight is cleared only if its cell is still drawn. The new cell must
		// exist, or the next line fails.
		h 		+= "	if( document.all['td_'+selectY+'_'+selectM+'_'+selectD] !=null)";
		h 		+= "	document.all['td_'+selectY+'_'+selectM+'_'+selectD].style.background='';";
		h 		+= "	document.all['td_'+ssY+'_'+ssM+'_'+ssD].style.background='#C4F0CD';";
		h 		+= "	selectY = ssY;";
		h 		+= "	selectM = ssM;";
		h 		+= "	selectD = ssD;";
		h 		+= "    detail.innerHTML ='' ; ";
		h 		+= "    window.android.getTimeLineMemo(ssY, ssM, ssD); ";
		h 		+= "}";
		h 		+= "function setThisDay()";
		h 		+= "{";
		h 		+= "	showCalendar(year, month);";
		h 		+= "	setSelectDay(year,month,date);";
		h 		+= "}";
		h 		+= "function setAddYM(yy, mm)";
		h 		+= "{";
		h 		+= "	var y = parseInt(setY) + yy;";
		h 		+= "	var m = parseInt(setM)  + mm;";
		// Only single-month steps wrap. For example, month 1 minus 1 gives 0 and becomes December
		// of the previous year, and month 12 plus 1 gives 13 and becomes January of the next.
		h 		+= "	if(m == 0) ";
		h 		+= "	{";
		h 		+= "		y--;";
		h 		+= "		m =12;";
		h 		+= "	}";
		h 		+= "	if(m ==13)";
		h 		+= "	{";
		h 		+= "		y++;";
		h 		+= "		m=1;";
		h 		+= "	}";
		h 		+= "	showCalendar(y,m) ;";
		h 		+= "}";
		h += "function setDetail( dt , tm , itemNm , itemColor, hour , min , memo,pid)";
		h += "{";
		h += " var scal =''; ";
		h += "	var str ='';";
		h += "	str +='<div style=width:100%;height:1px; ></div>';";
		h += "	str +='<table width=100% bgcolor=#F5F5F5 >';";
		h += "	str +='<tr><td width=90%><font color=gray><small>'+tm+'</small></font></td>'; ";
		h += "	str +='<td width=1% rowspan=2><input type=button  class=myButton value=✎ onclick=window.android.modify('+pid+')></td>'; ";
		h += "	str +='</tr>'; ";
		h += "	str +='<tr>'; ";
		h += "	str +='<td align=left>'; ";
		h += "	if(itemColor !='') str +='<span width=2%  style=background:'+itemColor+' >&nbsp;</span>'; ";
		h += "	if(itemNm !='') str +='<small><font color=#FF0000>&nbsp;'+itemNm+'</font></small><span width=10%>&nbsp;</span>'; ";
		// These labels are resolved in Java while the string is built, so Cal.mThis must already
		// be set when getH runs.
		h += "	if(hour !='') str +='<br><small>"+Cal.mThis.getResources().getString(R.string.sActivityTime)+":<font color=#3053DE>'+hour+'</font>"+Cal.mThis.getResources().getString(R.string.sHours)+" </small>'; ";
		h += "	if(min !='') str +=' <small><font color=#3053DE>'+min+'</font>"+Cal.mThis.getResources().getString(R.string.sMin)+"</small>'; ";
		h += "		str +='</td>'; ";
		h += "	str +='</tr>'; ";
		h += "	str +='<tr bgcolor=#F5F5F5><td colspan=2  ><small>'+memo+'</small></td>'; ";
		h += "	str +='</tr>'; ";
		h += "    str +='</table>';";
		h += "	detail.innerHTML +=str;";
		h += "}";
		h += "</script> ";
		h += "</head> ";
		h += "<body> ";
		
		h += "<table border=0 width=100%  cellspacing=0 cellpadding=0>";
		h += "<tr><td width=100% style='text-align:center' bgcolor=''  bgcolor='#C0C0C0' height=32 align=center bordercolorlight='#000000' bordercolordark='#000000'>";
		h += "<table   align=center cellspacing=1 cellpadding=1 ><tr>";
		// The year-step buttons are present but hidden; only the month arrows and the today button
		// show.
		h += "<td><input type=button onclick='setAddYM(-1 , 0)'  class=myButton  value='<<' style='display:none'></td>";
		h += "<td><input type=button onclick='setAddYM(0, -1)'    class=myButton  value='◀'></td>";
		h += "<td><span id='divYM'></span></td>";
		h += "<td><input type=button onclick='setAddYM(0 , 1)'    class=myButton value='▶'></td>";
		h += "<td><input type=button onclick='setAddYM(1,0)'    class=myButton value='>>' style='display:none'></td>";
		h += "<td><input type=button onclick='setThisDay()' value='✔'  class=myButton></td>";
		h += "</tr></table>";
		h += "</td></tr>";
		h += "</table>";
		h += "<div id='calendarDiv' style='font-family:Gulim;font-size:9pt;'></div>";
		h += "<div id='detail'></div>";

		h += "</body> ";

		h += "</html> ";

		return whites + h;
	}
}
