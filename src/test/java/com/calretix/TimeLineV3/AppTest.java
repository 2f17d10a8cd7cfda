package com.calretix.TimeLineV3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Shared steps: start the app as a user does, stand in for a page, and read the app's tables. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class AppTest {

    /** Each test is a fresh start of the app's process: the app's static state starts over. */
    @Before
    public void freshProcess() {
        Common.sY = Common.sM = Common.sD = -1;
        AdAdmob.consentInformation = null;
        AdAdmob.consentForm = null;
        AdAdmob.privacy_menu_visiable = false;
    }

    /** Starts MainActivity, waits for its timer, and returns the screen it opened. */
    static Intent launch() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 250 && !main.isFinishing(); i++) {
            Thread.sleep(20);
        }
        idle();
        assertTrue("MainActivity finished", main.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    private static long lastOpen;

    /** Lets the start-up timers of the screens this test opened fire here, not in the next test. */
    @After
    public void letTimersEnd() throws InterruptedException {
        long left = lastOpen + 1700 - System.currentTimeMillis();
        if (left > 0) {
            Thread.sleep(left);
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        lastOpen = System.currentTimeMillis();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens' 1.5 s start-up timers fire and runs what they post. */
    static void waitTimers() throws InterruptedException {
        Thread.sleep(1700);
        idle();
    }

    /** What the page does once loaded: onPageFinished, which writes the real page. */
    static void pageFinished(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
    }

    /** The position just after the last document.write, the call that writes the real page. */
    static int written(WebView webView) {
        List<String> all = urls(webView);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).startsWith("javascript:document.write(")) {
                return i + 1;
            }
        }
        throw new AssertionError("the page was never written");
    }

    static List<String> urls(WebView webView) {
        return ((RecordingWebView) Shadow.extract(webView)).urls;
    }

    /** The javascript: calls made since the mark, with the given function name. */
    static List<String> calls(WebView webView, int from, String function) {
        List<String> found = new ArrayList<>();
        List<String> all = urls(webView);
        for (String url : all.subList(from, all.size())) {
            if (url.startsWith("javascript:" + function + "(")) {
                found.add(url);
            }
        }
        return found;
    }

    /** Calls the page's window.android.name(args), as the page script would. */
    static Object bridge(WebView webView, String name, Object... args) {
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        try {
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    Object result = m.invoke(bridge, args);
                    idle();
                    return result;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** Opens button1's popup menu on a screen and returns the item. */
    static MenuItem menuItem(Activity screen, int itemId) {
        screen.findViewById(R.id.button1).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(itemId);
    }

    /** Taps an item of button1's popup menu and returns the screen it started, if any. */
    static Intent menu(Activity screen, int itemId) {
        MenuItem item = menuItem(screen, itemId);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Picks a date in the date picker that is showing and presses its OK button. */
    static void pickDate(Calendar date) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Today moved by the given number of days. */
    static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    /** Saves an entry on the given day into TimeLineMemo, as AddItem does, and returns its id. */
    static long entry(Calendar day, int hh, String item, String color, String hour, String min) {
        return entry(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), hh, 0,
                item, color, hour, min, "memo " + item);
    }

    static SQLiteDatabase db() {
        return new MyDBHelper(MainActivity.mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer).getWritableDatabase();
    }

    /** Runs one statement on the app's database and closes it again, as the app's screens do. */
    static void sql(String statement) {
        SQLiteDatabase db = db();
        db.execSQL(statement);
        db.close();
    }

    /** Saves an entry into TimeLineMemo as AddItem does, and returns its id. */
    static long entry(int y, int m, int d, int hh, int mi, String item, String color, String hour, String min, String memo) {
        ContentValues v = new ContentValues();
        v.put("yy", y);
        v.put("mm", m);
        v.put("dd", d);
        v.put("hh", hh);
        v.put("mi", mi);
        v.put("hour", hour);
        v.put("min", min);
        v.put("itemId", 1);
        v.put("itemNm", item);
        v.put("itemColor", color);
        v.put("memo", memo);
        SQLiteDatabase db = db();
        long id = db.insert("TimeLineMemo", null, v);
        db.close();
        return id;
    }

    /** The rows of a query, each as one string of its columns joined by '|'. */
    static List<String> rows(String sql) {
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery(sql, null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }
}
