package notes.colorful;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side fix for the host only: under Robolectric on SDK 35, appcompat 23.2.1 loads drawable
 * classes through the JVM's loader, so a ProgressDialog in an AppCompatActivity fails. This loads
 * them through the framework's loader instead.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class DrawableInflaterShadow {
	@Implementation
	protected Drawable inflateFromClass(String className) {
		try {
			return Class.forName(className, true, Drawable.class.getClassLoader()).asSubclass(Drawable.class).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot inflate drawable class " + className, e);
		}
	}
}
