/*
 * Static helpers for timestamps and colours; getDarkerColor derives every status-bar shade the
 * activities use from a toolbar colour.
 */
package notes.colorful;

import android.graphics.Color;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Config {

    static String colorful = "<font color='#F44336'>C</font><font color='#E91E63'>o</font><font color='#9C27B0'>l</font><font color='#3F51B5'>o</font><font color='#007FFF'>r</font><font color='#009688'>f</font><font color='#4CAF50'>u</font><font color='#00BCD4'>l </font><font color='#FFEB3B'>N</font><font color='#FF9800'>o</font><font color='#673AB7'>t</font><font color='#B7410E'>e</font>";


	public static String getNow() {
		Format formatter = new SimpleDateFormat("dd-MM-yyyy EEE, hh:mm:ss a", Locale.getDefault());
		return formatter.format(new Date());
	}

	public static int getDate() {
		Format formatter = new SimpleDateFormat("dd", Locale.getDefault());
		return Integer.parseInt(formatter.format(new Date()));
	}

	/**
	 * Fields run from year down to second in 24-hour form, so these strings order by time when
	 * compared as text.
	 */
	public static String sortDate() {
		Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return formatter.format(new Date());
	}


	/**
	 * Lowers each channel by 20 unless it is already 20 or below, then drops alpha. Example:
	 * "#607D8B" gives 96→76, 125→105, 139→119, so "#4C6977".
	 */
	public static String getDarkerColor(String color) {
		int colorInteger = Color.parseColor(color);
		int red = (colorInteger >> 16) & 0xFF;
		int green = (colorInteger >> 8) & 0xFF;
		int blue = (colorInteger >> 0) & 0xFF;
		if (red > 20)
			red -= 20;
		if (green > 20)
			green -= 20;
		if (blue > 20)
			blue -= 20;
		return String.format("#%06X", 0xFFFFFF & Color.rgb(red, green, blue));
	}
}
