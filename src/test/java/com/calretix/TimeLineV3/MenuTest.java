/*
 * Checks button1's popup menu and the page bridge shared by the list and calendar screens.
 * Switching between list and calendar finishes the current screen and stores the choice in
 * CalViewYN, which decides which screen MainActivity starts next. The other items open the
 * statistics, recovery and category screens from either view. The privacy item shows the consent
 * form again, counted by ConsentForm log lines.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class MenuTest extends AppTest {

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void calendarAndListItemsSwitchTheViewForTheNextLaunch() throws Exception {
        Line line = open(launch());

        assertEquals(Cal.class.getName(), screen(menu(line, R.id.menu_settings_cal)));
        // Switching to the calendar finishes the list and writes Y, so the next launch opens Cal.
        assertTrue(line.isFinishing());
        assertEquals(List.of("Y"), rows("SELECT data FROM TimeLineConfig WHERE key = 'CalViewYN'"));
        Cal cal = open(launch());

        assertEquals(Line.class.getName(), screen(menu(cal, R.id.menu_settings_list)));
        assertTrue(cal.isFinishing());
        assertEquals(List.of("N"), rows("SELECT data FROM TimeLineConfig WHERE key = 'CalViewYN'"));
        assertEquals(Line.class.getName(), screen(launch()));
    }

    @Test
    public void menuItemsOpenTheirScreensFromBothViews() throws Exception {
        Line line = open(launch());
        Cal cal = open(menu(line, R.id.menu_settings_cal));
        for (Activity view : new Activity[] {line, cal}) {
            assertEquals(St.class.getName(), screen(menu(view, R.id.menu_settings_graph)));
            assertEquals(Recovery.class.getName(), screen(menu(view, R.id.menu_settings_bak)));
            assertEquals(EditItem.class.getName(), screen(menu(view, R.id.menu_settings_edit)));

            assertTrue(menuItem(view, R.id.menu_app_privacy).isVisible());
            // Counts the form logs before the tap, so each view's privacy item is seen to add
            // exactly one.
            int shown = ShadowLog.getLogsForTag("ConsentForm").size();
            menu(view, R.id.menu_app_privacy);
            assertEquals(shown + 1, ShadowLog.getLogsForTag("ConsentForm").size());
        }
    }

    @Test
    public void privacyItemIsHiddenWithoutAConsentForm() throws Exception {
        Line line = open(launch());
        // Clearing the flag after start-up is enough to hide the item the next time the menu
        // opens.
        AdAdmob.privacy_menu_visiable = false;

        assertTrue(!menuItem(line, R.id.menu_app_privacy).isVisible());
    }

    @Test
    public void pageBridgeKeepsSettingsAndOpensStatistics() throws Exception {
        Line line = open(launch());
        Cal cal = open(menu(line, R.id.menu_settings_cal));
        assertEquals("Y", bridge(Line.webView, "getValue", "CalViewYN"));
        // A key with no stored row reads back as an empty string.
        assertEquals("", bridge(Cal.webView, "getValue", "fontSize"));

        bridge(Cal.webView, "setValue", "fontSize", "12");
        // Both screens write the same config table, so the later value wins; its apostrophe is
        // stored as a backquote.
        bridge(Line.webView, "setValue", "fontSize", "it's 14");
        assertEquals("it`s 14", bridge(Line.webView, "getValue", "fontSize"));
        assertEquals(List.of("it`s 14"), rows("SELECT data FROM TimeLineConfig WHERE key = 'fontSize'"));

        // goSetting opens statistics from either page.
        bridge(Line.webView, "goSetting");
        assertEquals(St.class.getName(), screen(shadowOf(line).getNextStartedActivity()));
        bridge(Cal.webView, "goSetting");
        assertEquals(St.class.getName(), screen(shadowOf(cal).getNextStartedActivity()));
    }
}
