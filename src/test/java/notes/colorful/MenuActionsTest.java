/*
 * Colours are compared through toolbar backgrounds, which must be ColorDrawables, and the theme
 * test checks that a chosen colour reaches a freshly started list and the help screen as well. The
 * recovery test first writes old-format database files by hand, then runs the menu action twice to
 * show that notes already present are not copied again.
 */
package notes.colorful;

import static notes.colorful.CardListActivityTest.OLD;
import static notes.colorful.CardListActivityTest.menu;
import static notes.colorful.CardListActivityTest.start;
import static notes.colorful.CardListActivityTest.store;
import static notes.colorful.CardListActivityTest.titles;
import static notes.colorful.MainActivityTest.follow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Help, theme colour and recovery, from the notes list's menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {

	/**
	 * Fails with ClassCastException if the background is not a plain colour drawable.
	 */
	static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void helpListsItsSections() throws Exception {
		CardListActivity list = start();
		menu(list, R.id.action_help);
		HelpActivity help = follow(shadowOf(list).getNextStartedActivity());
		ListView sections = (ListView) help.findViewById(R.id.listViewDetails);
		assertEquals(3, sections.getAdapter().getCount());
		// The third section's title keeps its HTML bold tags in the adapter item.
		assertEquals("<b>Floating Note</b>", ((CardNoteDetails) sections.getAdapter().getItem(2)).getTitle());
		// With no theme chosen, the help toolbar uses #607D8B, the colour the list also starts
		// with.
		assertEquals(Color.parseColor("#607D8B"), color(help.findViewById(R.id.toolbarhelp)));
	}

	@Test
	public void themeColourReachesListAndHelpToolbars() throws Exception {
		CardListActivity list = start();
		assertEquals(Color.parseColor("#607D8B"), color(list.findViewById(R.id.toolbar)));
		menu(list, R.id.action_theme);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The expected colour comes from the same theme_colors array the dialog offers, at the
		// clicked index 1.
		int chosen = Color.parseColor(list.getResources().getStringArray(R.array.theme_colors)[1]);
		assertEquals(chosen, color(list.findViewById(R.id.toolbar)));
		// A newly started list keeps the chosen colour, so the choice outlives the activity that
		// made it.
		assertEquals(chosen, color(start().findViewById(R.id.toolbar)));
		menu(list, R.id.action_help);
		assertEquals(chosen, color(follow(shadowOf(list).getNextStartedActivity()).findViewById(R.id.toolbarhelp)));
	}

	/**
	 * Writes a version 1 table with seven columns and no created date into the named file; each
	 * title is Old plus the id's first two characters, so an id starting 05 gives Old 05.
	 */
	static void oldFile(String name, String... ids) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		db.setVersion(1);
		db.execSQL("create table colorfultable(_id text primary key not null, title text, desc text, setdate text, color text, place text, secure text)");
		for (String id : ids)
			db.execSQL("insert into colorfultable values(?, ?, 'old note', ?, '#F5F5F5', '', 'false')", new Object[] {id, "Old " + id.substring(0, 2), id});
		db.close();
	}

	@Test
	public void recoverCopiesOldNotesOnce() {
		store(OLD, "Current", "", "false");
		// OLD is already in the current database and also in the first old file; the count of 2
		// and the titles show only the 05 and 06 notes are copied.
		oldFile(ColorfulDBOld.DATABASE_NAME, OLD, "05-01-2000 Wed, 10:00:00 AM");
		oldFile(ColorfulDBNoDate.DATABASE_NAME, "06-01-2000 Thu, 10:00:00 AM");
		CardListActivity list = start();
		menu(list, R.id.action_recover);
		assertEquals("Recovered 2 notes", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Current", "Old 05", "Old 06"), titles(list));
		// A second run finds nothing new and leaves three notes.
		menu(list, R.id.action_recover);
		assertEquals("Recovered 0 notes", ShadowToast.getTextOfLatestToast());
		assertEquals(3, titles(list).size());
	}
}
