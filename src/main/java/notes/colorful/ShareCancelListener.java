package notes.colorful;

import android.app.AlertDialog;
import android.view.View;

/**
 * Only dismisses alertDialog. No intent is started and the input is not checked.
 */
class ShareCancelListener implements View.OnClickListener {
	    final AlertDialog alertDialog;
	    final CardListActivity$42 owner;
	    
	    ShareCancelListener(CardListActivity$42 anon1, AlertDialog alertDialog1) {
	    		owner = anon1;
	    		alertDialog = alertDialog1;
	    	}
	    public void onClick(View arg0)
	    {
	    	alertDialog.dismiss(); 
	    	}
}
