/*
 * Copies the download progress shown on a Pdf_Invisible_Views into a SeekBar and a TextView. When
 * no download is under way, it hides that view's download controls instead. All work happens in
 * onPreExecute on the calling thread; the background and post steps do nothing.
 */
package com.calvirio.turktelekom.PDFView;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class ProgressBarMaintainAsynchTask extends AsyncTask<String, String, String> {
	Pdf_Invisible_Views view;

	SeekBar seekBar;
	TextView size;

	@SuppressLint("NewApi")
	public ProgressBarMaintainAsynchTask(SeekBar seekBar, TextView size,
			Pdf_Invisible_Views view) {
		Log.i("&&&&&&&&&&", "%%%%%%%%%%%");
		this.seekBar = seekBar;
		this.size = size;
		this.view = view;
		// Creating the object starts the task at once, so it must be built on the UI thread.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// A progress text other than "0" together with progress below 100 counts as a running
		// download.
		if (!view.getProgressText().getText().toString().equalsIgnoreCase("0")
				&& view.getDownloadProgress().getProgress() < 100) {
			Log.i("ELSE ELSE ELSE", "ELSE ELSE ");
			seekBar.setProgress(view.getDownloadProgress().getProgress());
			size.setText(view.getProgressText().getText());
		} else {

			Log.i("IFIFIFIFIFIFIFIF", "IFIFIFIFIFIF");
			view.getCancel().setVisibility(View.INVISIBLE);
			view.getDownloadProgress().setVisibility(View.INVISIBLE);
			view.getPouse().setVisibility(View.INVISIBLE);
			view.getwhiteBackground().setVisibility(View.INVISIBLE);
			view.getProgressText().setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected String doInBackground(String... params) {

		return null;
	}

	@Override
	protected void onPostExecute(String result) {

	}
}
