/*
 * Resumes a PDF download. The constructor fixes a ranged URL and starts the task at once.
 * doInBackground sends the URL through UrlConnectionWithoutJson and parses the reply as JSON, and
 * the task always yields null.
 */
package com.calvirio.turktelekom.PDFView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.url.URL_Key;
import com.calvirio.turktelekom.url.UrlConnectionWithoutJson;

import org.json.JSONException;
import org.json.JSONObject;

class PouseDownloadingAsynchTask extends AsyncTask<String, String, String> {

	byte[] lastBytes;
	String pdf_name;
	Context mContext;
	int lastProgressBar;
	String lastText;
	Pdf_Invisible_Views invisible;
	String URL;
	/**
	 * lastBytes must be non-null, because its length sets where the range starts. For example,
	 * 2048 bytes already held puts 2048 after http_range.
	 */
	@SuppressLint("NewApi")
	public PouseDownloadingAsynchTask( byte[] lastBytes,String pdf_name,Context mContext,int lastProgressBar,String lastText,Pdf_Invisible_Views invisible) {
		this.lastBytes=lastBytes;
		this.pdf_name=pdf_name;
		this.mContext=mContext;
		this.lastProgressBar=lastProgressBar;
		this.lastText=lastText;
		this.invisible=invisible;
		
		// The request URL is fixed once here from pdf_name and the session's device token, so
		// later changes to these fields do not alter it. The range starts after the bytes
		// already received.
		URL = URL_Key.download_pdf1 + pdf_name + URL_Key.device_token
				+ SessionManager.getDeviceToken() +URL_Key.http_range+lastBytes.length;
		Log.i("PouseLink", "Pouse+pdfName=="+pdf_name);
		
		// Because the task starts here, creating the object runs it, and calling execute again
		// would make AsyncTask throw. THREAD_POOL_EXECUTOR runs it alongside other tasks instead
		// of queuing it on the default serial executor.
		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... args) {
		try {
			// Any failure in the request is caught and printed, so the task still completes
			// normally.
			parseResumeJson(URL);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(String... s) {
		super.onProgressUpdate(s);
	}

	@Override
	protected void onPostExecute(String result) {

	}

	public String parseResumeJson(String URL) throws Exception {
		
		
			String Feedback = UrlConnectionWithoutJson.getJSONFromHttpPost(URL);
			// A null reply skips parsing, and a reply that is not valid JSON only prints its
			// JSONException.
			if (Feedback != null) {
				try {
					new JSONObject(Feedback);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		return null;
	}

}
