package notes.colorful;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The app's start on this host: Robolectric creates CardListActivity as the launcher does, runs
 * the steps given in -Dsteps (separated by ";"), prints what the screen shows and saves it as
 * target/start/screen.png. Notes, settings and saved files are kept in target/start between runs.
 * Steps: tap N, hold N (long-press card N), menu TITLE, choose ITEM (in the dialog's list),
 * type TEXT (into the dialog's field), ok, cancel, set VIEWID TEXT, click VIEWID, image URI, back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	private final File home = new File("target/start");
	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private ActivityController<? extends Activity> screen;
	private ServiceController<? extends Service> floating;
	private CharSequence toast;

	@Test
	public void start() throws Exception {
		File databases = app.getDatabasePath(ColorfulDB.DATABASE_NAME).getParentFile();
		copy(new File(home, "databases"), databases);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Properties saved = new Properties();
		if (new File(home, "prefs.properties").exists())
			saved.load(new FileInputStream(new File(home, "prefs.properties")));
		for (String key : saved.stringPropertyNames())
			prefs.edit().putString(key, saved.getProperty(key)).commit();

		screen = Robolectric.buildActivity(CardListActivity.class).setup();
		for (String step : System.getProperty("steps", "").split(";"))
			if (!step.trim().isEmpty())
				run(step.trim());
		settle();
		print();

		Properties keep = new Properties();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet())
			keep.setProperty(e.getKey(), String.valueOf(e.getValue()));
		keep.store(new FileOutputStream(new File(home, "prefs.properties")), null);
		screen.pause().stop().destroy();
		copy(databases, new File(home, "databases"));
		copy(Environment.getExternalStorageDirectory(), new File(home, "sdcard"));
	}

	private void run(String step) throws Exception {
		System.out.println("> " + step);
		String[] w = step.split(" ", 2);
		String arg = w.length > 1 ? w[1] : "";
		Activity activity = screen.get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (w[0].equals("tap") || w[0].equals("hold")) {
			View card = ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(Integer.parseInt(arg) - 1);
			if (w[0].equals("tap")) card.performClick(); else card.performLongClick();
		} else if (w[0].equals("menu")) {
			activity.onOptionsItemSelected(findMenuItem(root(), arg));
		} else if (w[0].equals("choose")) {
			Adapter items = shadowOf(dialog).getAdapter();
			for (int i = 0; i < items.getCount(); i++)
				if (items.getItem(i).toString().equals(arg)) shadowOf(dialog).clickOnItem(i);
		} else if (w[0].equals("type")) {
			((EditText) shadowOf(dialog).getView()).setText(arg);
		} else if (w[0].equals("ok") || w[0].equals("cancel")) {
			dialog.getButton(w[0].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		} else if (w[0].equals("set")) {
			String[] v = arg.split(" ", 2);
			((TextView) root().findViewById(id(v[0]))).setText(v.length > 1 ? v[1] : "");
		} else if (w[0].equals("click")) {
			root().findViewById(id(arg)).performClick();
		} else if (w[0].equals("image")) {
			shadowOf(activity).callOnActivityResult(MainActivity.PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.parse(arg)));
		} else if (w[0].equals("back")) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
	}

	/** The item of the screen's toolbar menu with this title. */
	private static MenuItem findMenuItem(View view, String title) {
		if (view instanceof Toolbar) {
			Menu menu = ((Toolbar) view).getMenu();
			for (int i = 0; i < menu.size(); i++)
				if (menu.getItem(i).getTitle().toString().equals(title)) return menu.getItem(i);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MenuItem item = findMenuItem(((ViewGroup) view).getChildAt(i), title);
				if (item != null) return item;
			}
		return null;
	}

	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/**
	 * Lets the app's threads and the main looper run, with the app's clock going on far enough for
	 * animations to end, then follows a started screen or service.
	 */
	@SuppressWarnings("unchecked")
	private void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(100);
		}
		if (floating != null && shadowOf(floating.get()).isStoppedBySelf()) {
			floating.destroy();
			floating = null;
			System.out.println("floating note closed");
		}
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			floating = Robolectric.buildService((Class<Service>) Class.forName(service.getComponent().getClassName()), service).create().startCommand(0, 1);
			System.out.println("floating note: " + texts(root(), new StringBuilder()));
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		// A chooser, or a screen of another app, is printed (action, data Uri), not loaded
		if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName()))) {
			Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
			Intent shown = inner != null ? inner : next;
			System.out.println("started " + shown.getAction() + " " + shown.getDataString() + " subject: " + shown.getStringExtra(Intent.EXTRA_SUBJECT));
		} else if (next != null) {
			screens.push(screen);
			screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Finished screens are destroyed; the one below shows again
		for (ActivityController<? extends Activity> below : screens.toArray(new ActivityController[0]))
			if (below.get().isFinishing() && screens.remove(below)) below.pause().stop().destroy();
		if (screen.get().isFinishing() && !screens.isEmpty()) {
			screen.pause().stop().destroy();
			screen = screens.pop();
		}
		if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast)
			System.out.println("toast: " + (toast = ShadowToast.getTextOfLatestToast()));
	}

	private View root() {
		if (floating != null) {
			WindowManager wm = (WindowManager) floating.get().getSystemService(Service.WINDOW_SERVICE);
			List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
			return views.get(views.size() - 1);
		}
		return screen.get().getWindow().getDecorView();
	}

	private void print() throws Exception {
		System.out.println("== " + screen.get().getClass().getSimpleName() + ": " + texts(screen.get().getWindow().getDecorView(), new StringBuilder()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("== dialog: " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
		View view = screen.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		// An open floating note is drawn over the screen where its window stands
		if (floating != null) {
			View window = root();
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			canvas.translate(params.x, params.y);
			window.draw(canvas);
		}
		home.mkdirs();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(home, "screen.png")));
	}

	/** The shown text of every visible TextView, in layout order. */
	private static StringBuilder texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("\n  ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	private static void copy(File from, File to) throws Exception {
		File[] files = from.listFiles();
		if (files == null)
			return;
		to.mkdirs();
		for (File f : files)
			if (f.isDirectory()) copy(f, new File(to, f.getName()));
			else Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
