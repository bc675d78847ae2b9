/*
 * Notes move from the main table to the bin and back, checked through getClick and getClickTrash
 * as well as on screen. The save helper runs a PDF or TXT export, waits for its progress dialog to
 * close, then checks the file under external storage against the last toast. The floating-note
 * test builds the started service by hand to inspect the window it adds and later removes.
 */
package notes.colorful;

import static notes.colorful.CardListActivityTest.NEWER;
import static notes.colorful.CardListActivityTest.OLD;
import static notes.colorful.CardListActivityTest.SAME_DAY_IN_2000;
import static notes.colorful.CardListActivityTest.db;
import static notes.colorful.CardListActivityTest.list;
import static notes.colorful.CardListActivityTest.menu;
import static notes.colorful.CardListActivityTest.option;
import static notes.colorful.CardListActivityTest.start;
import static notes.colorful.CardListActivityTest.store;
import static notes.colorful.CardListActivityTest.text;
import static notes.colorful.CardListActivityTest.titles;
import static notes.colorful.CardListActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The long-press options of a card, and the bin. */
@RunWith(RobolectricTestRunner.class)
public class NoteOptionsTest {

	/**
	 * Reads the row count and closes the cursor, so callers can pass a fresh query inline.
	 */
	static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void deleteMovesTheNoteToTheBinAndRestoreBringsItBack() {
		ColorfulDB db = db();
		// Every column gets a distinct value so the restore check can see none is lost; the shown
		// date differs from the id.
		db.createEntry(OLD, "Keep", "note", SAME_DAY_IN_2000, "#F44336", "Home", "false", "2000-01-01", "content://img/1");
		store(NEWER, "Other", "", "false");
		CardListActivity activity = start();
		option(activity, 0, "Delete");
		assertEquals(Arrays.asList("Other"), titles(activity));
		// Delete moves the row: it is gone from the main table and present once in the bin.
		assertEquals(0, count(db.getClick(OLD)));
		assertEquals(1, count(db.getClickTrash(OLD)));

		menu(activity, R.id.action_bin);
		assertEquals(Arrays.asList("Keep"), titles(activity));
		// In the bin the card shows the stored date in full.
		assertEquals(SAME_DAY_IN_2000, text(list(activity).getChildAt(0), R.id.lineDate));
		list(activity).getChildAt(0).performClick();
		assertEquals("bin", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
		// Restore empties the bin and writes back all nine columns unchanged, with the image in
		// column 7 and the created date in column 8.
		option(activity, 0, "Restore");
		assertEquals(0, titles(activity).size());
		assertEquals(0, db.getCountTrash());
		Cursor c = db.getClick(OLD);
		c.moveToFirst();
		assertEquals(Arrays.asList(OLD, "Keep", "note", SAME_DAY_IN_2000, "#F44336", "Home", "false", "content://img/1", "2000-01-01"),
				Arrays.asList(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
		c.close();
		// Back from the bin shows the main list again, Keep before Other by created date.
		activity.onBackPressed();
		assertEquals(Arrays.asList("Keep", "Other"), titles(activity));
	}

	@Test
	public void binDeletesForGoodAndEmpties() {
		store(OLD, "One", "", "false");
		store(NEWER, "Two", "", "false");
		store("03-01-2000 Mon, 10:00:00 AM", "Three", "", "false");
		CardListActivity activity = start();
		// Both deletes take position 0: the first moves One, after which Two is on top and goes
		// too, leaving Three.
		option(activity, 0, "Delete");
		option(activity, 0, "Delete");
		menu(activity, R.id.action_bin);
		// In the bin One precedes Two, so deleting position 0 for good removes One.
		option(activity, 0, "Delete for good");
		assertEquals(Arrays.asList("Two"), titles(activity));
		ColorfulDB db = db();
		assertEquals(1, db.getCountTrash());
		// Emptying the bin leaves the main table alone, where Three remains.
		menu(activity, R.id.action_empty_bin);
		assertEquals(0, titles(activity).size());
		assertEquals(0, db.getCountTrash());
		assertEquals(1, db.getCount());
	}

	static File save(String place, String option, String name) throws Exception {
		ColorfulDB db = db();
		db.createEntry(OLD, "Shopping", "note text", OLD, "#F5F5F5", place, "false", "2000-01-01", "");
		CardListActivity activity = start();
		option(activity, 0, option);
		type(name);
		// Waits while the dialogthread dialog is showing, at most 50 rounds of 20 ms, draining the
		// main looper each time.
		for (int i = 0; i < 50 && activity.dialogthread.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The file is expected under external storage in pathpdf or pathtxt, named after the typed
		// name with the matching extension.
		boolean pdf = option.endsWith("PDF");
		File file = new File(Environment.getExternalStorageDirectory() + (pdf ? activity.pathpdf : activity.pathtxt), name + (pdf ? ".pdf" : ".txt"));
		// The last toast must name that path, with a Not saved: prefix exactly when no file is
		// there.
		assertEquals((file.exists() ? "" : "Not saved: ") + file.getPath(), ShadowToast.getTextOfLatestToast());
		return file;
	}

	@Test
	public void aFileThatCannotBeMadeIsNotShownAsSaved() throws Exception {
		// A slash in the name points into a folder the test never creates, so neither format may
		// produce a file.
		assertFalse(save("", "Save as PDF", "no/folder").exists());
		assertFalse(save("", "Save as TXT", "no/folder").exists());
	}

	@Test
	public void saveAsPdfWritesTheNote() throws Exception {
		File pdf = save("Market", "Save as PDF", "list");
		// ISO-8859-1 maps each byte to one char, so the header can be checked as text.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
		// Page 1 is read back as text so the labelled fields can be checked.
		String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
		assertTrue(text, text.contains("Note Title:Shopping") && text.contains("Location:Market") && text.contains("Created On:" + OLD));
	}

	@Test
	public void saveAsTxtWritesTheNote() throws Exception {
		File txt = save("Market", "Save as TXT", "list");
		// The TXT file holds labelled fields separated by blank lines, with the date last.
		assertEquals("Note Title: Shopping\n\nNote: note text\n\nLocation: Market\n\nCreated On:" + OLD, new String(Files.readAllBytes(txt.toPath())));
	}

	@Test
	public void saveAsTxtLeavesOutAnEmptyPlace() throws Exception {
		File txt = save("", "Save as TXT", "noplace");
		// With an empty place the Location line and its blank line are left out.
		assertEquals("Note Title: Shopping\n\nNote: note text\n\nCreated On:" + OLD, new String(Files.readAllBytes(txt.toPath())));
	}

	@Test
	public void floatingNoteShowsClosesAndEdits() {
		store(SAME_DAY_IN_2000, "Float", "", "false");
		CardListActivity activity = start();
		option(activity, 0, "Floating note");
		// Floating note starts a service, not an activity; the test builds SystemLevelView from
		// that intent and runs onStartCommand once.
		Intent intent = shadowOf(activity).getNextStartedService();
		ServiceController<SystemLevelView> service = Robolectric.buildService(SystemLevelView.class, intent).create().startCommand(0, 1);
		ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
		int before = windows.getViews().size();
		// The floating window is taken as the last view the shadow window manager holds.
		View window = windows.getViews().get(before - 1);
		assertEquals("Float", text(window, R.id.tvTitleSystem));
		assertEquals("desc of Float", text(window, R.id.tvSystemlevel));
		assertEquals(SAME_DAY_IN_2000, text(window, R.id.dateSystem));
		// A sticky restart's null intent leaves the window as it is
		service.get().onStartCommand(null, 0, 2);
		assertEquals("Float", text(window, R.id.tvTitleSystem));

		// The edit button starts MainActivity from the service with the note's id as extra.
		window.findViewById(R.id.fabSystemlevelEdit).performClick();
		Intent edit = shadowOf(service.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(SAME_DAY_IN_2000, edit.getStringExtra("id"));
		// Close stops the service itself; destroying it then removes the window, bringing the
		// count back down by one.
		window.findViewById(R.id.fabCloseSystemlevel).performClick();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		assertEquals(before - 1, windows.getViews().size());
		assertTrue(!windows.getViews().contains(window));
	}
}
