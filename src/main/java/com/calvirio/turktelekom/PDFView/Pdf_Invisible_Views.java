/*
 * Groups one item's download controls so they can be handed around as one object: the pause,
 * cancel, download and delete buttons, a progress SeekBar, a progress TextView and a background
 * LinearLayout. It only holds references and does not show, hide or wire any of them. Each getter
 * returns null until its setter has been called.
 */
package com.calvirio.turktelekom.PDFView;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Pdf_Invisible_Views {
	
	private Button pouse;
	private Button cancel;
	private SeekBar downloadProgress;
	private Button download;
	private Button delete;
	private LinearLayout whiteBackground;
	private TextView progressText;
	public Button getPouse() {
		return pouse;
	}
	public void setPouse(Button pouse) {
		this.pouse = pouse;
	}
	public Button getCancel() {
		return cancel;
	}
	public void setCancel(Button cancel) {
		this.cancel = cancel;
	}
	public SeekBar getDownloadProgress() {
		return downloadProgress;
	}
	public void setDownloadProgress(SeekBar downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	public Button getDelete() {
		return delete;
	}
	public void setDelete(Button delete) {
		this.delete = delete;
	}
	/**
	 * These accessors use a lower-case w, unlike the others, so callers must use exactly these
	 * names.
	 */
	public LinearLayout getwhiteBackground() {
		return whiteBackground;
	}
	public void setwhiteBackground(LinearLayout whiteBackground) {
		this.whiteBackground = whiteBackground;
	}
	public Button getDownload() {
		return download;
	}
	public void setDownload(Button download) {
		this.download = download;
	}
	public TextView getProgressText() {
		return progressText;
	}
	public void setProgressText(TextView progressText) {
		this.progressText = progressText;
	}
	
	

}
