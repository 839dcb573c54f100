/*
 * Snapshot of a paused download: product id, last progress value and text, byte count, the bytes
 * received and the item's view group. Its fields match the arguments that
 * PouseDownloadingAsynchTask takes to resume a request.
 */
package com.calvirio.turktelekom.PDFView;

public class PlayAndPouseModel {
	
    String Pid;
	int lastProgress;
	String lastText;
	long byteSize;
	Pdf_Invisible_Views invisibleView;
	byte[] Lastbytes;
	
	
	public Pdf_Invisible_Views getInvisibleView() {
		return invisibleView;
	}
	public void setInvisibleView(Pdf_Invisible_Views invisibleView) {
		this.invisibleView = invisibleView;
	}
	public String getPid() {
		return Pid;
	}
	public byte[] getLastbytes() {
		return Lastbytes;
	}
	public void setLastbytes(byte[] lastbytes) {
		Lastbytes = lastbytes;
	}
	public void setPid(String pid) {
		Pid = pid;
	}
	public int getLastProgress() {
		return lastProgress;
	}
	public void setLastProgress(int lastProgress) {
		this.lastProgress = lastProgress;
	}
	public String getLastText() {
		return lastText;
	}
	public void setLastText(String lastText) {
		this.lastText = lastText;
	}
	public long getByteSize() {
		return byteSize;
	}
	public void setByteSize(long byteSize) {
		this.byteSize = byteSize;
	}
	

}
