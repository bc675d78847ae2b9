/*
 * Shows a fixed help screen: onCreate fills a non-clickable list with bold-titled entries through
 * NoteDetailsArrayAdapter. The toolbar and window backdrop take their colour from the
 * "statuscolor" shared preference, or from the theme defaults when it is unset. onCreate and
 * onResume both use checkStatusSP to pick the branch and getStatusDef to supply the colour. The
 * toolbar arrow and the back key both start the card list, finish, and play the same fade and
 * slide animation.
 */
package notes.colorful;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HelpActivity extends AppCompatActivity {
	private Toolbar toolbarhelp;
	private ListView listViewDetails;
	private NoteDetailsArrayAdapter noteDetailsArrayAdapter;
	Typeface robolight, robothin, robonormal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		toolbarhelp = (Toolbar) findViewById(R.id.toolbarhelp);
		if (toolbarhelp != null) {
			setSupportActionBar(toolbarhelp);
			getSupportActionBar().setTitle("");
			TextView mTitle = (TextView) toolbarhelp.findViewById(R.id.toolbarTitle);
			mTitle.setText("Help");
			toolbarhelp.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			toolbarhelp.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(HelpActivity.this, CardListActivity.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
				}
			});
		}
		// When no colour has been saved the theme action-bar colour is used; otherwise the saved
		// colour and a shade darkened from it by Config.
		if (checkStatusSP(getApplicationContext())) {
			toolbarhelp.setBackgroundColor(getResources().getColor(R.color.actionbar));
			setStatusBarColor(Color.parseColor(Config.getDarkerColor("#607D8B")));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(Config.getDarkerColor("#607D8B")));
			}
		} else {
			toolbarhelp.setBackgroundColor(Color.parseColor(getStatusDef(getApplicationContext())));
			setStatusBarColor(Color.parseColor(Config.getDarkerColor(getStatusDef(getApplicationContext()))));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(Config.getDarkerColor(getStatusDef(getApplicationContext()))));
			}
		}
		robolight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		robothin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		robonormal = Typeface.createFromAsset(getAssets(), "roboto.ttf");

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.helpRelative);
		// Opaque dark grey behind the list.
		relativeLayout.setBackgroundColor(Color.parseColor("#ff303030"));
		listViewDetails = (ListView) findViewById(R.id.listViewDetails);
		noteDetailsArrayAdapter = new NoteDetailsArrayAdapter(getApplicationContext(), R.layout.details_list_item);
		// LinkedHashMap keeps insertion order, so the rows appear as General, Main Layout,
		// Floating Note. A repeated title would replace the earlier entry's text and keep its
		// place.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Titles and bodies carry HTML tags that the adapter renders through Html.fromHtml.
		String general = "<b>General</b>";
		String floating = "<b>Floating Note</b>";
		String noteGen = "<b>Colorful Note</b> is a notepad app,here you can store any number of notes.\nAnd Choose your favorite color as note background.\nHold note in main layout for option related to note(Includes Save Note as PDF or TXT,Delete and so on).";
		String mainLayout = "Don't scroll notes very fast in main layout, notes may get overlap each other.";
		String floatnote = "<b>Floating Note</b> is a experimental feature, It uses permission SYSTEM_ALERT_WINDOW. After activating this feature you can view note in a separate window, window appears on top of any app.";
		map.put(general, noteGen);
		map.put("<b>Main Layout</b>", mainLayout);
		map.put(floating, floatnote);
		Set<Entry<String, String>> set = map.entrySet();
		Iterator<Entry<String, String>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Entry<String, String> mentry = iterator.next();
			CardNoteDetails cardNoteDetails = new CardNoteDetails(mentry.getKey(), mentry.getValue());
			noteDetailsArrayAdapter.add(cardNoteDetails);
		}
		listViewDetails.setClickable(false);
		listViewDetails.setAdapter(noteDetailsArrayAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves for the card list the same way the toolbar arrow does.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		Intent i = new Intent(this, CardListActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
		// Returned after the card list has already been started and this activity finished.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true when "statuscolor" is absent, which means the default theme should be used, so
	 * a true result picks the default branch.
	 */
	public Boolean checkStatusSP(Context context) {
		if (PreferenceManager.getDefaultSharedPreferences(context).contains("statuscolor"))
			return false;
		else
			return true;
	}

	public void setStatusBarColor(int color) {
		View view = getWindow().getDecorView();
		view.setBackgroundColor(color);
	}

	public static String getStatusDef(Context context) {
		// Returns null when nothing is stored, so callers use it only after checkStatusSP has
		// returned false.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("statuscolor", null);
	}

	@Override
	protected void onResume() {
		// Reads the preference again, so a colour changed on another screen shows when this one
		// returns.
		if (checkStatusSP(getApplicationContext())) {
			toolbarhelp.setBackgroundColor(getResources().getColor(R.color.actionbar));
			setStatusBarColor(Color.parseColor(Config.getDarkerColor("#607D8B")));
		} else {
			toolbarhelp.setBackgroundColor(Color.parseColor(getStatusDef(getApplicationContext())));
			setStatusBarColor(Color.parseColor(Config.getDarkerColor(getStatusDef(getApplicationContext()))));
		}
		super.onResume();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);


	}
}
