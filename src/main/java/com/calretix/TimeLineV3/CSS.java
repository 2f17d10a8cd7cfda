/*
 * Builds a single CSS stylesheet as one string by appending rule fragments in order to a local
 * variable and returning it. The rules cover a two-tab header strip, a grid-style table class, and
 * two button classes with hover and pressed states. Fragments are joined with no separators, so
 * braces and semicolons inside each fragment alone decide where one rule ends and the next begins.
 * Nothing is cached: every call builds the string again.
 */
package com.calretix.TimeLineV3;

public class CSS {
	
	/**
	 * Returns the whole stylesheet; a fragment that drops its closing brace or trailing semicolon
	 * silently merges into the next rule, because nothing is inserted between fragments.
	 */
	public static String getH(){
		
		String result = ""; 
		
		// The tab container is a 30px bar whose bottom border is the baseline that the .active
		// underline sits on.
		result +="#tabs {margin:0; "; 
		result +=" height:30px;";
		result +=" border-bottom:1px solid #05154B;";
		result +="}";
		
		// Each floated tab item takes 45% of the strip, so two fit side by side (90%) and a third
		// would wrap to a new row.
		result +="#tabs li {margin:0; padding:0; display:block; float:left; list-style-type:none; width:45%; height:15px; text-align:center;}";
		// This rule is left open and is closed by the next fragment, so the two lines must stay
		// together; the anchor's 45% is measured against its item, about 20% of the strip (45% of
		// 45%).
		result +="#tabs a {float:left; line-height:16px; font-weight:bold; width:45%; height:26px; text-decoration:none; font-family:\ufffd\ufffd\ufffd\ufffd, \ufffd\ufffd\ufffd\ufffd\u00fc;"; 
        result +="font-size:14px; color:#4168F1;}";
        // The active tab gets a 4px underline in the same colour as the strip's bottom border,
        // plus darker text.
        result +=".active  {border-bottom:4px solid #05154B; color:#071E6B;}";

		
        // With collapsed borders, the table draws only its top and left edges and each cell draws
        // its right and bottom edges, so every grid line appears once at 1px.
        result +="table.ListStyle";
        result +="{";
        result +="    border-collapse: collapse;";
        result +="    border: solid 0px;";
        result +="    border-color: #E3E3E3; ";
        result +="	font-size:12px;";
        result +="    border-width: 1px 0px 0px 1px;";
        result +="    width: 100%;";
        result +="}";
        result +="table.ListStyle td, table.ListStyle th";
        result +="{";
        result +="    min-height: 18px;";
        result +="    padding-left: 3px;";
        result +="    border-width: 0px 1px 1px 0px;";
        result +="    border-style: solid;";
        result +="    border-color: #E3E3E3;";
        result +="}";
        // Header cells keep the 12px table font but get a light background and normal weight
        // instead of bold.
        result +="table.ListStyle th";
        result +="{";
        result +="    background-color: #FAFAFA;";
        result +="    font-weight: normal;";
        result +="}";

        // Data cells are centred and drop to 10px, smaller than the 12px set on the table.
        result +="table.ListStyle td";
        result +="{";
        result +="	text-align:center;";
        result +="	font-size:10px;";
        result +="}";

        result +="";

        // Orange button: the vendor-prefixed gradients come before the unprefixed one, so an
        // engine that understands the standard form uses it as the last valid declaration;
        // background-color then sets only the fallback colour.
        result +=  ".myButton {";
        result +=  "	-moz-box-shadow:inset 0px 1px 0px 0px #fce2c1;";
        result +=  "	-webkit-box-shadow:inset 0px 1px 0px 0px #fce2c1;";
        result +=  "	box-shadow:inset 0px 1px 0px 0px #fce2c1;";
        result +=  "	background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #ffc477), color-stop(1, #fb9e25));";
        result +=  "	background:-moz-linear-gradient(top, #ffc477 5%, #fb9e25 100%);";
        result +=  "	background:-webkit-linear-gradient(top, #ffc477 5%, #fb9e25 100%);";
        result +=  "	background:-o-linear-gradient(top, #ffc477 5%, #fb9e25 100%);";
        result +=  "	background:-ms-linear-gradient(top, #ffc477 5%, #fb9e25 100%);";
        result +=  "	background:linear-gradient(to bottom, #ffc477 5%, #fb9e25 100%);";
        result +=  "	filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#ffc477', endColorstr='#fb9e25',GradientType=0);";
        result +=  "	background-color:#ffc477;";
        result +=  "	-moz-border-radius:6px;";
        result +=  "	-webkit-border-radius:6px;";
        result +=  "	border-radius:6px;";
        result +=  "	border:1px solid #eeb44f;";
        result +=  "	display:inline-block;";
        result +=  "	cursor:pointer;";
        result +=  "	color:#ffffff;";
        result +=  "	font-family:arial;";
        result +=  "	font-size:10px;";
        result +=  "	font-weight:bold;";
        result +=  "	padding:6px 12px;";
        result +=  "	text-decoration:none;";
        result +=  "	text-shadow:0px 1px 0px #cc9f52;";
        result +=  "}";
        // Hover swaps the two gradient stops, so the button looks lit from the opposite side.
        result +=  ".myButton:hover {";
        result +=  "	background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #fb9e25), color-stop(1, #ffc477));";
        result +=  "	background:-moz-linear-gradient(top, #fb9e25 5%, #ffc477 100%);";
        result +=  "	background:-webkit-linear-gradient(top, #fb9e25 5%, #ffc477 100%);";
        result +=  "	background:-o-linear-gradient(top, #fb9e25 5%, #ffc477 100%);";
        result +=  "	background:-ms-linear-gradient(top, #fb9e25 5%, #ffc477 100%);";
        result +=  "	background:linear-gradient(to bottom, #fb9e25 5%, #ffc477 100%);";
        result +=  "	filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#fb9e25', endColorstr='#ffc477',GradientType=0);";
        result +=  "	background-color:#fb9e25;";
        result +=  "}";
        // While pressed, the button shifts down 1px through relative positioning, giving a
        // pushed-in look without affecting the layout around it.
        result +=  ".myButton:active {";
        result +=  "	position:relative;";
        result +=  "	top:1px;";
        result +=  "}";
        
 

        // Grey variant built the same way as .myButton, with a 15px font and wider 15px side
        // padding.
        result +=  ".myButton2 {";
        result +=  "	-moz-box-shadow:inset 0px 1px 0px 0px #ffffff;";
        result +=  "	-webkit-box-shadow:inset 0px 1px 0px 0px #ffffff;";
        result +=  "	box-shadow:inset 0px 1px 0px 0px #ffffff;";
        result +=  "	background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #ededed), color-stop(1, #dfdfdf));";
        result +=  "	background:-moz-linear-gradient(top, #ededed 5%, #dfdfdf 100%);";
        result +=  "	background:-webkit-linear-gradient(top, #ededed 5%, #dfdfdf 100%);";
        result +=  "	background:-o-linear-gradient(top, #ededed 5%, #dfdfdf 100%);";
        result +=  "	background:-ms-linear-gradient(top, #ededed 5%, #dfdfdf 100%);";
        result +=  "	background:linear-gradient(to bottom, #ededed 5%, #dfdfdf 100%);";
        result +=  "	filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#ededed', endColorstr='#dfdfdf',GradientType=0);";
        result +=  "	background-color:#ededed;";
        result +=  "	-moz-border-radius:6px;";
        result +=  "	-webkit-border-radius:6px;";
        result +=  "	border-radius:6px;";
        result +=  "	border:1px solid #dcdcdc;";
        result +=  "	display:inline-block;";
        result +=  "	cursor:pointer;";
        result +=  "	color:#777777;";
        result +=  "	font-family:arial;";
        result +=  "	font-size:15px;";
        result +=  "	font-weight:bold;";
        result +=  "	padding:6px 15px;";
        result +=  "	text-decoration:none;";
        result +=  "	text-shadow:0px 1px 0px #ffffff;";
        result +=  "}";
        // Hover again reverses the gradient stops, here between the two greys.
        result +=  ".myButton2:hover {";
        result +=  "	background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #dfdfdf), color-stop(1, #ededed));";
        result +=  "	background:-moz-linear-gradient(top, #dfdfdf 5%, #ededed 100%);";
        result +=  "	background:-webkit-linear-gradient(top, #dfdfdf 5%, #ededed 100%);";
        result +=  "	background:-o-linear-gradient(top, #dfdfdf 5%, #ededed 100%);";
        result +=  "	background:-ms-linear-gradient(top, #dfdfdf 5%, #ededed 100%);";
        result +=  "	background:linear-gradient(to bottom, #dfdfdf 5%, #ededed 100%);";
        result +=  "	filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#dfdfdf', endColorstr='#ededed',GradientType=0);";
        result +=  "	background-color:#dfdfdf;";
        result +=  "}";
        result +=  ".myButton2:active {";
        result +=  "	position:relative;";
        result +=  "	top:1px;";
        result +=  "}";

		return result;

	}
}
