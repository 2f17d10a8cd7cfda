/*
 * Counts how often the review library is asked for a review, by filtering PlayCore log lines for
 * requestInAppReview, while screens are opened. On a fresh database, the third opened screen
 * (list, calendar, list again) makes the first request. With the stored activityCount set to 18,
 * the second screen opened after that makes the next request.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CRateTest extends AppTest {

    /** How often the real review library has been asked for the review flow. */
    static long reviewRequests() {
        return ShadowLog.getLogsForTag("PlayCore").stream()
                .filter(log -> log.msg.contains("requestInAppReview")).count();
    }

    @Test
    public void theThirdAndEveryTwentiethStartAskForAReview() throws Exception {
        Line line = open(launch());
        assertEquals(0, reviewRequests());
        Cal cal = open(menu(line, R.id.menu_settings_cal));
        assertEquals(0, reviewRequests());
        open(menu(cal, R.id.menu_settings_list));
        assertEquals(1, reviewRequests());
        open(launch());
        assertEquals(1, reviewRequests());

        // Sets the stored counter to 18, so the next two opened screens make it 19 and 20; only
        // the 20th asks again, and the 21st does not.
        line.getSharedPreferences(line.getPackageName(), Context.MODE_PRIVATE).edit().putInt("activityCount", 18).commit();
        open(launch());
        assertEquals(1, reviewRequests());
        open(launch());
        assertEquals(2, reviewRequests());
        open(launch());
        assertEquals(2, reviewRequests());
    }
}
