/*
 * Drives the backup screen through Robolectric, with a content provider under the authority
 * "documents" serving real files from a cache subfolder. The helpers press a screen button, check
 * which picker action it starts, and feed back a content URI named after a file in that folder.
 * The tests then open the written file as a SQLite database, or compare table rows before and
 * after a restore. The provider has to be registered before the screen opens, and every restore
 * must start with Restore disabled and pass through a pick.
 */
package com.calretix.TimeLineV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class RecoveryTest extends AppTest {

    /** Stands in for the system's document picker: serves files of a folder by name. */
    public static class Documents extends ContentProvider {
        /**
         * The folder is rebuilt from the application's cache directory on every call, so the
         * provider and the tests resolve the same path. A URI's last segment names the file inside
         * it.
         */
        static File folder() {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "documents");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The folder is created first so that the first backup into an empty cache can create
            // its file.
            folder().mkdirs();
            // parseMode turns the picker's mode string into flags. Opening fails with
            // FileNotFoundException when the name is a directory or, for reading, when no such
            // file exists. The failure tests depend on both cases.
            return ParcelFileDescriptor.open(new File(folder(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // There is one row whose display name is the URI's last segment, so the screen's path
            // label shows the bare name that restore asserts.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready. Only openFile and query below do real
            // work, and the other overrides return fixed values.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static Uri document(String name) {
        return Uri.parse("content://documents/" + name);
    }

    /** Opens the backup screen from the list's menu. */
    static Recovery openRecovery(Line line) {
        // The authority matches document()'s URIs and is registered before the screen opens, so
        // its reads and writes reach Documents.
        Robolectric.setupContentProvider(Documents.class, "documents");
        return open(menu(line, R.id.menu_settings_bak));
    }

    /** Presses the button and answers the document picker it opens with the named document. */
    static void answerPicker(Recovery recovery, int button, String action, String name) {
        recovery.findViewById(button).performClick();
        Intent asked = shadowOf(recovery).getNextStartedActivity();
        // This fails the test if the button starts a picker with a different action.
        assertEquals(action, asked.getAction());
        // The chosen document comes back as the result's data, with RESULT_OK, on the same intent
        // the screen started.
        shadowOf(recovery).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(document(name)));
        idle();
    }

    /** Presses Backup and answers the picker with a new document of that name. */
    static void backup(Recovery recovery, String name) {
        answerPicker(recovery, R.id.buttonBackup, Intent.ACTION_CREATE_DOCUMENT, name);
    }

    /** Presses the open button and answers the picker with that document. */
    static void pick(Recovery recovery, String name) {
        answerPicker(recovery, R.id.imageButtonOpen, Intent.ACTION_OPEN_DOCUMENT, name);
    }

    /** Picks a document with the open button, then presses Restore and confirms. */
    static void restore(Recovery recovery, String name) {
        // Restore is off until a pick succeeds, so this checks that no earlier document carries
        // over into a new screen.
        assertFalse(recovery.findViewById(R.id.buttonRecovery).isEnabled());
        pick(recovery, name);
        assertEquals(name, ((TextView) recovery.findViewById(R.id.textViewPath)).getText().toString());
        recovery.findViewById(R.id.buttonRecovery).performClick();
        // Restore only proceeds after this confirmation dialog, which AddItemTest.confirm(true)
        // accepts.
        assertEquals(recovery.getString(R.string.sRecoveryQ),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        AddItemTest.confirm(true);
    }

    @Test
    public void backupCopiesTheAppsDatabaseIntoTheChosenDocument() throws Exception {
        Line line = open(launch());
        entry(2025, 3, 10, 8, 0, "Work", "blue", "1", "0", "kept");
        Recovery recovery = openRecovery(line);

        backup(recovery, "backup.db");

        // The copy is opened read-only from the provider's folder. A row count of 1 shows that it
        // holds exactly the single entry made above.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(new File(Documents.folder(), "backup.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = copy.rawQuery("SELECT itemNm, memo FROM TimeLineMemo", null);
        assertTrue(c.moveToNext());
        assertEquals("Work|kept", c.getString(0) + "|" + c.getString(1));
        assertEquals(1, c.getCount());
        copy.close();
        assertEquals(recovery.getString(R.string.sEndBackup), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreReplacesEntriesSettingsAndCategoriesAndTheListShowsThem() throws Exception {
        Line line = LineTest.openLine(launch());
        // At backup time there is one Work entry, item 3 is renamed Office, and the config holds
        // only CalViewYN|N. Everything changed after the backup must be undone by the restore.
        entry(day(-1), 8, "Work", "blue", "1", "0");
        sql("update TimeLineItem set itemNm = 'Office' where _id = 3");
        backup(openRecovery(line), "backup.db");
        sql("delete from TimeLineMemo");
        entry(day(-2), 8, "TV", "red", "1", "0");
        sql("update TimeLineItem set delYN = 'Y' where _id = 3");
        sql("insert into TimeLineConfig (key, data) values ('fontSize', '12')");
        Recovery recovery = openRecovery(line);

        restore(recovery, "backup.db");
        assertEquals(recovery.getString(R.string.sEndRecovery), ShadowToast.getTextOfLatestToast());
        // Counting the WebView's URLs before Close means listed only sees what the list sends
        // after the screen closes.
        int mark = urls(Line.webView).size();
        recovery.findViewById(R.id.buttonClose).performClick();

        List<String> entries = rows("SELECT _id, itemNm FROM TimeLineMemo");
        assertEquals(1, entries.size());
        assertTrue(entries.get(0), entries.get(0).endsWith("|Work"));
        // The fontSize row added after the backup is gone, so the config is replaced rather than
        // merged.
        assertEquals(List.of("CalViewYN|N"), rows("SELECT key, data FROM TimeLineConfig"));
        assertEquals(List.of("3|Office|N"), rows("SELECT _id, itemNm, delYN FROM TimeLineItem WHERE _id = 3"));
        assertEquals(6, rows("SELECT * FROM TimeLineItem").size());
        // The list, reloaded after Close, shows exactly the restored entry's _id, which is the
        // first field of its "id|name" row.
        assertEquals(List.of(entries.get(0).split("\\|")[0]), LineTest.listed(Line.webView, mark));
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void aFileWithNoEntriesShowsNodataAndChangesNothing() throws Exception {
        Line line = open(launch());
        // The backup is taken before any entry exists, so empty.db has no TimeLineMemo rows.
        backup(openRecovery(line), "empty.db");
        entry(2025, 3, 10, 8, 0, "Work", "blue", "1", "0", "kept");
        List<String> before = new ArrayList<>(rows("SELECT * FROM TimeLineMemo"));
        sql("update TimeLineItem set itemNm = 'Office' where _id = 3");
        Recovery recovery = openRecovery(line);

        restore(recovery, "empty.db");

        assertEquals(recovery.getString(R.string.sNodata), ShadowToast.getTextOfLatestToast());
        // An empty file leaves both the entries and the renamed category untouched.
        assertEquals(before, rows("SELECT * FROM TimeLineMemo"));
        assertEquals(List.of("Office"), rows("SELECT itemNm FROM TimeLineItem WHERE _id = 3"));
    }

    @Test
    public void aBackupThatCannotBeWrittenDoesNotReportFinished() throws Exception {
        Line line = open(launch());
        // A directory under the target name makes opening it for writing fail.
        new File(Documents.folder(), "folder.db").mkdirs();

        backup(openRecovery(line), "folder.db");

        // Only the absence of the success toast is checked, not which message appears instead.
        assertNotEquals(line.getString(R.string.sEndBackup), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickThatCannotBeCopiedLeavesRestoreOff() throws Exception {
        Line line = open(launch());
        Recovery recovery = openRecovery(line);
        backup(recovery, "backup.db");
        pick(recovery, "backup.db");
        // A readable pick enables Restore. The next pick shows that a failing one turns it off
        // again.
        assertTrue(recovery.findViewById(R.id.buttonRecovery).isEnabled());

        pick(recovery, "missing.db");

        assertFalse(recovery.findViewById(R.id.buttonRecovery).isEnabled());
    }

    @Test
    public void aRestoreThatFailsHalfwayKeepsTheCurrentData() throws Exception {
        Line line = open(launch());
        entry(2025, 3, 9, 8, 0, "TV", "red", "1", "0", "backed up");
        backup(openRecovery(line), "other.db");
        SQLiteDatabase other = SQLiteDatabase.openDatabase(new File(Documents.folder(), "other.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // The added column makes the copy's TimeLineConfig differ in shape from the app's table,
        // so the restore starts and then errors.
        other.execSQL("ALTER TABLE TimeLineConfig ADD COLUMN extra TEXT");
        other.close();
        entry(2025, 3, 10, 8, 0, "Work", "blue", "1", "0", "kept");
        // These snapshots, taken just before restoring, must match afterwards. This means no
        // partial change stays behind.
        List<String> memos = rows("SELECT * FROM TimeLineMemo");
        List<String> config = rows("SELECT * FROM TimeLineConfig");
        Recovery recovery = openRecovery(line);

        restore(recovery, "other.db");

        // The label text includes a trailing space.
        assertEquals("Recovery Error ", ((TextView) recovery.findViewById(R.id.textViewPath)).getText().toString());
        assertEquals(memos, rows("SELECT * FROM TimeLineMemo"));
        assertEquals(config, rows("SELECT * FROM TimeLineConfig"));
    }
}
