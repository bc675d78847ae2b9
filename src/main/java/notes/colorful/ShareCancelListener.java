/*
 * Dismisses the PIN share dialog on click, without reading the entered PIN or starting any send
 * intent.
 */
package notes.colorful;

import android.app.AlertDialog;
import android.view.View;

class ShareCancelListener implements View.OnClickListener {
	    final AlertDialog alertDialog;
	    final MailPinDialog owner;
	    
	    ShareCancelListener(MailPinDialog owner, AlertDialog alertDialog) {
	    		this.owner = owner;
	    		this.alertDialog = alertDialog;
	    	}
	    public void onClick(View arg0)
	    {
	    	alertDialog.dismiss(); 
	    	}
}
