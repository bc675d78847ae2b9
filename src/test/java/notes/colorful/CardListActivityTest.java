/*
 * Robolectric tests that drive the notes list screen and the read screen it opens, against the
 * database the app itself reaches through ColorfulDB. Each test seeds rows with store or
 * createEntry before start builds the activity, then acts through the helpers here, which the
 * other test classes import too. Every helper that clicks or selects ends by draining the main
 * looper, so work the app posts (list refreshes, dialogs, started intents) has run before the next
 * assertion. Cards are read back by position, so expected lists follow the screen's current sort
 * order.
 */
package notes.colorful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {
	/**
	 * Ids double as the shown date in a day-month-year form; OLD and NEWER differ only in the day,
	 * so store gives them created dates 2000-01-01 and 2000-01-02, and ascending order puts OLD
	 * first.
	 */
	static final String OLD = "01-01-2000 Sat, 10:00:00 AM";
	static final String NEWER = "02-01-2000 Sun, 10:00:00 AM";
	/** Today's day of the month, in January 2000: not today. */
	static final String SAME_DAY_IN_2000 = Config.getNow().substring(0, 2) + OLD.substring(2);

	/**
	 * setup runs create, start and resume; the idle afterwards lets the list finish loading what
	 * the database held at that moment, which is why tests seed rows first.
	 */
	static CardListActivity start() {
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Opens ColorfulDB on the same application context the activities use, so rows written here
	 * are the rows the screens read.
	 */
	static ColorfulDB db() {
		return new ColorfulDB(RuntimeEnvironment.getApplication()).open();
	}

	/**
	 * The id is stored as both key and shown date, and the created date is rebuilt from it: for
	 * "03-02-2001 Sat, ..." characters 3-4 and 0-1 give 2000-02-03, the year always being 2000.
	 * The description is always "desc of " plus the title, and the image is empty.
	 */
	static void store(String id, String title, String place, String secure) {
		ColorfulDB db = db();
		db.createEntry(id, title, "desc of " + title, id, "#F5F5F5", place, secure, "2000-" + id.substring(3, 5) + "-" + id.substring(0, 2), "");
		db.close();
	}

	static RecyclerView list(CardListActivity activity) {
		return (RecyclerView) activity.findViewById(R.id.recyclerView);
	}

	/**
	 * Assumes the view with that id is a TextView; a missing id fails with a NullPointerException
	 * rather than an assertion.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Idles first because search edits and menu actions refresh the adapter through posted work;
	 * only cards the RecyclerView has laid out as children are read.
	 */
	static List<String> titles(CardListActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list(activity).getChildCount(); i++)
			titles.add(text(list(activity).getChildAt(i), R.id.line1));
		return titles;
	}

	/**
	 * Calls the options handler directly with a RoboMenuItem that holds only the id, without
	 * opening any menu.
	 */
	static void menu(CardListActivity activity, int id) {
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses the card at position and picks an option of the dialog. */
	static void option(CardListActivity activity, int position, String option) {
		// The long press is expected to open an AlertDialog of labels; picking by label keeps the
		// tests independent of item order.
		list(activity).getChildAt(position).performLongClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(option));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fills the latest dialog's custom view, which must be a TextView, and presses its positive
	 * button; the dialog is returned so a caller can check whether it closed.
	 */
	static AlertDialog type(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void listShowsNotesAndTapOpensReadScreen() {
		store(OLD, "First", "", "false");
		store(NEWER, "Second", "Market", "false");
		CardListActivity activity = start();
		assertEquals("Colorful Note", text(activity.getWindow().getDecorView(), R.id.toolbarTitle));
		// Ascending order by created date applies while no sort is chosen: First has 2000-01-01,
		// Second 2000-01-02.
		assertEquals(Arrays.asList("First", "Second"), titles(activity));
		list(activity).getChildAt(1).performClick();
		Intent read = shadowOf(activity).getNextStartedActivity();
		// The read screen learns where it was opened from through the from extra: main here, bin
		// and editor in other tests.
		assertEquals("main", read.getStringExtra("from"));
		// A new ColorfulRead is built from the started intent alone, showing that its extras carry
		// title, description and place.
		ColorfulRead readScreen = Robolectric.buildActivity(ColorfulRead.class, read).setup().get();
		assertEquals("Second", text(readScreen.getWindow().getDecorView(), R.id.readName));
		assertEquals("desc of Second", text(readScreen.getWindow().getDecorView(), R.id.readdesc));
		assertEquals("Market", text(readScreen.getWindow().getDecorView(), R.id.readlacation));
	}

	@Test
	public void readScreenWithoutExtrasLeavesOnlyOnBack() {
		ColorfulRead read = Robolectric.buildActivity(ColorfulRead.class).setup().get();
		// Keys other than back leave the screen open, even when it was started with no extras at
		// all.
		read.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(read.isFinishing());
		read.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(read.isFinishing());
	}

	@Test
	public void readScreenOpensMapAndFullScreenImage() throws Exception {
		// A real 8x8 PNG is written to the cache dir so Glide has a decodable file behind the
		// stored file URI.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		ColorfulDB db = db();
		db.createEntry(OLD, "Trip", "desc", OLD, "#3F51B5", "Paris", "false", "2000-01-01", Uri.fromFile(png).toString());
		CardListActivity activity = start();
		list(activity).getChildAt(0).performClick();
		ColorfulRead read = MainActivityTest.follow(shadowOf(activity).getNextStartedActivity());
		read.findViewById(R.id.readlineropenmap).performClick();
		// The map intent's data is a maps query built from the place after loc:, here Paris.
		assertEquals("http://maps.google.com/maps?q=loc:Paris", shadowOf(read).getNextStartedActivity().getDataString());
		read.findViewById(R.id.imageViewRead).performClick();
		ImageLayout image = MainActivityTest.follow(shadowOf(read).getNextStartedActivity());
		assertEquals("Trip", text(image.getWindow().getDecorView(), R.id.imageName));
		ImageView view = (ImageView) image.findViewById(R.id.imageEnhance);
		// Glide delivers the image asynchronously, so the loop alternates draining the main looper
		// with short sleeps, at most 100 rounds of 20 ms, stopping once a GlideDrawable is set.
		for (int i = 0; i < 100 && !(view.getDrawable() instanceof GlideDrawable); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(view.getDrawable() instanceof GlideDrawable);
		image.findViewById(R.id.fabClose).performClick();
		assertTrue(image.isFinishing());
	}

	@Test
	public void cardsShowTodayAndHideLockedNotes() {
		// Both notes get today's day number; the locked one's created date is 2000-01-day and the
		// fresh one's uses the current month, so their order shifts with the month and the cards
		// are matched by title instead of position.
		String today = Config.getNow();
		store(today, "Fresh", "", "false");
		store(SAME_DAY_IN_2000, "Locked", "", "true");
		RecyclerView list = list(start());
		View[] cards = {list.getChildAt(0), list.getChildAt(1)};
		View fresh = text(cards[0], R.id.line1).equals("Fresh") ? cards[0] : cards[1];
		View locked = fresh == cards[0] ? cards[1] : cards[0];
		// Only today's note shows Today plus the part after the first comma: for a now string
		// shaped like OLD that is " 10:00:00 AM", giving "Today 10:00:00 AM". The locked note,
		// dated in 2000, keeps its full stored date.
		assertEquals("Today" + today.split(",")[1], text(fresh, R.id.lineDate));
		assertEquals(SAME_DAY_IN_2000, text(locked, R.id.lineDate));
		// A locked card shows its lock icon and hides both text lines; an unlocked card hides the
		// icon.
		assertEquals(View.VISIBLE, locked.findViewById(R.id.imageViewLocked).getVisibility());
		assertEquals(View.GONE, locked.findViewById(R.id.line1).getVisibility());
		assertEquals(View.GONE, locked.findViewById(R.id.line2).getVisibility());
		assertEquals(View.GONE, fresh.findViewById(R.id.imageViewLocked).getVisibility());
	}

	@Test
	public void sortMenuOrdersAndKeepsTheOrder() {
		store(OLD, "Old", "", "false");
		store(NEWER, "New", "", "false");
		CardListActivity activity = start();
		menu(activity, R.id.action_sort_desc);
		assertEquals(Arrays.asList("New", "Old"), titles(activity));
		// A second start builds a new activity that still lists New first, so the chosen order
		// outlives the activity that set it.
		assertEquals(Arrays.asList("New", "Old"), titles(start()));
		menu(activity, R.id.action_sort_asc);
		assertEquals(Arrays.asList("Old", "New"), titles(activity));
	}

	@Test
	public void searchShowsMatchingNotes() {
		store(OLD, "Shopping", "", "false");
		store(NEWER, "Work", "Office", "false");
		store("03-02-2001 Sat, 10:00:00 AM", "Trip", "", "false");
		CardListActivity activity = start();
		TextView search = (TextView) activity.findViewById(R.id.searchText);
		// Lowercase offi finds Work through its place Office, so search covers the place and
		// matches regardless of letter case here.
		search.setText("offi");
		assertEquals(Arrays.asList("Work"), titles(activity));
		// Slashes in the query match the dashes of the stored id 03-02-2001.
		search.setText("03/02/2001");
		assertEquals(Arrays.asList("Trip"), titles(activity));
		search.setText("nothing like it");
		assertEquals(0, titles(activity).size());
		// Clearing the search brings every note back.
		search.setText("");
		assertEquals(3, titles(activity).size());
	}

	@Test
	public void pinIsSetAndOpensOnlyTheLockedNote() {
		store(OLD, "Secret", "", "true");
		CardListActivity activity = start();
		menu(activity, R.id.action_pin);
		// An empty PIN is rejected with a toast and stores no password.
		AlertDialog dialog = type("");
		assertEquals("PIN is empty", ShadowToast.getTextOfLatestToast());
		assertNull(CardListActivity.getDef("password", activity));
		type("1234");
		assertFalse(dialog.isShowing());
		assertEquals("1234", CardListActivity.getDef("password", activity));

		// Tapping a locked card asks for the PIN first; a wrong one starts nothing, the right one
		// opens the read screen for that note.
		list(activity).getChildAt(0).performClick();
		type("9999");
		assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		type("1234");
		assertEquals("Secret", shadowOf(activity).getNextStartedActivity().getStringExtra("NameRead"));

		// In the bin too, a locked note opens only with its PIN
		option(activity, 0, "Delete");
		menu(activity, R.id.action_bin);
		list(activity).getChildAt(0).performClick();
		type("9999");
		assertNull(shadowOf(activity).getNextStartedActivity());
		type("1234");
		assertEquals("bin", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
	}

	@Test
	public void mailPinStartsChooserOnlyForTheRightPin() {
		CardListActivity activity = start();
		menu(activity, R.id.action_pin);
		// A PIN is set first so there is one to mail.
		type("1234");
		menu(activity, R.id.action_mail_pin);
		// The field is captured before typing so its cleared text and hint can be checked after
		// the wrong PIN.
		TextView field = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		type("1111");
		assertEquals("", field.getText().toString());
		assertEquals("Wrong PIN", field.getHint().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		type("1234");
		// The right PIN starts a chooser wrapping the mail intent, whose subject carries the PIN.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Colorful Note PIN:1234", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void detailsListTheNoteWithTitleFirst() {
		store(OLD, "Shopping", "", "false");
		// Details opens a dialog backed by an adapter of CardNoteDetails rows: title, then
		// description, then the stored date.
		option(start(), 0, "Details");
		android.widget.Adapter rows = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
		assertEquals(3, rows.getCount());
		assertEquals("Title", ((CardNoteDetails) rows.getItem(0)).getTitle());
		assertEquals("Shopping", ((CardNoteDetails) rows.getItem(0)).getValue());
		assertEquals("desc of Shopping", ((CardNoteDetails) rows.getItem(1)).getValue());
		assertEquals(OLD, ((CardNoteDetails) rows.getItem(2)).getValue());
	}
}
