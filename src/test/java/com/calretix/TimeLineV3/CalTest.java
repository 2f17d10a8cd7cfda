/*
 * Checks the calendar screen's page bridge: the month marks, a day's entry details, and what a tap
 * on an empty day or on an entry starts. openCal launches once to seed the database, switches
 * CalViewYN to Y, and launches again so that MainActivity starts Cal; pageFinished then writes the
 * page. Entries are inserted straight into TimeLineMemo, and the effect of each bridge call is
 * read from the javascript: calls recorded after a mark.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class CalTest extends AppTest {

    /** Launches the app with the calendar as the last view, and lets the page load. */
    static Cal openCal() throws InterruptedException {
        // The first launch creates and seeds the tables, so the config row exists for the update
        // below.
        launch();
        sql("update TimeLineConfig set data = 'Y' where key = 'CalViewYN'");
        Intent launched = launch();
        assertEquals(Cal.class.getName(), launched.getComponent().getClassName());
        Cal cal = open(launched);
        pageFinished(Cal.webView);
        return cal;
    }

    @Test
    public void monthPageGetsAMarkPerEntryAndADayTapGetsThatDaysEntries() throws Exception {
        Cal cal = openCal();
        List<String> written = urls(Cal.webView);
        // Once loaded, the page's last two calls are the document.write of the real page and then
        // initJs.
        assertTrue(written.get(written.size() - 2).startsWith("javascript:document.write("));
        assertEquals("javascript:initJs();", written.get(written.size() - 1));
        long evening = entry(2025, 3, 10, 20, 0, "TV", "red", "1", "0", "film");
        long morning = entry(2025, 3, 10, 8, 30, "Work", "blue", "2", "15", "line one\nline two");
        long next = entry(2025, 3, 11, 9, 0, "Study", "#f3ba65", "0", "40", "");
        entry(2025, 4, 10, 9, 0, "Work", "blue", "1", "0", "");

        int mark = urls(Cal.webView).size();
        bridge(Cal.webView, "getTimeLineMemoList", 2025, 3);
        assertEquals(List.of(
                "javascript:setDiv( '2025' , '3' ,  '10' ,  'Work' , 'blue', '2', '15' , '" + morning + "' );",
                "javascript:setDiv( '2025' , '3' ,  '10' ,  'TV' , 'red', '1', '0' , '" + evening + "' );",
                "javascript:setDiv( '2025' , '3' ,  '11' ,  'Study' , '\\u0023f3ba65', '0', '40' , '" + next + "' );"),
                calls(Cal.webView, mark, "setDiv"));

        mark = urls(Cal.webView).size();
        bridge(Cal.webView, "getTimeLineMemo", 2025, 3, 10);
        List<String> details = calls(Cal.webView, mark, "setDetail");
        assertEquals(2, details.size());
        String all = String.join("\n", details);
        assertTrue(all, all.contains("'" + morning + "'") && all.contains("'" + evening + "'"));
        assertTrue(all, all.contains("line one\\u003cbr\\u003eline two"));
        // A day that has entries shows them and starts no screen.
        assertNull(shadowOf(cal).getNextStartedActivity());
    }

    @Test
    public void anEmptyDayOpensAddItemOnThatDateExceptToday() throws Exception {
        Cal cal = openCal();
        Calendar today = Calendar.getInstance();

        // Today, with no entries, starts nothing.
        bridge(Cal.webView, "getTimeLineMemo", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        assertNull(shadowOf(cal).getNextStartedActivity());

        // An empty day other than today opens AddItem, whose date button shows that day in the
        // locale's medium date format.
        bridge(Cal.webView, "getTimeLineMemo", 2025, 3, 12);
        Intent add = shadowOf(cal).getNextStartedActivity();
        assertEquals(AddItem.class.getName(), add.getComponent().getClassName());
        AddItem addItem = open(add);
        Calendar date = Calendar.getInstance();
        date.set(2025, Calendar.MARCH, 12);
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime()),
                ((Button) addItem.findViewById(R.id.textView11)).getText().toString());

        // modify passes the tapped entry's id to AddItem as the pID extra.
        bridge(Cal.webView, "modify", 5);
        Intent edit = shadowOf(cal).getNextStartedActivity();
        assertEquals(AddItem.class.getName(), edit.getComponent().getClassName());
        assertEquals(5, edit.getIntExtra("pID", -1));
    }
}
