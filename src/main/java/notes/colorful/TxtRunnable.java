/*
 * Hands text-file writing to the activity's UI thread by posting a TxtWriteRunnable there.
 */
package notes.colorful;

class TxtRunnable implements Runnable {

	final TxtDismissListener listener;

	TxtRunnable(TxtDismissListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.runOnUiThread(new TxtWriteRunnable(this));

	}

}
