/*
 * Checks the PIN typed in the dialog against the stored "password" setting. On a match it closes
 * the dialog and offers a chooser for an email send whose subject carries that PIN. Otherwise it
 * shakes the field, clears it and shows a red "Wrong PIN" hint, leaving the dialog open for
 * another try.
 */
package notes.colorful;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

class ShareOkListener implements View.OnClickListener {
    final EditText userInput;
    final AlertDialog alertDialog;
    final MailPinDialog owner;
    
    ShareOkListener(MailPinDialog owner, EditText userInput, AlertDialog alertDialog) {
    		this.owner = owner;
    		this.userInput = userInput;
    		this.alertDialog = alertDialog;
    	}
    
    public void onClick(View arg0)
    {
    	String pin = userInput.getText().toString();
        // The match is exact and case-sensitive, against the value CardListActivity.getDef reads
        // with the application context.
        if (pin.equals(CardListActivity.getDef("password",owner.activity.getApplicationContext()))) {
        	alertDialog.dismiss();
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_SUBJECT,"Colorful Note PIN:"+CardListActivity.getDef("password",owner.activity.getApplicationContext()));
                i.putExtra(Intent.EXTRA_TEXT   ,"");
                // If no app can take the send intent, the catch shows a toast instead of letting
                // the exception escape.
                try {
                    owner.activity.startActivity(Intent.createChooser(i, "Save Using..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(owner.activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }   					                	
             }

        else {
        	final Animation shake = AnimationUtils.loadAnimation(owner.activity, R.anim.rotate);
        	userInput.startAnimation(shake);  
        	// The text is cleared so that the red hint becomes visible.
        	userInput.setText("");  
            userInput.setHintTextColor(Color.RED);
            userInput.setHint("Wrong PIN");
        }
    }
}
