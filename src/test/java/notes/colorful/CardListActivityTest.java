package notes.colorful;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

	static CardListActivity start() {
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void store(String id, String title, String created, String secure) {
		ColorfulDB db = new ColorfulDB(RuntimeEnvironment.getApplication()).open();
		db.createEntry(id, title, "desc of " + title, id, "#F5F5F5", "", secure, created, "");
		db.close();
	}

	@Test
	public void listShowsNotesAndTapOpensReadScreen() {
		store("01-01-2020 Wed, 10:00:00 AM", "First", "2020-01-01 10:00:00", "false");
		store("02-01-2020 Thu, 10:00:00 AM", "Second", "2020-01-02 10:00:00", "false");
		CardListActivity activity = start();
		assertEquals("Colorful Note", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
		assertEquals(2, list.getChildCount());
		assertEquals("First", ((TextView) list.getChildAt(0).findViewById(R.id.line1)).getText().toString());
		list.getChildAt(1).performClick();
		Intent read = shadowOf(activity).getNextStartedActivity();
		assertEquals(ColorfulRead.class.getName(), read.getComponent().getClassName());
		assertEquals("Second", read.getStringExtra("NameRead"));
		assertEquals("main", read.getStringExtra("from"));
	}
}
