/*
 * Keeps an AsyncTask together with its item's view group, a product id, the bytes received so far
 * and a byte count, so that one holder carries that download state. Each setter stores the
 * reference it is given, so the array and the task are shared with the caller rather than copied.
 */
package com.calvirio.turktelekom.PDFView;

import android.os.AsyncTask;

public class OrientationMaintainView {
	AsyncTask<String, String, String> asyncTask;
	Pdf_Invisible_Views invisibleAllView;
	String  pId;
	byte[] Lastbytes;
	long byteSize;
	
	
	public long getByteSize() {
		return byteSize;
	}
	public void setByteSize(long byteSize) {
		this.byteSize = byteSize;
	}
	public byte[] getLastbytes() {
		return Lastbytes;
	}
	public void setLastbytes(byte[] lastbytes) {
		Lastbytes = lastbytes;
	}
	public AsyncTask<String, String, String> getAsyncTask() {
		return asyncTask;
	}
	public void setAsyncTask(AsyncTask<String, String, String> asyncTask) {
		this.asyncTask = asyncTask;
	}
	public Pdf_Invisible_Views getInvisibleAllView() {
		return invisibleAllView;
	}
	public void setInvisibleAllView(Pdf_Invisible_Views invisibleAllView) {
		this.invisibleAllView = invisibleAllView;
	}
	
	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}
	
}
