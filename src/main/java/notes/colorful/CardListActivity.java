package notes.colorful;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Document;

import java.util.ArrayList;

/**
 * Launcher screen: the saved notes as cards, or the binned ones. A tap reads a note, a long press
 * offers its options, and the menu holds the app-wide actions.
 */
public class CardListActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
	// Folders under external storage for saved files. PdfWriteRunnable and TxtWriteRunnable append
	// them as they are, so each keeps its leading separator.
	String pathpdf = "/ColorfulNote/PDF";
	String pathtxt = "/ColorfulNote/TXT";
	// The folder the toast puts before a saved file's name
	String dirpdf, dirtxt;
	ProgressDialog dialogthread;
	private ColorfulDB colorfulDB;
	private Toolbar toolbar;
	private TextView mTitle;
	private RecyclerView recyclerView;
	private ArrayList<Card> cards = new ArrayList<>();
	private ColorfulAdapter colorfulAdapter;
	private ColorfulAdapterTrash colorfulAdapterTrash;
	// True while the bin is shown instead of the notes
	private boolean bin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardlist_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		mTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
		mTitle.setText(Html.fromHtml(Config.colorful));
		setThemeColor();
		String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
		dirpdf = storage + pathpdf + "/";
		dirtxt = storage + pathtxt + "/";
		dialogthread = new ProgressDialog(this);
		dialogthread.setMessage("Saving...");
		colorfulDB = new ColorfulDB(this).open();
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Each card that comes on screen takes the tap and the long press
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(CardListActivity.this);
				view.setOnLongClickListener(CardListActivity.this);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});
		((EditText) findViewById(R.id.searchText)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCards(s.length() == 0 ? colorfulDB.getInitCursor() : colorfulDB.getSearch(s.toString()));
			}
		});
		reload();
	}

	@Override
	protected void onDestroy() {
		colorfulDB.close();
		super.onDestroy();
	}

	/**
	 * The stored preference string, null when absent.
	 */
	public static String getDef(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	private void putDef(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(key, value).apply();
	}

	/**
	 * Toolbar and status bar take the stored "statuscolor" the way HelpActivity does, and the
	 * default "#607D8B" (R.color.actionbar) when none is stored.
	 */
	private void setThemeColor() {
		String color = HelpActivity.getStatusDef(getApplicationContext());
		if (color == null)
			color = "#607D8B";
		toolbar.setBackgroundColor(Color.parseColor(color));
		getWindow().getDecorView().setBackgroundColor(Color.parseColor(Config.getDarkerColor(color)));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor(Config.getDarkerColor(color)));
		}
	}

	private void reload() {
		showCards(bin ? colorfulDB.getInitCursorTrash() : colorfulDB.getInitCursor());
	}

	/**
	 * Makes a Card of each row and closes the cursor. getSearch gives imgpath before createddate,
	 * getInitCursor after it, so imgpath is read by name.
	 */
	private void showCards(Cursor cursor) {
		cards = new ArrayList<>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
			cards.add(new Card(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(cursor.getColumnIndex(ColorfulDB.KEY_IMGPATH))));
		cursor.close();
		if (bin)
			recyclerView.setAdapter(colorfulAdapterTrash = new ColorfulAdapterTrash(this, cards));
		else
			recyclerView.setAdapter(colorfulAdapter = new ColorfulAdapter(this, cards));
	}

	private void showBin(boolean showBin) {
		bin = showBin;
		mTitle.setText(bin ? "Bin" : Html.fromHtml(Config.colorful));
		findViewById(R.id.searchText).setVisibility(bin ? View.GONE : View.VISIBLE);
		findViewById(R.id.buttonAdd).setVisibility(bin ? View.GONE : View.VISIBLE);
		reload();
	}

	@Override
	public void onBackPressed() {
		if (bin)
			showBin(false);
		else
			super.onBackPressed();
	}

	public void addNote(View v) {
		startActivity(new Intent(this, MainActivity.class));
		finish();
		overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	}

	/**
	 * An unlocked note opens at once, a locked one after its PIN; a binned one opens read-only.
	 */
	@Override
	public void onClick(View v) {
		final Card card = cards.get(recyclerView.getChildAdapterPosition(v));
		final String from = bin ? "bin" : "main";
		if (card.getSecure().equals("false")) {
			readNote(card, from);
		} else {
			final EditText input = pinField();
			final AlertDialog dialog = inputDialog("Enter PIN", input);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (input.getText().toString().equals(getDef("password", getApplicationContext()))) {
						dialog.dismiss();
						readNote(card, from);
					} else {
						input.startAnimation(AnimationUtils.loadAnimation(CardListActivity.this, R.anim.rotate));
						input.setText("");
						Toast.makeText(getApplicationContext(), "Wrong PIN", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * The extras ColorfulRead and SystemLevelView read.
	 */
	private Intent noteIntent(Class<?> target, Card card) {
		Intent i = new Intent(this, target);
		i.putExtra("NameRead", card.getLine1());
		i.putExtra("DescRead", card.getLine2());
		i.putExtra("kolorintentRead", card.getBackKolor());
		i.putExtra("id", card.getLineId());
		i.putExtra("secure", card.getSecure());
		i.putExtra("placeRead", card.getPlace());
		i.putExtra("imgpath", card.getImgViewItem());
		i.putExtra("dateRead", card.getLineDate());
		return i;
	}

	/**
	 * ColorfulRead goes back by starting this screen anew, so this one finishes.
	 */
	private void readNote(Card card, String from) {
		startActivity(noteIntent(ColorfulRead.class, card).putExtra("from", from));
		finish();
		overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	}

	@Override
	public boolean onLongClick(View v) {
		final int position = recyclerView.getChildAdapterPosition(v);
		final Card card = cards.get(position);
		new AlertDialog.Builder(this).setItems(bin ? R.array.bin_options : R.array.note_options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// Delete in the notes, Restore in the bin
					if (moveNote(card.getLineId(), !bin))
						removeCard(position);
					else
						Toast.makeText(getApplicationContext(), "A note with this id is already there", Toast.LENGTH_SHORT).show();
				} else if (bin) {
					colorfulDB.deleteRowTrash(card.getLineId());
					removeCard(position);
				} else if (which == 1 || which == 2) {
					saveFile(card, which == 1);
				} else if (which == 3) {
					startService(noteIntent(SystemLevelView.class, card));
				} else {
					showDetails(card);
				}
			}
		}).show();
		return true;
	}

	/**
	 * Copies the row with its _id into the other table, then deletes it where it was. getClick and
	 * getClickTrash give imgpath (7) before createddate (8).
	 */
	private boolean moveNote(String id, boolean toBin) {
		Cursor c = toBin ? colorfulDB.getClick(id) : colorfulDB.getClickTrash(id);
		boolean copied = c.moveToFirst() && (toBin
				? colorfulDB.createEntryTrash(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(8), c.getString(7))
				: colorfulDB.createEntry(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(8), c.getString(7)));
		c.close();
		if (copied && toBin)
			colorfulDB.deleteRow(id);
		else if (copied)
			colorfulDB.deleteRowTrash(id);
		return copied;
	}

	private void removeCard(int position) {
		if (bin)
			colorfulAdapterTrash.removeAt(position);
		else
			colorfulAdapter.removeAt(position);
	}

	EditText pinField() {
		EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		input.setHint("PIN");
		return input;
	}

	/**
	 * Shows a dialog around input. Its OK has no listener yet, so the caller sets one that
	 * decides when the dialog closes; Cancel just closes it.
	 */
	AlertDialog inputDialog(String title, EditText input) {
		return new AlertDialog.Builder(this).setTitle(title).setView(input).setPositiveButton("OK", null).setNegativeButton("Cancel", null).show();
	}

	/**
	 * Asks a file name, then writes the note off the UI thread through PdfRunnable or TxtRunnable.
	 */
	private void saveFile(final Card card, final boolean pdf) {
		final EditText input = new EditText(this);
		input.setHint("File name");
		final AlertDialog dialog = inputDialog(pdf ? "Save as PDF" : "Save as TXT", input);
		final DismissDialogListener pdfListener = new DismissDialogListener(this, dialog);
		final TxtDismissListener txtListener = new TxtDismissListener(this, dialog);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(pdf ? pdfListener : txtListener);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Runnable write;
				if (pdf) {
					pdfListener.userInput = input;
					pdfListener.document = new Document();
					pdfListener.title = card.getLine1();
					pdfListener.desc = card.getLine2();
					pdfListener.pdfplace = card.getPlace();
					pdfListener.date = card.getLineDate();
					write = new PdfRunnable(pdfListener);
				} else {
					txtListener.userInput = input;
					txtListener.name = card.getLine1();
					txtListener.desc = card.getLine2();
					txtListener.txtplace = card.getPlace();
					txtListener.txtdate = card.getLineDate();
					write = new TxtRunnable(txtListener);
				}
				dialog.dismiss();
				dialogthread.show();
				new Thread(write).start();
			}
		});
	}

	private void showDetails(Card card) {
		NoteDetailsArrayAdapter details = new NoteDetailsArrayAdapter(this, R.layout.details_list_item);
		details.add(new CardNoteDetails("Title", card.getLine1()));
		if (!card.getLine2().equals(""))
			details.add(new CardNoteDetails("Note", card.getLine2()));
		if (!card.getPlace().equals(""))
			details.add(new CardNoteDetails("Place", card.getPlace()));
		details.add(new CardNoteDetails("Date", card.getLineDate()));
		new AlertDialog.Builder(this).setTitle("Details").setAdapter(details, null).setPositiveButton("OK", null).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menumain, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_sort_desc || id == R.id.action_sort_asc) {
			putDef("sort", id == R.id.action_sort_desc ? "DESC" : "ASC");
			reload();
		} else if (id == R.id.action_pin) {
			setPin();
		} else if (id == R.id.action_mail_pin) {
			new MailPinDialog(this).run();
		} else if (id == R.id.action_bin) {
			showBin(true);
		} else if (id == R.id.action_empty_bin) {
			colorfulDB.deleteAllTrash();
			reload();
		} else if (id == R.id.action_theme) {
			chooseThemeColor();
		} else if (id == R.id.action_recover) {
			recoverNotes();
		} else if (id == R.id.action_help) {
			// HelpActivity goes back by starting this screen anew
			startActivity(new Intent(this, HelpActivity.class));
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void setPin() {
		final EditText input = pinField();
		final AlertDialog dialog = inputDialog("Set PIN", input);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (input.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "PIN is empty", Toast.LENGTH_SHORT).show();
				} else {
					putDef("password", input.getText().toString());
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "PIN saved", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void chooseThemeColor() {
		final String[] colors = getResources().getStringArray(R.array.theme_colors);
		new AlertDialog.Builder(this).setTitle("Theme colour").setItems(colors, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				putDef("statuscolor", colors[which]);
				setThemeColor();
			}
		}).show();
	}

	/**
	 * Copies the notes of the older files colorful.db and colorfulnote.db into the notes table.
	 * createEntry refuses an _id that is already there, so a second run adds nothing.
	 */
	private void recoverNotes() {
		ColorfulDBOld colorfulDBOld = new ColorfulDBOld(this).open();
		ColorfulDBNoDate colorfulDBNoDate = new ColorfulDBNoDate(this).open();
		int count = recover(colorfulDBOld.recoverDB()) + recover(colorfulDBNoDate.recoverDB());
		colorfulDBOld.close();
		colorfulDBNoDate.close();
		reload();
		Toast.makeText(getApplicationContext(), "Recovered " + count + " notes", Toast.LENGTH_SHORT).show();
	}

	private int recover(Cursor c) {
		int count = 0;
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			if (colorfulDB.createEntry(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), Config.sortDate(), ""))
				count++;
		c.close();
		return count;
	}
}
