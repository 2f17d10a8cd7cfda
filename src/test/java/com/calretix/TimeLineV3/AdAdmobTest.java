/*
 * Checks that a first start shows the consent form once and puts one banner into each screen's ad
 * container. Forms are counted by log lines tagged ConsentForm. Opening more screens must leave
 * that count at 1, while each screen's container still gets exactly one AdView child.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdAdmobTest extends AppTest {

    static int formsShown() {
        return ShadowLog.getLogsForTag("ConsentForm").size();
    }

    static FrameLayout banners(Activity screen) {
        return screen.findViewById(R.id.ad_view_container);
    }

    @Test
    public void firstStartShowsTheFormOnceThenABannerOnEachScreen() throws Exception {
        Line line = open(launch());

        assertEquals(1, formsShown());
        assertTrue(menuItem(line, R.id.menu_app_privacy).isVisible());
        assertEquals(1, banners(line).getChildCount());
        assertTrue(banners(line).getChildAt(0) instanceof AdView);
        assertEquals("ca-app-pub-0000000000000000/0000000000", ((AdView) banners(line).getChildAt(0)).getAdUnitId());
        St st = open(menu(line, R.id.menu_settings_graph));
        assertEquals(1, banners(st).getChildCount());

        Cal cal = open(menu(line, R.id.menu_settings_cal));
        // Still 1 after a third screen: once consent state exists in the process, the form is not
        // shown again.
        assertEquals(1, formsShown());
        assertEquals(1, banners(cal).getChildCount());
    }
}
