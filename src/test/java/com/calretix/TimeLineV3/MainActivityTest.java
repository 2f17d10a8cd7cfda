/*
 * Checks what MainActivity does on launch. On a fresh database it seeds one config row and six
 * categories, leaves TimeLineMemo empty and starts the list. Once CalViewYN is Y, the next launch
 * starts the calendar instead.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import java.util.Arrays;

public class MainActivityTest extends AppTest {

    @Test
    public void firstLaunchSeedsTheDatabaseAndOpensTheList() throws Exception {
        Intent next = launch();

        assertEquals(Line.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("CalViewYN|N"), rows("SELECT key, data FROM TimeLineConfig"));
        assertEquals(Arrays.asList("1|Exercise|orange|N", "2|TV|red|N", "3|Work|blue|N", "4|Sleep|#66ff33|N",
                "5|Study|#f3ba65|N", "6|Meeting|#a654e9|N"),
                rows("SELECT itemSeq, itemNm, itemColor, delYN FROM TimeLineItem ORDER BY _id"));
        assertEquals(0, rows("SELECT * FROM TimeLineMemo").size());
    }

    @Test
    public void launchOpensTheCalendarWhenItWasTheLastView() throws Exception {
        // The first launch creates the tables, so the update has a row to change.
        launch();
        sql("update TimeLineConfig set data = 'Y' where key = 'CalViewYN'");

        assertEquals(Cal.class.getName(), launch().getComponent().getClassName());
    }
}
