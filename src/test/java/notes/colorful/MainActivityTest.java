/*
 * Robolectric tests that open the note editor, MainActivity, from the list, from the read screen
 * or on its own, fill its fields, then check the saved database row or the screen started next.
 * Started intents become live activities through follow, which other test classes import too, and
 * menu actions go through action, which drains the main looper after each one. Saved notes are
 * read back through ColorfulDB cursors by column position.
 */
package notes.colorful;

import static notes.colorful.CardListActivityTest.db;
import static notes.colorful.CardListActivityTest.start;
import static notes.colorful.CardListActivityTest.text;
import static notes.colorful.CardListActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The editor: write, edit, read mode. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the screen the intent names, as the app's own start would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Intent intent) throws Exception {
		// The class comes from the intent's component, so only explicit intents can be followed;
		// the intent is passed on so the new activity sees its extras.
		T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Sets only the three text fields; lock box, colour and image are left as they are.
	 */
	static void fill(MainActivity editor, String title, String note, String place) {
		((TextView) editor.findViewById(R.id.editTitle)).setText(title);
		((TextView) editor.findViewById(R.id.editNote)).setText(note);
		((TextView) editor.findViewById(R.id.editPlace)).setText(place);
	}

	static void action(Activity activity, int id) {
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void writeSavesANewNoteWithColourPlaceAndImage() throws Exception {
		CardListActivity list = start();
		list.findViewById(R.id.buttonAdd).performClick();
		MainActivity editor = follow(shadowOf(list).getNextStartedActivity());
		fill(editor, "Shopping", "milk", "Market");
		action(editor, R.id.action_color);
		// The second colour in the picker is expected to be stored as #F44336.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		action(editor, R.id.action_image);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
		// No real picker runs; the result it would deliver is handed to onActivityResult with a
		// content URI, later stored as the image.
		shadowOf(editor).callOnActivityResult(MainActivity.PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/7")));
		action(editor, R.id.action_save);
		// Saving closes the editor and starts the list again, which is followed to see the new
		// card.
		assertTrue(editor.isFinishing());
		CardListActivity back = follow(shadowOf(editor).getNextStartedActivity());
		assertEquals(Arrays.asList("Shopping"), titles(back));

		Cursor c = db().getInitCursor();
		c.moveToFirst();
		assertEquals(Arrays.asList("Shopping", "milk", "#F44336", "Market", "false", "content://images/7"),
				Arrays.asList(c.getString(1), c.getString(2), c.getString(4), c.getString(5), c.getString(6), c.getString(8)));
		// For a new note the shown date in column 3 equals the id in column 0.
		assertEquals(c.getString(0), c.getString(3));
		c.close();
	}

	@Test
	public void emptyNoteIsNotSavedAndLockNeedsAPin() {
		MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
		CheckBox lock = (CheckBox) editor.findViewById(R.id.checkLock);
		// With no PIN set, the lock box does not stay checked.
		lock.setChecked(true);
		assertFalse(lock.isChecked());
		// With every field empty, saving only shows a toast, keeps the editor open and writes no
		// row.
		action(editor, R.id.action_save);
		assertEquals("Empty note not saved", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertEquals(0, db().getCount());
	}

	@Test
	public void editFromTheReadScreenChangesTheSameNote() throws Exception {
		CardListActivityTest.store(CardListActivityTest.OLD, "Draft", "", "false");
		CardListActivity list = start();
		// A PIN is set first, since the lock box checked below does not stay checked without one.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.action_pin));
		CardListActivityTest.type("1234");
		CardListActivityTest.list(list).getChildAt(0).performClick();
		ColorfulRead read = follow(shadowOf(list).getNextStartedActivity());
		action(read, R.id.action_edit);
		MainActivity editor = follow(shadowOf(read).getNextStartedActivity());
		// Edit from the read screen starts the editor prefilled with the same note.
		assertEquals("Draft", text(editor.getWindow().getDecorView(), R.id.editTitle));
		fill(editor, "Final", "done", "Desk");
		((CheckBox) editor.findViewById(R.id.checkLock)).setChecked(true);
		action(editor, R.id.action_save);

		ColorfulDB db = db();
		// Saving an edited note updates its row under the same id rather than adding one: the
		// count stays 1 and getClick by OLD returns the new title, note, place and lock flag.
		assertEquals(1, db.getCount());
		Cursor c = db.getClick(CardListActivityTest.OLD);
		c.moveToFirst();
		assertEquals(Arrays.asList("Final", "done", "Desk", "true"), Arrays.asList(c.getString(1), c.getString(2), c.getString(5), c.getString(6)));
		c.close();
	}

	@Test
	public void readModeFromTheEditorShowsTheFieldsAndReturns() throws Exception {
		MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
		fill(editor, "Idea", "text", "");
		// Read mode opens from unsaved editor text, marked as coming from the editor, and shows
		// the fields as typed.
		action(editor, R.id.action_read);
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals("editor", intent.getStringExtra("from"));
		ColorfulRead read = follow(intent);
		assertEquals("Idea", text(read.getWindow().getDecorView(), R.id.readName));
		assertEquals("text", text(read.getWindow().getDecorView(), R.id.readdesc));
		// Edit in a read screen that came from the editor just finishes it, returning to the open
		// editor, and starts nothing new.
		action(read, R.id.action_edit);
		assertTrue(read.isFinishing());
		assertEquals(null, shadowOf(read).getNextStartedActivity());
	}
}
