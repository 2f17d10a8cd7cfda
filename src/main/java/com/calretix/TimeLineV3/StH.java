/*
 * Builds the HTML page that St writes into its WebView, as one string with no line breaks and only
 * single-quoted attributes and JavaScript literals, because St embeds it in a double-quoted
 * JavaScript string. Its script defines setdivChart, addList, setDate1 and setDate2, which St
 * calls through javascript: URLs, and popDate1 and popDate2, which call back through
 * window.android. The page reads a string resource through St.mThis, so it can be built only after
 * St.onCreate.
 */
package com.calretix.TimeLineV3;

public class StH {
	public static String getH(){
		
		// blank padding placed before the page markup
		StringBuilder builder = new StringBuilder();
		// Prepends 1000 copies of a run of spaces; the browser treats them as leading whitespace
		// before the doctype.
		for (int i = 0; i < 1000; i++) {
			builder.append("                                                                                        ");
		}

		String html = "";

		html += "<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Strict//EN' "; 
		html += "'http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd'> ";
		html += "<html xmlns='http://www.w3.org/1999/xhtml' lang='ko' xml:lang='ko'> ";
		html += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>";
		
		html += "<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>";
		html += "<meta name='apple-mobile-web-app-capable' content='yes'>";
		html += "<meta name='apple-mobile-web-app-status-bar-style' content='black'>";
		html += "\t\t<link rel='stylesheet' type='text/css' href='common.css'>";

		html += "<title></title>";
		// The CSS.getH text is inlined, so it must obey the same no-double-quote, no-line-break
		// rule.
		html += "\t\t<style>"+ CSS.getH() +"</style>";  	
		html += "<head>";
	     		 
		html += "";
		html += "";
		html += "";
		html += "<script type='text/javascript'> ";
		
		html += "function setdivChart()";
		html += "{";
		// Empties the chart so that later addList calls start from a blank area.
		html += "\tdocument.all.divChart.innerHTML='';";
		html += "}";
		
		
		
		// Builds one row: the name right-aligned in 25% of the width, a 49% track whose inner
		// coloured div is per% of that track wide, and a 25% label. For per 25, the bar fills a
		// quarter of the track.
		html += "function addList(itemNm, itemColor, time , per)";
		html += "{";
		html += "\tstr ='';";
		html += "\tstr+='<div  style=text-align:left;float:left;width:100%>';";
		html += "\tstr+='\t\t<div  style=text-align:right;float:left;width:25%>'+itemNm+'&nbsp;</div>';";
		html += "\tstr+='\t\t<div  style=text-align:left;float:left;width:49%> ';";
		html += "\tstr+='\t\t\t<div  style=text-align:left;float:left;width:'+per+'%;background:'+itemColor+'>&nbsp;</div> ';";
		html += "\tstr+='\t\t</div>';";
		// The resource text is copied into the script when the page is built, so it must contain
		// no single quote, double quote or line break.
		html += "\tstr+='\t\t<div  style=text-align:right;float:left;width:25%><small>&nbsp;'+per+'% '+time+'" + St.mThis.getResources().getString(R.string.sMin) + "</small></div>';";
		html += "\tstr+='\t</div><table width=100% height=5></table>';";

		html += "\tdivChart.innerHTML +=str;";
		html += "}";
		html += "";
		
		html += "function popDate1()";
		html += "{";
		html += "\twindow.android.popDate1();";
		html += "}";
		html += "";
		html += "function popDate2()";
		html += "{";
		html += "\twindow.android.popDate2();";
		html += "}";
		html += "function setDate1(sDate)";
		html += "{";
		html += "\tdocument.all.wDate1.value = sDate;";
		html += "}";
		html += "function setDate2(sDate)";
		html += "{";
		html += "\tdocument.all.wDate2.value = sDate;";
		html += "}";
		html += "";
		html += "</script> ";

		

		html += "</head> ";
		
		html += "";
		html += "<body> ";
		html += "<br>";
		html += "<center>";
		
		html += "<div  style='width:100%' >";
		html += "\t\t";
		html += "\t <div style='width:100%'>";
		// The ids wDate1 and wDate2 are what setDate1 and setDate2 target; the blank values hold
		// the button width until St fills in formatted dates.
		html += "\t\t<input id=wDate1 type=button class=myButton2 value='                    ' onclick=popDate1()> ~";
		html += "\t\t<input id=wDate2 type=button class=myButton2 value='                    ' onclick=popDate2()>";
		
		html += "\t</div>";
		
		html += "<div>";
		html += "<br>";
		// The container that setdivChart empties and addList appends to.
		html += "<div id='divChart'   style=text-align:left;float:left;width:100%>";
		
	
		html += "</div> ";
		html += "</center>";

		html += "</body> ";
		html += "</html> ";
		
		// The StringBuilder is converted to its text, so the padding comes before the markup.
		return builder + html;
	}
}
