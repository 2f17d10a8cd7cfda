/*
 * Checks the category editor page: which categories it is sent, how saves and deletes change
 * TimeLineItem and TimeLineMemo, and how the colour picker answers it. Categories reach the page
 * as addArrayItem calls followed by initList. They are sent either by the screen's start-up timer
 * or, if the page is written after the timer, when it finishes loading. Saves and deletes come in
 * through the page bridge, and a delete waits for a confirming dialog.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class EditItemTest extends AppTest {

    /** Opens the categories screen from the list's menu and lets its page load. */
    static EditItem openEditItem(Line line) throws InterruptedException {
        EditItem edit = open(menu(line, R.id.menu_settings_edit));
        pageFinished(EditItem.webViewEdit);
        return edit;
    }

    @Test
    public void pageGetsTheLiveCategoriesAndThenInitList() throws Exception {
        Line line = open(launch());
        // Marks Sleep (id 4) deleted before the screen opens, so it must be left out of what the
        // page gets.
        sql("update TimeLineItem set delYN = 'Y' where _id = 4");
        EditItem edit = openEditItem(line);
        int mark = urls(EditItem.webViewEdit).size();

        // The start-up timer sends the categories once its 1.5 s have passed.
        waitTimers();

        List<String> sent = urls(EditItem.webViewEdit).subList(mark, urls(EditItem.webViewEdit).size());
        // Five live categories plus initList make six calls; index 3 is Study because Sleep is
        // skipped.
        assertEquals(6, sent.size());
        assertEquals("javascript:addArrayItem( '1', '1' ,'Exercise'  , 'orange'   );", sent.get(0));
        assertEquals("javascript:addArrayItem( '5', '5' ,'Study'  , '\\u0023f3ba65'   );", sent.get(3));
        assertTrue(sent.toString(), String.join("", sent).indexOf("Sleep") < 0);
        assertEquals("javascript:initList();", sent.get(5));
    }

    @Test
    public void aPageWrittenAfterTheTimerStillGetsTheCategoriesOnce() throws Exception {
        Line line = open(launch());
        EditItem edit = open(menu(line, R.id.menu_settings_edit));
        waitTimers();

        // The page is written only after the timer has fired; the categories still arrive, counted
        // from written(...) so that calls made before the write are ignored.
        pageFinished(EditItem.webViewEdit);

        int written = written(EditItem.webViewEdit);
        assertEquals(6, calls(EditItem.webViewEdit, written, "addArrayItem").size());
        assertEquals(List.of("javascript:initList();"), calls(EditItem.webViewEdit, written, "initList"));
    }

    @Test
    public void saveRenamesAndRecoloursACategoryWithItsEntriesAndInsertsNewRows() throws Exception {
        Line line = open(launch());
        entry(2025, 3, 10, 8, 0, "Work", "blue", "1", "0", "");
        // Meeting (id 6) is deleted beforehand; the new row below still gets id 7, since the
        // largest id is 6.
        sql("update TimeLineItem set delYN = 'Y' where _id = 6");
        EditItem edit = openEditItem(line);

        // Id 1 updates Exercise to sequence 2, colour green and the name Kid`s play, with the
        // apostrophe stored as a backquote; the entry above has itemId 1, so it is renamed and
        // recoloured along with the category.
        bridge(EditItem.webViewEdit, "anSaveItem", "1", "2", "Kid's play", "green");
        // An empty id inserts a new category with id 7, the given sequence 7 and delYN N.
        bridge(EditItem.webViewEdit, "anSaveItem", "", "7", "Reading", "#123456");
        // anAlert shows its text as a toast, and anCancel finishes the screen.
        bridge(EditItem.webViewEdit, "anAlert", edit.getString(R.string.sSaved));
        bridge(EditItem.webViewEdit, "anCancel");

        assertEquals(List.of("1|2|Kid`s play|green|N", "7|7|Reading|#123456|N"),
                rows("SELECT _id, itemSeq, itemNm, itemColor, delYN FROM TimeLineItem WHERE _id IN (1, 7)"));
        assertEquals(List.of("Kid`s play|green"), rows("SELECT itemNm, itemColor FROM TimeLineMemo"));
        assertEquals(edit.getString(R.string.sSaved), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void confirmedDeleteHidesTheCategoryFromTheListAndFromAddItem() throws Exception {
        Line line = open(launch());
        EditItem edit = openEditItem(line);

        // anDelItem only asks, with the s101 message; Cancel leaves delYN at N.
        bridge(EditItem.webViewEdit, "anDelItem", "2");
        assertEquals(edit.getString(R.string.s101), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        AddItemTest.confirm(false);
        assertEquals(List.of("N"), rows("SELECT delYN FROM TimeLineItem WHERE _id = 2"));

        bridge(EditItem.webViewEdit, "anDelItem", "2");
        int mark = urls(EditItem.webViewEdit).size();
        AddItemTest.confirm(true);
        assertEquals(List.of("Y"), rows("SELECT delYN FROM TimeLineItem WHERE _id = 2"));
        // After OK, delYN becomes Y and the page's first new call removes button btn_2 through
        // addDel.
        assertEquals(List.of("javascript:addDel(document.all.btn_2)"), urls(EditItem.webViewEdit).subList(mark, mark + 1));

        // The next timer run sends the list without TV, and AddItem's category dialog no longer
        // offers it.
        waitTimers();
        assertTrue(String.join("", urls(EditItem.webViewEdit)).indexOf("'TV'") < 0);
        line.findViewById(R.id.button0).performClick();
        AddItem add = open(shadowOf(line).getNextStartedActivity());
        assertEquals(List.of("Exercise", "Work", "Sleep", "Study", "Meeting"), AddItemTest.pickCategory(add, -1));

        // A new category takes the largest id plus one, deleted rows included.
        bridge(EditItem.webViewEdit, "anSaveItem", "", "7", "Chores", "gray");
        // Chores got id 7; deleting it still leaves 7 as the largest id, so Garden gets 8.
        sql("update TimeLineItem set delYN = 'Y' where _id = 7");
        bridge(EditItem.webViewEdit, "anSaveItem", "", "7", "Garden", "green");
        assertEquals(List.of("8|Garden"), rows("SELECT _id, itemNm FROM TimeLineItem WHERE delYN = 'N' AND _id > 6"));
    }

    @Test
    public void aColourTapReachesTheCategoriesPageAndClosesTheColourScreen() throws Exception {
        Line line = open(launch());
        EditItem edit = openEditItem(line);

        bridge(EditItem.webViewEdit, "popColor");
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Color.class.getName(), pick.getComponent().getClassName());
        Color color = open(pick);
        int mark = urls(EditItem.webViewEdit).size();
        // The colour screen's setColor forwards the colour to the categories page, with # escaped,
        // and finishes the colour screen.
        bridge(Color.webView, "setColor", "#66ff33");

        assertEquals(List.of("javascript:setColor('\\u002366ff33');"), calls(EditItem.webViewEdit, mark, "setColor"));
        assertTrue(color.isFinishing());
    }
}
