/*
 * Shows one note read-only, with its text, place, date, image and colour taken from the launching
 * intent's extras into the fields below. In onCreate the toolbar, footer and window background are
 * painted with the note colour, or with the theme colour when the colour is the "#F5F5F5" marker,
 * and onResume repaints them on return. The "from" extra steers every exit: the toolbar arrow, the
 * back key and the edit menu item each check it. Tapping the image opens ImageLayout, and the edit
 * item can reopen the note in MainActivity.
 */
package notes.colorful;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ColorfulRead extends AppCompatActivity {
	/**
	 * Empty defaults let the equals checks below work when the intent carries no extras. The
	 * colour starts as the default-theme marker, which onResume can parse.
	 */
	String IDFromBack = "";
	String SecureFromBack = "";
	String NamefromBack = "";
	String DescfromBack = "";
	String PlacefromBack = "";
	String KolorfromBack = "#F5F5F5";
	String Datefromback = "";
	String ImageFromBack = "";
	/**
	 * Holds the "from" extra. "editor" makes every exit just finish, "main" lets the edit item
	 * open MainActivity, "bin" hides the edit item, and any other value sends the arrow and back
	 * key to a fresh card list.
	 */
	String From = "";
	private RelativeLayout readfooter;
	private ScrollView scrollDesc;
	private ImageView imgViewRead;
	private TextView tvReaddesc, tvReadloc,tvReaddate,tvReadName;
	private Toolbar toolbarRead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_layout);
		toolbarRead = (Toolbar) findViewById(R.id.toolbarRead);
		if (toolbarRead != null) {
			setSupportActionBar(toolbarRead);
			getSupportActionBar().setTitle("");
			TextView mTitle = (TextView) toolbarRead.findViewById(R.id.toolbarTitle);
			mTitle.setText("Read Mode");
			toolbarRead.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			toolbarRead.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// From the editor, finishing alone reveals that screen again; from anywhere
					// else the card list is started anew after finishing.
					if (From.equals("editor")) {
						ColorfulRead.this.finish();
						overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
					} else {
						finish();
						startActivity(new Intent(ColorfulRead.this, CardListActivity.class));
						overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
					}
				}
			});
		}
		AdView mAdView = (AdView) findViewById(R.id.adViewRead);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);


		scrollDesc = (ScrollView) findViewById(R.id.readScroll);
		imgViewRead = (ImageView) findViewById(R.id.imageViewRead);
		tvReaddesc = (TextView) findViewById(R.id.readdesc);
		tvReadloc = (TextView) findViewById(R.id.readlacation);
		tvReadloc.setSelected(true);
		tvReaddate = (TextView) findViewById(R.id.readdate);
		tvReadName = (TextView) findViewById(R.id.readName);
		// Alpha 0x20 gives the name strip a faint translucent black backing over the image.
		tvReadName.setBackgroundColor(Color.parseColor("#20000000"));
		readfooter = (RelativeLayout) findViewById(R.id.readrtHeader);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			NamefromBack = extras.getString("NameRead");
			DescfromBack = extras.getString("DescRead");
			KolorfromBack = extras.getString("kolorintentRead");
			// The id and secure fields keep their empty defaults when these extras are absent.
			if (extras.getString("id") != null)
				IDFromBack = extras.getString("id");
			// An empty colour is turned into the default marker, so the branch below and onResume
			// pick the theme colour.
			if (KolorfromBack.equals(""))
				KolorfromBack = "#F5F5F5";
			if (extras.getString("secure") != null)
				SecureFromBack = extras.getString("secure");
			PlacefromBack = extras.getString("placeRead");
			ImageFromBack = extras.getString("imgpath");
			From = extras.getString("from");
			// With no place, the location text, the map opener and its label are all hidden.
			if (PlacefromBack.length() == 0) {
				tvReadloc.setVisibility(View.GONE);
				findViewById(R.id.readlineropenmap).setVisibility(View.GONE);
				findViewById(R.id.readtvPlace).setVisibility(View.GONE);
			}
			Datefromback = extras.getString("dateRead");
			tvReaddesc.setText(DescfromBack);
			tvReadName.setText(NamefromBack);
			tvReadName.setSelected(true);
			tvReadloc.setText(PlacefromBack);
			tvReaddate.setText(Datefromback);
			changeImage();
			// The default marker uses the theme action-bar colour and a status colour darkened
			// from #607D8B, which Config turns into #4C6977. Only this branch gives the
			// description a translucent white (alpha 0x96) backing.
			if (KolorfromBack.equals("#F5F5F5")) {
				readfooter.setBackgroundColor(getResources().getColor(R.color.actionbar));
				toolbarRead.setBackgroundColor(getResources().getColor(R.color.actionbar));
				setStatusBarColor(Color.parseColor(Config.getDarkerColor("#607D8B")));
				scrollDesc.setBackgroundColor(Color.parseColor("#96FFFFFF"));
				// On Lollipop and later the system status bar itself is coloured; the decor view
				// is painted on every version.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Window window = getWindow();
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(Color.parseColor(Config.getDarkerColor("#607D8B")));
				}
			} else {
				readfooter.setBackgroundColor(Color.parseColor(KolorfromBack));
				toolbarRead.setBackgroundColor(Color.parseColor(KolorfromBack));
				setStatusBarColor(Color.parseColor(Config.getDarkerColor(KolorfromBack)));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Window window = getWindow();
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(Color.parseColor(Config.getDarkerColor(KolorfromBack)));
				}
			}
		}
		imgViewRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer opens only when there is a non-empty image path.
				if (ImageFromBack != null && !ImageFromBack.equals(""))
					startImageActivity();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menuread, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_edit) {
			// From the editor the edit item simply returns there; from "main" it hands every field
			// to MainActivity. Other sources do nothing.
			if (From.equals("editor")) {
				finish();
				overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			} else if (From.equals("main"))
				startMainActivity(IDFromBack, NamefromBack, DescfromBack, KolorfromBack, PlacefromBack, Datefromback, SecureFromBack, ImageFromBack);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key leaves, the same way the toolbar arrow does.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		if (From.equals("editor")) {
			finish();
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		} else {
			finish();
			startActivity(new Intent(this, CardListActivity.class));
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Paints the window's decor view, the backdrop behind the content, rather than the system
	 * status bar.
	 */
	public void setStatusBarColor(int color) {
		View view = getWindow().getDecorView();
		view.setBackgroundColor(color);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (From.equals("bin")) {
			MenuItem item = menu.findItem(R.id.action_edit);
			item.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// Repeats the toolbar and backdrop colouring from onCreate so they are right again after
		// returning from another screen.
		if (KolorfromBack.equals("#F5F5F5")) {
			if (toolbarRead != null)
				toolbarRead.setBackgroundColor(getResources().getColor(R.color.actionbar));
			setStatusBarColor(Color.parseColor(Config.getDarkerColor("#607D8B")));
		} else {
			if (toolbarRead != null)
				toolbarRead.setBackgroundColor(Color.parseColor(KolorfromBack));
			setStatusBarColor(Color.parseColor(Config.getDarkerColor(KolorfromBack)));
		}
		super.onResume();
	}

	private void changeImage() {
		// Glide shows the placeholder while loading and the same drawable if loading fails; a null
		// path decodes that drawable directly instead.
		if (ImageFromBack != null)
			Glide.with(getApplicationContext()).load(Uri.parse(ImageFromBack)).placeholder(R.drawable.bg_account_choosing).error(R.drawable.bg_account_choosing).animate(R.anim.abc_fade_in).into(imgViewRead);
		else
			imgViewRead.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_account_choosing));
	}

	public void goToMap(View v) {
		// The place is URI-encoded into a "loc:" maps query. The explicit class name routes it to
		// the Google Maps activity alone, and startActivity throws ActivityNotFoundException if
		// that app is absent.
		if (tvReadloc.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Place is Empty", Toast.LENGTH_SHORT).show();
		} else {
			String strUri = "http://maps.google.com/maps?q=loc:" + Uri.encode(tvReadloc.getText().toString());
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			startActivity(intent);
		}
	}

	/**
	 * Passes the fields under the key names used here, which differ from those read in onCreate,
	 * then finishes so the read view leaves the back stack.
	 */
	public void startMainActivity(String id, String name, String desc, String kolorintent, String place, String date, String secure, String imgpath) {
		Intent startNewActivityOpen = new Intent(this, MainActivity.class);
		startNewActivityOpen.putExtra("id", id);
		startNewActivityOpen.putExtra("Name", name);
		startNewActivityOpen.putExtra("Desc", desc);
		startNewActivityOpen.putExtra("kolorintent", kolorintent);
		startNewActivityOpen.putExtra("place", place);
		startNewActivityOpen.putExtra("Date", date);
		startNewActivityOpen.putExtra("secure", secure);
		startNewActivityOpen.putExtra("imgpath", imgpath);
		startActivity(startNewActivityOpen);
		finish();
		overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	}

	public void startImageActivity() {
		// Sends the image path and the title as shown on screen.
		Intent i = new Intent(this, ImageLayout.class);
		i.putExtra("imgpath", ImageFromBack);
		i.putExtra("title", tvReadName.getText().toString());
		startActivity(i);
	}
}
