/*
 * Checks what the statistics screen sends to its WebView as javascript: calls: one chart call, and
 * one addList per category with its name, color, minutes and percentage share. Each check counts
 * only the calls after a mark taken from the recorded URL list, so earlier loads are ignored. The
 * date pickers narrow the range, and the calls are compared again after each change.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class StTest extends AppTest {

    /**
     * Sorting a copy makes the comparison independent of the order in which categories are sent.
     */
    static List<String> sorted(List<String> calls) {
        List<String> copy = new ArrayList<>(calls);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void statisticsSendEachCategorysMinutesAndWholeShare() throws Exception {
        Line line = open(launch());
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // Work totals 1 h 30 plus 0 h 30, which is 120 minutes, and TV has 60 minutes. Sleep's
        // zero time and Meeting's blank time never produce an addList.
        entry(monthAgo, 8, "Work", "blue", "1", "30");
        entry(day(0), 9, "Work", "blue", "0", "30");
        entry(day(-3), 9, "TV", "red", "1", "0");
        entry(day(-2), 9, "Sleep", "#66ff33", "0", "0");
        entry(day(-2), 9, "Meeting", "#a654e9", "", "");
        // This entry lies outside the default range until popDate1 moves the start to day -401. It
        // then adds 300 minutes, so Work has 420 of 480 minutes, or 87.5 %, sent as 87, and TV has
        // 12.5 %, sent as 12.
        entry(day(-400), 9, "Work", "blue", "5", "0");
        St st = open(menu(line, R.id.menu_settings_graph));
        pageFinished(St.webView);
        int mark = urls(St.webView).size();

        // The chart and list are sent from timers, so nothing is checked until they have run.
        waitTimers();

        // 120 and 60 of 180 minutes: 66.7 % and 33.3 %, sent as whole numbers cut down.
        assertEquals(1, calls(St.webView, mark, "setdivChart").size());
        assertEquals(List.of("javascript:addList( 'TV'  , 'red' , '60' , '33');",
                "javascript:addList( 'Work'  , 'blue' , '120' , '66');"),
                sorted(calls(St.webView, mark, "addList")));

        mark = urls(St.webView).size();
        bridge(St.webView, "popDate1");
        pickDate(day(-401));
        assertEquals(List.of("javascript:addList( 'TV'  , 'red' , '60' , '12');",
                "javascript:addList( 'Work'  , 'blue' , '420' , '87');"),
                sorted(calls(St.webView, mark, "addList")));

        mark = urls(St.webView).size();
        bridge(St.webView, "popDate2");
        // A range of days -401 to -400 keeps only the 300-minute Work entry, which gives a 100 %
        // share.
        pickDate(day(-400));
        assertEquals(List.of("javascript:addList( 'Work'  , 'blue' , '300' , '100');"),
                calls(St.webView, mark, "addList"));
    }

    @Test
    public void aPageWrittenAfterTheTimerStillGetsItsChart() throws Exception {
        Line line = open(launch());
        entry(day(0), 9, "TV", "red", "1", "0");
        St st = open(menu(line, R.id.menu_settings_graph));
        waitTimers();

        // The page finishes only after the timers have fired, yet a one-hour TV entry must still
        // be sent, as 60 minutes and 100 %.
        pageFinished(St.webView);

        assertEquals(List.of("javascript:addList( 'TV'  , 'red' , '60' , '100');"),
                calls(St.webView, written(St.webView), "addList"));
    }
}
