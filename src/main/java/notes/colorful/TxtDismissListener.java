/*
 * Dismisses its AlertDialog on click, and holds the activity, the file-name field and the note's
 * name, desc, place and date, which TxtRunnable and TxtWriteRunnable reach through.
 */
package notes.colorful;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class TxtDismissListener implements View.OnClickListener {
	final CardListActivity activity;
	final AlertDialog alertDialog;
	// Values read by TxtWriteRunnable when the text file is written
	EditText userInput;
	String name;
	String desc;
	String txtplace;
	String txtdate;
	
	TxtDismissListener(CardListActivity activity, AlertDialog alertDialog) {
		this.activity = activity;
		this.alertDialog = alertDialog;
	}
	public void onClick(View arg0)
	{
		alertDialog.dismiss();
	}
	}
