package notes.colorful;

import android.app.AlertDialog;
import android.widget.EditText;

/**
 * The "Mail PIN" dialog. ShareOkListener mails the stored PIN only when the PIN typed here
 * matches it; ShareCancelListener just closes the dialog.
 */
class MailPinDialog implements Runnable {

	final CardListActivity activity;

	MailPinDialog(CardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		EditText userInput = activity.pinField();
		AlertDialog alertDialog = activity.inputDialog("Mail PIN", userInput);
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ShareOkListener(this, userInput, alertDialog));
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ShareCancelListener(this, alertDialog));
	}

}
