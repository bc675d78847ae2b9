/*
 * Each test opens the database through the shared db helper, so all of them work on the
 * application's own database file. The upgrade test first writes that file by hand at version 1,
 * so that opening ColorfulDB afterwards runs its upgrade on it.
 */
package notes.colorful;

import static notes.colorful.CardListActivityTest.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The rules under the screens: ids, order, search patterns, upgrade, darker colours. */
@RunWith(RobolectricTestRunner.class)
public class ColorfulDBTest {

	/**
	 * Column 1 holds the title in the cursors these tests read; the cursor is closed once its
	 * titles are collected.
	 */
	static List<String> titles(Cursor c) {
		List<String> titles = new ArrayList<>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			titles.add(c.getString(1));
		c.close();
		return titles;
	}

	@Test
	public void aSecondNoteWithTheSameDateIsRefused() {
		ColorfulDB db = db();
		// The overload without an id takes the date string third; the second call reuses it and
		// must return false, leaving only A.
		assertTrue(db.createEntry("A", "a", "01-01-2000 Sat, 10:00:00 AM", "#F5F5F5", "", "false", "2000-01-01 10:00:00", ""));
		assertFalse(db.createEntry("B", "b", "01-01-2000 Sat, 10:00:00 AM", "#F5F5F5", "", "false", "2000-01-01 10:00:01", ""));
		assertEquals(Arrays.asList("A"), titles(db.getInitCursor()));
	}

	@Test
	public void initCursorFollowsTheSortPreference() {
		ColorfulDB db = db();
		// Rows go in out of order; getInitCursor sorts by created date, ascending while no sort
		// preference is set.
		db.createEntry("1", "Middle", "", "1", "#F5F5F5", "", "false", "2000-01-02 10:00:00", "");
		db.createEntry("2", "First", "", "2", "#F5F5F5", "", "false", "2000-01-01 10:00:00", "");
		db.createEntry("3", "Last", "", "3", "#F5F5F5", "", "false", "2000-01-03 10:00:00", "");
		assertEquals(Arrays.asList("First", "Middle", "Last"), titles(db.getInitCursor()));
		Context context = RuntimeEnvironment.getApplication();
		// commit writes the preference synchronously, so the very next query already sees DESC.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sort", "DESC").commit();
		assertEquals(Arrays.asList("Last", "Middle", "First"), titles(db.getInitCursor()));
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sort", "ASC").commit();
		assertEquals(Arrays.asList("First", "Middle", "Last"), titles(db.getInitCursor()));
	}

	@Test
	public void searchMatchesDatePartsInOrder() {
		ColorfulDB db = db();
		db.createEntry("1", "Trip", "", "12-05-2020 Tue, 10:00:00 AM", "#F5F5F5", "", "false", "1", "");
		db.createEntry("2", "Swapped", "", "05-12-2020 Sat, 10:00:00 AM", "#F5F5F5", "", "false", "2", "");
		// Day, month and year must appear in that order: 12/05/2020 finds 12-05-2020 but not
		// 05-12-2020, while a lone year finds both.
		assertEquals(Arrays.asList("Trip"), titles(db.getSearch("12/05/2020")));
		assertEquals(Arrays.asList("Trip", "Swapped"), titles(db.getSearch("2020")));
		// A pattern ending in a slash, with no year after it, finds nothing.
		assertEquals(0, titles(db.getSearch("12/05/")).size());
	}

	@Test
	public void upgradeFromVersionOneKeepsRowsAndAddsTheBin() {
		Context context = RuntimeEnvironment.getApplication();
		// The table is made in the database's own file at version 1, with no image column, so
		// opening ColorfulDB next runs its upgrade.
		SQLiteDatabase old = context.openOrCreateDatabase(ColorfulDB.DATABASE_NAME, Context.MODE_PRIVATE, null);
		old.setVersion(1);
		old.execSQL("create table colorfultable(_id text primary key not null, title text, desc text, setdate text, color text, place text, secure text, createddate datetime)");
		old.execSQL("insert into colorfultable values('1', 'Kept', 'old', '1', '#F5F5F5', 'Home', 'false', '2000-01-01')");
		old.close();
		ColorfulDB db = db();
		Cursor c = db.getClick("1");
		c.moveToFirst();
		// The kept row reads back with null in column 7, the image slot in getClick's column
		// order, which the upgrade added.
		assertEquals(Arrays.asList("Kept", "Home", null), Arrays.asList(c.getString(1), c.getString(5), c.getString(7)));
		c.close();
		// An insert into the bin succeeds, so the upgrade also created the bin table.
		assertTrue(db.createEntryTrash("1", "Kept", "old", "1", "#F5F5F5", "Home", "false", "2000-01-01", ""));
		assertEquals(1, db.getCountTrash());
	}

	@Test
	public void sortDateKeepsAfternoonAfterMorning() {
		TimeZone zone = TimeZone.getDefault();
		// A zone where it is now 15:xx, which a 12-hour clock would write as 03
		int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset >= 0 ? "+" : "") + offset));
		try {
			// Characters 11 and 12 are the hour in a string laid out like the created dates above;
			// 16 is allowed in case the hour turns between setting the zone and reading the clock.
			String hour = Config.sortDate().substring(11, 13);
			assertTrue(hour, hour.equals("15") || hour.equals("16"));
		} finally {
			// The default zone is JVM-wide, so it is restored even when the assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void darkerColourLowersEachChannelByTwenty() {
		// Each two-digit channel loses 20: 0x60=96 becomes 76=0x4C, 0x7D=125 becomes 105=0x69,
		// 0x8B=139 becomes 119=0x77. An eight-digit input with a leading alpha pair also yields
		// six digits.
		assertEquals("#4C6977", Config.getDarkerColor("#607D8B"));
		assertEquals("#140115", Config.getDarkerColor("#FF141529"));
	}
}
