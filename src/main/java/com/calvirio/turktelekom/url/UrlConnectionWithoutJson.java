/*
 * Wraps HTTP calls to the app's server. getNewHttpClient builds an Apache HttpClient with connect
 * and read timeouts, UTF-8 content and an http/https scheme registry. makeJsonReaderPostRequest
 * and makePutRequest use that client to POST a JSONObject and return either the raw response
 * stream or the body text, and each stores the response status in URL_Key.CONNECTION_STATUS_CODE.
 * getJSONFromHttpPost posts through a plain default client, and makePostRequestForImage reads
 * bytes through URLConnection.
 */
package com.calvirio.turktelekom.url;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class UrlConnectionWithoutJson {

	private Context mContext;
	public static String TAG = "UrlConnetion";
	/**
	 * Applied through setSoTimeout: the longest wait for data once connected.
	 */
	static int timeoutSocket = 50000;//50 sec
	/**
	 * Limit for setting up the TCP connection.
	 */
	static int timeoutConnection = 5000;//5 sec


	public UrlConnectionWithoutJson(Context context) {
		mContext = context;
	}

	/**
	 * If building the custom client throws anything, such as a keystore or TLS setup error, the
	 * exception is swallowed. A bare DefaultHttpClient is returned instead, with neither these
	 * timeouts nor the UTF-8 setting.
	 */
	public static HttpClient getNewHttpClient() {
	    try {
	        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	        // A KeyStore must be loaded before use; loading with nulls creates an empty store.
	        trustStore.load(null, null);

	        SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
	        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

	        HttpParams params = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));

	        // The thread-safe manager lets one client serve requests from several threads at once.
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

	        return new DefaultHttpClient(ccm, params);
	    } catch (Exception e) {
	        return new DefaultHttpClient();
	    }
	}

	// Get JSON from url via HTTP POST
	public static String getJSONFromHttpPost(String URL){
		// Making HTTP request
		String json = null;
		InputStream is = null;
		// Posts with no body through a default client that has no timeouts. The body text is
		// returned even if it is not a JSON object, because json is already set when the parse
		// below throws and the exception is caught. A body of "[1]" fails to parse and "[1]\n" is
		// returned. The result is null when the response has no entity or the request throws.
		try{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(URL);
			long t = System.currentTimeMillis();
			HttpResponse response;
			response = httpClient.execute(httpPost);		
			System.out.println("HTTPResponse received in [" + (System.currentTimeMillis()-t) + "ms]");
			// Get the response
			HttpEntity httpEntity = response.getEntity();
			if(httpEntity != null){
				is = httpEntity.getContent();
				json = convertStreamToString(is);		
				// close input stream
				is.close();
				System.out.println("result String : " +json);
				System.out.println("result String : " +json);			
				JSONObject jObject = new JSONObject(json);
				System.out.println("<JSONObject>\n"+jObject.toString()+"\n</JSONObject>");
			}			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return json;
	}
	


	/**
	 * http response converted into String.
	 */
	private static String convertStreamToString(InputStream  is)
	{
		// Decodes with the platform default charset and appends "\n" after every line, so "a\r\nb"
		// becomes "a\nb\n". An IOException partway through is logged and the text read so far is
		// returned. The stream is closed in every case.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}



	/**
	 * Returns the entity's raw stream, which the caller must read and close. The status is stored
	 * before the body is touched, so error responses still hand back their body stream. On a
	 * protocol or I/O failure it returns null, and CONNECTION_STATUS_CODE keeps its earlier value.
	 */
	public InputStream makeJsonReaderPostRequest(String url, JSONObject json) throws Exception {

		HttpPost httppost = new HttpPost(url);
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		InputStream inputStream = null;
		HttpClient httpclient;
		httpclient = getNewHttpClient();

		// A null json throws NullPointerException here, before any request is sent.
		StringEntity se = new StringEntity( json.toString());
		httppost.setEntity(se);
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("Content-type", "application/json");

		try {
			// Execute HTTP Post Request
			HttpResponse response;
			response = httpclient.execute(httppost);
			URL_Key.CONNECTION_STATUS_CODE=response.getStatusLine().getStatusCode();

			Log.i("Connection", "statusCode..."+URL_Key.CONNECTION_STATUS_CODE);
			// Get content of request
			inputStream = response.getEntity().getContent();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	//download image; an I/O failure, also one partway through, is thrown rather than returning
	//the bytes read so far
	public byte[] makePostRequestForImage(String url) throws Exception {
        
        // The request is whatever URLConnection sends by default for the URL's scheme (GET for
        // http), and no body is written. A reported length of 0 skips reading entirely and yields
        // an empty array.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream input = null;
    	try {
            URL url1 = new URL(url);
            
            URLConnection connection = url1.openConnection();
             connection.connect();
             int lenghtOfFile = connection.getContentLength();
             Log.e("UrlConnection","length of file==============="+lenghtOfFile);
            
             int bufferSize ;
           if( lenghtOfFile !=0){
        	 // The buffer is capped at 8192 bytes: a 3000-byte file uses 3000, and a 1 MB file or
        	 // one sent without a length (-1, e.g. chunked) uses 8192.
        	 bufferSize= lenghtOfFile >0 ? Math.min(lenghtOfFile, 8192) : 8192;
        
           input = connection.getInputStream();
           byte[] buf = new byte[bufferSize];
            // read returns -1 at end of stream, which ends the loop. Each chunk is written at its
            // real size ctr rather than the full buffer.
            for ( int ctr; (ctr = input.read(buf)) > 0;){
            	baos.write(buf, 0 , ctr);
            	Log.e("UrlConnection","writing========================");
            }
       
        }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // The stream is closed whether reading ends normally or throws.
            if (input != null)
                input.close();
        }

        return baos.toByteArray();
    }

	/**
	 * Sends an HTTP POST with the JSONObject as its body and returns the response body as one
	 * string. Lines are joined without a separator, so "a\nb" comes back as "ab". Returns null on
	 * a protocol or I/O failure.
	 */
	public String makePutRequest(String url, JSONObject json) throws Exception {

		HttpPost httppost = new HttpPost(url);
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		InputStream inputStream = null;
		HttpClient httpclient;
		httpclient = getNewHttpClient();

		StringEntity se = new StringEntity( json.toString());
		httppost.setEntity(se);
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("Content-type", "application/json");
		String result = null;
		try {
			// Execute HTTP Post Request
			HttpResponse response;
			StringBuilder sb = new StringBuilder();
			response = httpclient.execute(httppost);
			int statusCode  = response.getStatusLine().getStatusCode();			
			Log.i("Connection", "statusCode..."+statusCode);		
			URL_Key.CONNECTION_STATUS_CODE=statusCode;
			inputStream = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String line = "";

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			result = sb.toString();
			Log.i(TAG, result);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void showSettingsAlert(String text){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

		// Setting Dialog Title
		alertDialog.setTitle("Connection Error");

		// Setting Dialog Message
		alertDialog.setMessage(text);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// mContext must be an Activity; any other context makes this cast throw
				// ClassCastException when Ok is pressed.
				Activity activity = (Activity) mContext;
				activity.finish();
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Both socket-creating overrides go through its own TLS SSLContext instead of the
	 * superclass's, so the truststore given to the constructor does not build these sockets.
	 */
	public static class MySSLSocketFactory extends SSLSocketFactory {
	    /**
	     * Runs right after super(truststore). getInstance can throw NoSuchAlgorithmException,
	     * which is why the constructor declares it.
	     */
	    SSLContext sslContext = SSLContext.getInstance("TLS");

	    public MySSLSocketFactory(KeyStore truststore) 
	    		throws NoSuchAlgorithmException, 
	    		KeyManagementException, KeyStoreException, 
	    		UnrecoverableKeyException {
	    	
			super(truststore);

			// null trust managers: the platform's default certificate checks apply
	        sslContext.init(null, null, null);
	    }

	    /**
	     * Layers TLS over an already connected socket, for example one tunnelled through a proxy.
	     * autoClose makes closing the TLS socket close the underlying one too.
	     */
	    @Override
	    public Socket createSocket(Socket socket, 
	    		String host, int port, boolean autoClose) 
	    				throws IOException, UnknownHostException {
	        return sslContext.getSocketFactory().
	        		createSocket(socket, host, port, autoClose);
	    }

	    /**
	     * Returns an unconnected TLS socket for the caller to connect.
	     */
	    @Override
	    public Socket createSocket() throws IOException {
	        return sslContext.getSocketFactory().createSocket();
	    }
	}

}
