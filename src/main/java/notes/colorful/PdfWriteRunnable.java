package notes.colorful;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the note held by task.listener to a PDF named after the text in userInput, then dismisses
 * the progress dialog and shows the saved path, or "Not saved" with it on failure.
 */
class PdfWriteRunnable implements Runnable {

	final PdfRunnable task;

	PdfWriteRunnable(PdfRunnable task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		try {
			   // pathpdf is appended as is, so it needs its own leading separator. mkdirs also
			   // creates any missing parent folders.
			   String path = Environment.getExternalStorageDirectory().getAbsolutePath() + task.listener.activity.pathpdf;
			   File dir = new File(path);
			   if(!dir.exists())
				   dir.mkdirs();
			   Log.d("PDFCreator", "PDF Path: " + path);

			   File file = new File(dir, task.listener.userInput.getText().toString()+".pdf");
			   FileOutputStream fOut = new FileOutputStream(file);
			   // The writer has to be attached before open(), or the document has nowhere to
			   // write.
			   PdfWriter.getInstance(task.listener.document, fOut); //create an instance of PDFWriter class
			   task.listener.document.open();
			   // Title, description and location are each skipped when empty. The creation date is
			   // always added, and always last.
			   if (!task.listener.title.equals("")){
				   Paragraph p = new Paragraph ("Note Title:" + (task.listener.title) + "\n\n");
				   Font paraFontp= new Font(Font.COURIER);
				   p.setAlignment(Paragraph.ALIGN_CENTER);
				   p.setFont(paraFontp);
				   task.listener.document.add(p);
				   }
			if (!task.listener.desc.equals("")){
			   Paragraph p1 = new Paragraph (task.listener.desc);
			   Font paraFont= new Font(Font.COURIER);
			   p1.setAlignment(Paragraph.ALIGN_CENTER);
			   p1.setFont(paraFont);
			   task.listener.document.add(p1);	// add a paragraph to the document

			}
			if (!task.listener.pdfplace.equals("")){
			   Paragraph p3 = new Paragraph ("Location:" + task.listener.pdfplace);
			   Font paraFont3= new Font(Font.COURIER, 14.0f, Font.NORMAL, CMYKColor.YELLOW);
			   p3.setAlignment(Paragraph.ALIGN_CENTER);
			   p3.setFont(paraFont3);
			   task.listener.document.add(p3);
				}
			   Paragraph p2 = new Paragraph ("Created On:" + task.listener.date);   
			   Font paraFont2= new Font(Font.COURIER, 14.0f, Font.NORMAL, CMYKColor.GREEN);
			   p2.setAlignment(Paragraph.ALIGN_CENTER);
			   p2.setFont(paraFont2);
			   task.listener.document.add(p2);
			} catch (DocumentException de) {
				Log.e("PDFCreator", "DocumentException:" + de);
				task.listener.activity.dialogthread.dismiss();
				Toast.makeText(task.listener.activity.getApplicationContext(), "Not saved: " + task.listener.activity.dirpdf + task.listener.userInput.getText().toString()+".pdf", Toast.LENGTH_SHORT).show();
				return;
			} catch (IOException e) {
				Log.e("PDFCreator", "ioException:" + e);
				task.listener.activity.dialogthread.dismiss();
				Toast.makeText(task.listener.activity.getApplicationContext(), "Not saved: " + task.listener.activity.dirpdf + task.listener.userInput.getText().toString()+".pdf", Toast.LENGTH_SHORT).show();
				return;
			}
			finally {
				// Closes the document on every path, including after a caught exception.
				task.listener.document.close();
				}
			// Reached only after success; a caught failure has shown "Not saved" and returned. The
			// toast joins dirpdf with the same file name.
			task.listener.activity.dialogthread.dismiss();
			Toast.makeText(task.listener.activity.getApplicationContext(), task.listener.activity.dirpdf + task.listener.userInput.getText().toString()+".pdf", Toast.LENGTH_SHORT).show();
		}

}
