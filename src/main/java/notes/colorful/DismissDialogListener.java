/*
 * Dismisses the given AlertDialog on click, and is also the shared holder through which
 * PdfRunnable and PdfWriteRunnable reach the activity, the output Document and the note fields.
 */
package notes.colorful;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.lowagie.text.Document;

class DismissDialogListener implements View.OnClickListener {
	final CardListActivity activity;
	final AlertDialog alertDialog;
	// Values read by PdfWriteRunnable when the PDF is written
	EditText userInput;
	Document document;
	String title;
	String desc;
	String pdfplace;
	String date;
	
	DismissDialogListener(CardListActivity activity, AlertDialog alertDialog) {
		this.activity = activity;
		this.alertDialog = alertDialog;
	}
	public void onClick(View arg0)
	{
		alertDialog.dismiss();
	}
	}
