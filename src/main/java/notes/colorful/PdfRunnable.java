/*
 * Hands PDF writing to the activity's UI thread by posting a PdfWriteRunnable there.
 */
package notes.colorful;

class PdfRunnable implements Runnable {

	final DismissDialogListener listener;

	PdfRunnable(DismissDialogListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.runOnUiThread(new PdfWriteRunnable(this));

	}

}
