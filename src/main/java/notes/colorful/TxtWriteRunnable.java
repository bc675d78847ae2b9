/*
 * Writes the note held by the TxtDismissListener to a .txt file in external storage under the
 * activity's pathtxt, named from userInput's text. Afterwards it dismisses the activity's progress
 * dialog and shows a toast with dirtxt plus the file name, prefixed "Not saved: " when an
 * IOException occurred.
 */
package notes.colorful;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class TxtWriteRunnable implements Runnable {

	final TxtRunnable task;

	TxtWriteRunnable(TxtRunnable task) {
		this.task = task;
	}
	
	@Override
	public void run() {
			   // Declared before the try so that the catch can close a stream that was opened
			   // before the failure.
			   FileOutputStream fOut = null;
			   try {
				   
				String 	path = Environment.getExternalStorageDirectory().getAbsolutePath()+task.listener.activity.pathtxt;
				File dir = new File(path);
				if(!dir.exists())
					dir.mkdirs();
				Log.d("FileTXT", "TXTpathPath: " + path);
				File file = new File(dir, task.listener.userInput.getText().toString()+".txt");
				fOut = new FileOutputStream(file);
				// Title, note and location are written only when non-empty, and each later section
				// follows a blank line: name "A", empty desc and place, and date "D" give "Note
				// Title: A\n\nCreated On:D".
				if (!task.listener.name.equals(""))
				{fOut.write("Note Title: ".getBytes());
				fOut.write(task.listener.name.getBytes());}
				if (!task.listener.desc.equals(""))
				{fOut.write("\n\nNote: ".getBytes());
				fOut.write(task.listener.desc.getBytes());}
				if (!task.listener.txtplace.equals("")){
				   fOut.write("\n\nLocation: ".getBytes());
				   fOut.write(task.listener.txtplace.getBytes());
				}
			   	fOut.write("\n\nCreated On:".getBytes());
			   	fOut.write(task.listener.txtdate.getBytes());
				fOut.close();
				} catch (IOException e) 
				{
				Log.e("TextEditor", "ioException:" + e);
				task.listener.activity.dialogthread.dismiss();
				if (fOut != null) try { fOut.close(); } catch (IOException ignored) {}
				Toast.makeText(task.listener.activity.getApplicationContext(), "Not saved: " + task.listener.activity.dirtxt + task.listener.userInput.getText().toString()+".txt", Toast.LENGTH_SHORT).show();
				return;
				}
			    task.listener.activity.dialogthread.dismiss();
			    Toast.makeText(task.listener.activity.getApplicationContext(), task.listener.activity.dirtxt + task.listener.userInput.getText().toString()+".txt", Toast.LENGTH_SHORT).show();
		}

}
