/*
 * Drives the entry screen to add a new entry, to reject a save that has no category, and to edit,
 * close and delete an existing entry. Each test reaches AddItem the way a user does, by tapping
 * the list's add button or by calling the calendar page's modify bridge, and then opens the
 * started intent. Results are read back from TimeLineMemo with rows. A page refresh is checked by
 * counting the javascript: calls recorded after a mark taken just before the save.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddItemTest extends AppTest {

    /**
     * Reads a view's current text; it works for the date Button as well as for EditText, since
     * both are TextViews.
     */
    static String text(AddItem screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(AddItem screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the category button and picks the row at the given position of its list. */
    static List<String> pickCategory(AddItem screen, int position) {
        screen.findViewById(R.id.category).performClick();
        // The category list is an AlertDialog of items; its shadow lists the rows and can click
        // one.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<String> names = new ArrayList<>();
        for (CharSequence name : dialog.getItems()) {
            names.add(name.toString());
        }
        // A negative position only reads the offered names without picking one, so a caller can
        // check which categories the dialog lists.
        if (position >= 0) {
            dialog.clickOnItem(position);
            idle();
        }
        return names;
    }

    /**
     * Presses OK or Cancel on the latest alert dialog, then runs the main looper so the button's
     * handler and anything it posts finish before the caller asserts.
     */
    static void confirm(boolean ok) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void newEntryIsSavedWithPickedDateTimeAndCategoryAndTheListRefreshed() throws Exception {
        Line line = LineTest.openLine(launch());
        line.findViewById(R.id.button0).performClick();
        AddItem add = open(shadowOf(line).getNextStartedActivity());
        // No id was passed, so the delete button stays hidden for a new entry.
        assertEquals(View.GONE, add.findViewById(R.id.buttonDel).getVisibility());

        add.findViewById(R.id.textView11).performClick();
        pickDate(day(-1));
        add.findViewById(R.id.textView22).performClick();
        // The time button opens a TimePickerDialog; it is set to 14:05 and confirmed, and the
        // looper runs so the choice is applied before the save.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Position 2 is the third category, Work, seeded with id 3 and colour blue, as the saved
        // row below shows.
        pickCategory(add, 2);
        assertEquals("Work", text(add, R.id.category));
        type(add, R.id.hour, "1");
        type(add, R.id.min, "30");
        type(add, R.id.memo, "it's done");
        // Marks how many calls the list page has had so far, so that only the calls caused by the
        // save are examined.
        int mark = urls(Line.webView).size();
        add.findViewById(R.id.buttonSave).performClick();

        Calendar d = day(-1);
        List<String> saved = rows("SELECT _id, yy, mm, dd, hh, mi, hour, min, itemId, itemNm, itemColor, memo FROM TimeLineMemo");
        assertEquals(1, saved.size());
        String id = saved.get(0).split("\\|")[0];
        // The month is stored 1-based, hence the +1 on Calendar.MONTH, and the memo's apostrophe
        // is stored as a backquote: it's done becomes it`s done.
        assertEquals(id + "|" + d.get(Calendar.YEAR) + "|" + (d.get(Calendar.MONTH) + 1) + "|" + d.get(Calendar.DAY_OF_MONTH)
                + "|14|5|1|30|3|Work|blue|it`s done", saved.get(0));
        assertTrue(add.isFinishing());
        // After the save, the list page gets exactly one addDiv, for the new id.
        assertEquals(List.of(id), LineTest.listed(Line.webView, mark));
    }

    @Test
    public void saveWithoutACategoryToastsAndSavesNothing() throws Exception {
        Line line = LineTest.openLine(launch());
        line.findViewById(R.id.button0).performClick();
        AddItem add = open(shadowOf(line).getNextStartedActivity());
        type(add, R.id.hour, "2");

        add.findViewById(R.id.buttonSave).performClick();

        // With a duration but no category, save only shows the sCategoryInput toast and keeps the
        // screen open.
        assertEquals(add.getString(R.string.sCategoryInput), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, rows("SELECT * FROM TimeLineMemo").size());
    }

    @Test
    public void entryOpenedByIdLoadsSavesAndIsDeletedAfterConfirmation() throws Exception {
        Cal cal = CalTest.openCal();
        // An entry on 10 March 2025 at 08:30, lasting 1 h 15 min, in category TV.
        long id = entry(2025, 3, 10, 8, 30, "TV", "red", "1", "15", "film");
        bridge(Cal.webView, "modify", (int) id);
        AddItem edit = open(shadowOf(cal).getNextStartedActivity());
        // Opening by id fills hour, minutes, category and memo from the stored row.
        assertEquals(List.of("1", "15", "TV", "film"), List.of(text(edit, R.id.hour), text(edit, R.id.min),
                text(edit, R.id.category), text(edit, R.id.memo)));

        type(edit, R.id.min, "45");
        // Position 5 is Meeting, seeded with id 6 and colour #a654e9; the saved row keeps its date
        // and start time and takes the new minutes, 45.
        pickCategory(edit, 5);
        int mark = urls(Cal.webView).size();
        edit.findViewById(R.id.buttonSave).performClick();
        assertEquals(List.of(id + "|2025|3|10|8|30|1|45|6|Meeting|#a654e9|film"),
                rows("SELECT _id, yy, mm, dd, hh, mi, hour, min, itemId, itemNm, itemColor, memo FROM TimeLineMemo"));
        // A save started from the calendar makes the calendar page call setSelectDay once.
        assertEquals(1, calls(Cal.webView, mark, "setSelectDay").size());
        assertTrue(edit.isFinishing());

        bridge(Cal.webView, "modify", (int) id);
        AddItem unchanged = open(shadowOf(cal).getNextStartedActivity());
        type(unchanged, R.id.min, "0");
        // Close finishes without saving: the later check still finds min 45, not 0.
        unchanged.findViewById(R.id.buttonClose).performClick();
        assertTrue(unchanged.isFinishing());

        bridge(Cal.webView, "modify", (int) id);
        AddItem delete = open(shadowOf(cal).getNextStartedActivity());
        delete.findViewById(R.id.buttonDel).performClick();
        // Delete asks first with the s1 message; Cancel keeps the row.
        assertEquals(delete.getString(R.string.s1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm(false);
        assertEquals(List.of("45"), rows("SELECT min FROM TimeLineMemo"));
        delete.findViewById(R.id.buttonDel).performClick();
        mark = urls(Cal.webView).size();
        confirm(true);
        assertEquals(0, rows("SELECT * FROM TimeLineMemo").size());
        // A confirmed delete empties the table and makes the calendar page call setDDClick once.
        assertEquals(1, calls(Cal.webView, mark, "setDDClick").size());
        assertTrue(delete.isFinishing());
    }
}
