/*
 * Bundles a progress SeekBar and a file-size TextView with the Pdf_Invisible_Views group of the
 * same item, so all three travel as one object. The setters store references without any checks.
 */
package com.calvirio.turktelekom.PDFView;

import android.widget.SeekBar;
import android.widget.TextView;

public class MaintainProgressModel {
	SeekBar progress;
	TextView fileSize;
	Pdf_Invisible_Views providerView;
	public SeekBar getProgress() {
		return progress;
	}
	public void setProgress(SeekBar progress) {
		this.progress = progress;
	}
	public TextView getFileSize() {
		return fileSize;
	}
	public void setFileSize(TextView fileSize) {
		this.fileSize = fileSize;
	}
	public Pdf_Invisible_Views getProviderView() {
		return providerView;
	}
	public void setProviderView(Pdf_Invisible_Views providerView) {
		this.providerView = providerView;
	}
	
	
	

}
