/*
 * Checks the list screen: which entries it sends and in what order, how the date range can be
 * changed, and what taps open. Entries are inserted after MainActivity has finished but before
 * Line is opened, so the list's query sees them. The rows reach the page as addDiv calls whose
 * first quoted argument is the entry id. Both the start-up timer and a late onPageFinished must
 * deliver the rows.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LineTest extends AppTest {

    /** The entry ids that the addDiv calls since the mark carry, in order. */
    static List<String> listed(WebView webView, int from) {
        List<String> ids = new ArrayList<>();
        for (String call : calls(webView, from, "addDiv")) {
            // Cuts out the text between the first two single quotes; for a call whose first
            // argument is '12', this gives 12.
            ids.add(call.substring(call.indexOf('\'') + 1, call.indexOf('\'', call.indexOf('\'') + 1)));
        }
        return ids;
    }

    static Line openLine(Intent launched) {
        Line line = open(launched);
        pageFinished(Line.webView);
        return line;
    }

    @Test
    public void listShowsTheEntriesOfTheLastMonthNewestFirstWithBothEndsIncluded() throws Exception {
        // The day one month ago starts the range and must be included; beforeRange is the day
        // before it and day(1) is tomorrow, and both lie outside.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        Calendar beforeRange = (Calendar) monthAgo.clone();
        beforeRange.add(Calendar.DAY_OF_MONTH, -1);
        Intent launched = launch();
        long first = entry(monthAgo, 8, "Work", "blue", "1", "0");
        long older = entry(day(-3), 9, "TV", "red", "0", "30");
        long newest = entry(day(0), 10, "Sleep", "#66ff33", "7", "0");
        long earlierToday = entry(day(0), 7, "Study", "#f3ba65", "0", "45");
        entry(beforeRange, 12, "Work", "blue", "2", "0");
        entry(day(1), 12, "Work", "blue", "2", "0");
        Line line = openLine(launched);
        int mark = urls(Line.webView).size();

        waitTimers();

        List<String> sent = urls(Line.webView).subList(mark, urls(Line.webView).size());
        // The timer first clears the list with setdivHTML, then sends the rows and one call each
        // for the two range dates.
        assertEquals("javascript:setdivHTML();", sent.get(0));
        // Newest first: today 10:00, today 07:00, three days ago, then the entry exactly one month
        // ago; the entries from the day before that and from tomorrow are left out.
        assertEquals(List.of("" + newest, "" + earlierToday, "" + older, "" + first), listed(Line.webView, mark));
        assertEquals(1, calls(Line.webView, mark, "setDate1").size());
        assertEquals(1, calls(Line.webView, mark, "setDate2").size());
        String row = calls(Line.webView, mark, "addDiv").get(0);
        // Text in a row is sent as HTML entities: # as &#35; and a space as &#32;.
        assertTrue(row, row.contains("Sleep") && row.contains("&#35;66ff33") && row.contains("memo&#32;Sleep"));
    }

    @Test
    public void aPageWrittenAfterTheTimerStillGetsItsRows() throws Exception {
        Intent launched = launch();
        long id = entry(day(0), 10, "Sleep", "#66ff33", "7", "0");
        Line line = open(launched);
        waitTimers();

        // The page is written after the timer has fired; rows are counted from written(...), so
        // only rows sent with or after the write count.
        pageFinished(Line.webView);

        assertEquals(List.of("" + id), listed(Line.webView, written(Line.webView)));
    }

    @Test
    public void pickedDatesChangeTheRange() throws Exception {
        Intent launched = launch();
        long old = entry(day(-60), 8, "Work", "blue", "1", "0");
        long recent = entry(day(-2), 8, "TV", "red", "1", "0");
        Line line = openLine(launched);
        waitTimers();

        int mark = urls(Line.webView).size();
        // popDate1 opens the start-date picker; moving the start to 61 days ago brings in the
        // 60-day-old entry.
        bridge(Line.webView, "popDate1");
        pickDate(day(-61));
        assertEquals(List.of("" + recent, "" + old), listed(Line.webView, mark));

        mark = urls(Line.webView).size();
        bridge(Line.webView, "popDate2");
        // Moving the end date to 59 days ago leaves only the 60-day-old entry.
        pickDate(day(-59));
        assertEquals(List.of("" + old), listed(Line.webView, mark));
    }

    @Test
    public void anEntryTapOrTheAddButtonOpensAddItem() throws Exception {
        Line line = openLine(launch());

        bridge(Line.webView, "modify", 7);
        Intent edit = shadowOf(line).getNextStartedActivity();
        assertEquals(AddItem.class.getName(), edit.getComponent().getClassName());
        assertEquals(7, edit.getIntExtra("pID", -1));

        line.findViewById(R.id.button0).performClick();
        Intent add = shadowOf(line).getNextStartedActivity();
        assertEquals(AddItem.class.getName(), add.getComponent().getClassName());
        // The add button passes no pID, so the extra falls back to -1.
        assertEquals(-1, add.getIntExtra("pID", -1));
    }
}
