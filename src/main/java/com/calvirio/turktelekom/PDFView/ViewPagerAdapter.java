/*
 * Builds one pager page per PDF issue, each with a cover image loaded by Glide and a main button
 * whose label decides what a tap does: open the saved file, start a download, or start a purchase.
 * A download runs in an inner AsyncTask that streams the file into a folder on external storage,
 * and up to three running tasks are tracked in listAsynch. Pausing cancels a task and moves a
 * snapshot holding its byte offset into playPouseDataList. Continuing starts a new task that
 * requests the rest with a Range header and appends to the file. Holders kept per page position
 * let clicks and tasks reach the right page's views, and a PdfStatus row records whether a
 * download finished.
 */
package com.calvirio.turktelekom.PDFView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.lib.utils.ConnectionDetector;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.url.URL_Key;
import com.artifex.munew.PdfActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * One adapter serves one list of issues and is also the click listener for every page's preview,
 * download, pause, cancel and delete buttons. It tells them apart by view id and reads the page
 * position from each view's tag.
 */
public class ViewPagerAdapter extends PagerAdapter implements OnClickListener {

	TextView header;
	ImageView image;
	Context mContext;
	/**
	 * Indexed by page position; the constructor replaces this list with the one passed in.
	 */
	ArrayList<PdfModel> detailList = new ArrayList<PdfModel>();
	byte[] bytes;
	/**
	 * Page count reported by getCount. instantiateItem calls detailList.get(position) for
	 * positions below it, so it must not exceed the list's size.
	 */
	int size;
	/**
	 * These view fields are overwritten each time a page is built, so they refer to the most
	 * recently instantiated page; click handling goes through the per-position holders instead.
	 */
	View layout;
	Button cancel, download, pouse,delete;
	// The long-press question, kept so that a tap on a page's Delete button asks it too.
	OnLongClickListener deleteQuestion;
	SeekBar downloadProgress;
	Activity act;
	/**
	 * Only one delete popup is tracked at a time; its Yes and No handlers dismiss whichever popup
	 * this field holds.
	 */
	PopupWindow popupWindow = null;

	
	Button preview;
	String PRICE_TAG=" TL";
	/**
	 * Paused downloads, one entry per paused pid, each holding the cancelled task, the byte offset
	 * reached and the page's view handles.
	 */
	ArrayList<OrientationMaintainView> playPouseDataList;
	
	/**
	 * Holder of each page's download controls, by position; an entry stays null until that page
	 * has been instantiated.
	 */
	ArrayList<Pdf_Invisible_Views> pdfInvisibleView;
	
	/**
	 * Pause button of each page, by position. Its label "p" means the download is running and a
	 * tap pauses it; "c" means it is paused and a tap continues it.
	 */
	ArrayList<Button> pousBtn;
	private LinearLayout bgroundImageView;
	private LinearLayout coverView;
	String cat_id;
	BillingProcessor billingProcess;
	/**
	 * Static, so it keeps the product identifier of the last purchase started by any adapter
	 * instance.
	 */
	private static String	PRODUCT_ID						= "";
	/**
	 * Folder where PDFs are saved. Each file is named "p" + pid + ".pdf", for example p12.pdf for
	 * pid 12.
	 */
	String sdCardPath;
	TextView pdfSizeText;
	/**
	 * Sizes both holder lists to the page count before any page exists, because instantiateItem
	 * stores into them with set(position), which needs the index to be present already.
	 */
	public ViewPagerAdapter(PdfHomeScreen_Activity act, int size, Context mContext,
			ArrayList<PdfModel> detailList,String cat_id,BillingProcessor billingProcess) {

		this.billingProcess=billingProcess;
		this.size = size;
		this.act = act;
		this.mContext = mContext;
		this.detailList = detailList;
		pdfInvisibleView = new ArrayList<Pdf_Invisible_Views>();
		listAsynch = new ArrayList<OrientationMaintainView>();
		playPouseDataList = new ArrayList<OrientationMaintainView>();
		pousBtn = new ArrayList<Button>();
		// Null placeholders let a page at any position be stored no matter which page the pager
		// builds first.
		for (int i = 0; i < size; i++) { pdfInvisibleView.add(null); pousBtn.add(null); }
		
		this.cat_id=cat_id;
		sdCardPath=Environment.getExternalStorageDirectory()+"/"+this.mContext.getString(R.string.sdcard_folderName);
		
	}

	@Override
	public int getCount() {

		return size;
	}
	/**
	 * Pid of the page being built, used only to pick that page's button label.
	 */
	String pd;

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Each page object is the inflated layout itself, as returned by instantiateItem.
		return view == object;
	}
	@Override
	public Object instantiateItem(View container, final int position) {

		Log.i("##########", "" + detailList.get(position).getBook_name());

		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		layout = inflater.inflate(R.layout.pdf00image00view, null);
		
		pdfSizeText=(TextView)layout.findViewById(R.id.pdfSizeText);
		cancel = (Button) layout.findViewById(R.id.cancel);

		pouse = (Button) layout.findViewById(R.id.pouse);

		bgroundImageView = (LinearLayout) layout
				.findViewById(R.id.bgroundimageview);

		coverView=(LinearLayout)layout.findViewById(R.id.coverView);
		coverView.setTag(""+position);
		// A new page starts with its pause button in the running state.
		pouse.setText("p");
		
		delete=(Button)layout.findViewById(R.id.delete);
		preview=(Button)layout.findViewById(R.id.preview);
		preview.setOnClickListener(this);
		preview.setTag(position);
		
		download = (Button) layout.findViewById(R.id.download);

		downloadProgress = (SeekBar) layout
				.findViewById(R.id.downloadStatusSeek);

		image = (ImageView) layout.findViewById(R.id.coverImage);

		pd = detailList.get(position).getPid();

		// A new listener is made per page, but the shared field keeps only the latest one. It
		// reads the position from the tag of the view it receives, so onClick can reuse it for any
		// page's Delete button.
		image.setOnLongClickListener(deleteQuestion = new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
			
				 // Kept in a field because the Yes handler runs later and needs the same position.
				 deltion_position = Integer.parseInt(v.getTag()
							.toString());
				 
				// Only a page whose button reads Open, meaning its file counts as downloaded,
				// offers deletion; otherwise a long press does nothing.
				if(pdfInvisibleView.get(deltion_position).getDownload().getText().toString().equalsIgnoreCase(mContext.getString(R.string.button_open))){
					 deltion_position = Integer.parseInt(v.getTag()
								.toString());
					 String pId="p"+detailList.get(deltion_position).getPid()+".pdf";
					 Log.i("Pdf is here", "4545454"+pId);
					 
					   
					if(pdfInvisibleView.get(deltion_position).getDownload()
								.getText()
								.toString()
								.equalsIgnoreCase(
										mContext.getString(R.string.button_open))){
						
						
						
							LayoutInflater inflater = (LayoutInflater) mContext
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							View layout = inflater.inflate(R.layout.deletepdf00dialog,
									null);
							
							LinearLayout yesLayout=(LinearLayout)layout.findViewById(R.id.yes);
							LinearLayout noLayout=(LinearLayout)layout.findViewById(R.id.no);
						
							popupWindow = new PopupWindow(layout,
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);

							// A background drawable plus outside-touchable lets a tap outside the
							// popup close it, which acts as No.
							popupWindow.setBackgroundDrawable(new BitmapDrawable());

							popupWindow.setOutsideTouchable(true);
							popupWindow
									.showAtLocation(image, Gravity.CENTER, 0, 0);
							
							
							yesLayout.setOnClickListener(new OnClickListener() {
							
								@Override
								public void onClick(View v) {
									
									popupWindow.dismiss();
									// Yes removes the file and returns the page to its Download
									// state with Delete hidden.
									String pId="p"+detailList.get(deltion_position).getPid()+".pdf";
									deletePdfFromSDCard(pId);
									pdfInvisibleView.get(deltion_position).getDownload().setText(mContext.getString(R.string.download_button));
									pdfInvisibleView.get(deltion_position).getDelete().setVisibility(View.INVISIBLE);
								}
							});
							
							
							noLayout.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									popupWindow.dismiss();
								}
							});
						
						
					}
				}

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
		// Label rule: Open if isFileExist accepts the file; otherwise Download when the price is
		// "0", else the price plus " TL", such as "4.99 TL". A price label matches neither Open
		// nor Download, so a tap on it goes to the purchase branch in onClick.
		String price=detailList.get(position).getPrice();
	
		 if(isFileExist(pd)){
			 download.setText(mContext.getString(R.string.button_open));
		 }else{
			 if(price.equalsIgnoreCase("0")){
				 download.setText(mContext.getString(R.string.download_button));		 
			 }else{
				 download.setText(detailList.get(position).getPrice()+PRICE_TAG);
			 }
			 
		 }
		Log.i("viewpageradapter ", "#@!$ "+URL_Key.PDF_IMAGE_LIST + detailList.get(position).getBook_image());
		
		
		
		// The cover URL is the image-list base followed by the book's image name; the error
		// drawable is shown as placeholder until loading ends.
		Glide.with(mContext).load(URL_Key.PDF_IMAGE_LIST + detailList.get(position).getBook_image())
				.listener(new RequestListener<String, GlideDrawable>() {
			
			@Override
			public boolean onResourceReady(
					GlideDrawable resource,
					String model,
					Target<GlideDrawable> target,
					boolean isFromMemoryCache,
					boolean isFirstResource) {
				
				Log.i("onResourceReady","");
				// Returning false from both callbacks lets Glide set the loaded image or failure
				// drawable itself.
				return false;
			}
			
			@Override
			public boolean onException(
					Exception e,
					String model,
					Target<GlideDrawable> target,
					boolean isFirstResource) {
				Log.i("onResourceReady","");
				
				return false;
			}
		})
		.placeholder(R.drawable.ic_error).into(image);

		download.setOnClickListener(this);
		pouse.setOnClickListener(this);
		
		cancel.setOnClickListener(this);
		delete.setOnClickListener(this);
		// Tags are Integer positions; onClick parses them back through toString.
		cancel.setTag(position);
		download.setTag(position);
		downloadProgress.setTag(position);
	
		pouse.setTag(position);
		
		bgroundImageView.setTag(position);
		
		pdfSizeText.setTag(position);
		
		image.setTag(position);
		
		delete.setTag(position);
		// Each instantiation stores its views here and in pousBtn at the page's position, whatever
		// order the pager instantiates pages in (it starts from the current item).
		Pdf_Invisible_Views pdfinvisibleviewsVO = new Pdf_Invisible_Views();
		pdfinvisibleviewsVO.setCancel(cancel);
		pdfinvisibleviewsVO.setwhiteBackground(bgroundImageView);
		pdfinvisibleviewsVO.setDownload(download);		
		pdfinvisibleviewsVO.setDownloadProgress(downloadProgress);
		pdfinvisibleviewsVO.setPouse(pouse);
		pdfinvisibleviewsVO.setProgressText(pdfSizeText);
		pdfinvisibleviewsVO.setDelete(delete);
		pdfInvisibleView.set(position, pdfinvisibleviewsVO);
		
		pousBtn.set(position, pouse);
		((ViewPager) container).addView(layout, 0);
		return layout;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		
	
	}

	@Override
	public Parcelable saveState() {

		return null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.delete:
			// The Delete button goes through the same Open check and confirmation popup as a long
			// press on the cover.
			deleteQuestion.onLongClick(v);
			break;
		case R.id.preview:
			// Preview opens Preview_Activity with the page's pid as the "pId" extra.
			int position=Integer.parseInt(v.getTag()
					.toString());
			Log.i("pid is here", "?pid"+detailList.get(position).getPid());
			Intent intent=new Intent(mContext,Preview_Activity.class);
			intent.putExtra("pId",detailList.get(position).getPid());
			mContext.startActivity(intent);
			break;
		
			
			
			
		case R.id.cancel:
			// Cancel first moves any paused entry for this pid back into listAsynch. Then it stops
			// the task, deletes the partial file, hides and resets the page's download controls,
			// and drops the entry.
			position = Integer.parseInt(v.getTag().toString());
			String pid=detailList.get(position).getPid();
				// A paused download is cancelled like a running one: its entry joins the loop below,
				// and the pause button reads "p" again for the next download.
				for(int j=0;j<playPouseDataList.size();j++){
					if(playPouseDataList.get(j).getpId().equalsIgnoreCase(pid)){
						// The post-decrement keeps the index on the element that slid into the
						// removed slot, so adjacent matches are not skipped.
						listAsynch.add(playPouseDataList.remove(j--));
					}
				}
				pousBtn.get(position).setText("p");
				pousBtn.get(position).setBackgroundResource(R.drawable.pouse);
				for(int j=0;j<listAsynch.size();j++){
					Log.i("Here is the PID==", "IS==>"+listAsynch.get(j).getpId());
					if(listAsynch.get(j).getpId().equalsIgnoreCase(pid)){
						listAsynch.get(j).getAsyncTask().cancel(true);
						deletePdfFromSDCard("p"+listAsynch.get(j).getpId()+".pdf");
						listAsynch.get(j).getInvisibleAllView().getCancel().setVisibility(View.GONE);
						listAsynch.get(j).getInvisibleAllView().getDownloadProgress().setVisibility(View.GONE);
						listAsynch.get(j).getInvisibleAllView().getDownloadProgress().setProgress(0);
						listAsynch.get(j).getInvisibleAllView().getPouse().setVisibility(View.GONE);
						listAsynch.get(j).getInvisibleAllView().getwhiteBackground().setVisibility(View.GONE);
						listAsynch.get(j).getInvisibleAllView().getProgressText().setVisibility(View.GONE);
						listAsynch.get(j).getInvisibleAllView().getProgressText().setText("");
						listAsynch.remove(j);
					}
				}
				
				// With no running downloads left, and only when
				// SessionManager.getDeviceSelection() is true, screen orientation goes back to
				// following the sensor. mContext must be an Activity here or the cast fails.
				if(listAsynch.size()<=0){
					if(SessionManager.getDeviceSelection()){
												
						((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
						
					}
				}
				
			
			break;

		case R.id.download:
			// The main button acts on its label. Online, Open views the file, Download starts a
			// task, and any other label starts a purchase. Offline, only Open works; other labels
			// show a connection message.
			position = Integer.parseInt(v.getTag().toString());
			 Button downloadButton= pdfInvisibleView.get(position).getDownload();
		
			ConnectionDetector mCheckInternet = new ConnectionDetector(mContext);
			if (mCheckInternet.isConnectingToInternet()) {
				if(downloadButton.getText().toString().equalsIgnoreCase(mContext.getString(R.string.button_open))){
					
					
					String addInPath="p"+detailList.get(position).getPid()+".pdf";
					
					
					// Same path as sdCardPath plus the "p" + pid + ".pdf" file name.
					String pdfPath=Environment.getExternalStorageDirectory() + "/"+mContext.getString(R.string.sdcard_folderName)
							+"/"+addInPath;
					
					
					Log.i("Path is here", "Paht===>"+pdfPath);
					
					Uri path = Uri.parse(pdfPath);
					  Intent intents = new Intent(mContext,PdfActivity.class);
					  // PdfActivity gets the pid as the "PDF_ID" extra and the file path as the
					  // intent data.
					  intents.putExtra("PDF_ID",detailList.get(position).getPid());
					  intents.setAction(Intent.ACTION_VIEW);
					  intents.setData(path);
					  mContext.startActivity(intents);
				}
				else if(downloadButton.getText().toString().equalsIgnoreCase(mContext.getString(R.string.download_button))){
					
					// At most three downloads may run at once; paused ones sit in
					// playPouseDataList and do not count toward the limit.
					if(listAsynch.size()<3){
					pdfInvisibleView.get(position).getCancel().setVisibility(View.VISIBLE);
					pdfInvisibleView.get(position).getPouse().setVisibility(View.VISIBLE);
					pdfInvisibleView.get(position).getwhiteBackground().setVisibility(View.VISIBLE);
					pdfInvisibleView.get(position).getDownloadProgress().setVisibility(View.VISIBLE);
					pdfInvisibleView.get(position).getProgressText().setVisibility(View.VISIBLE);
					pdfInvisibleView.get(position).getDelete().setVisibility(View.INVISIBLE);
					// The issue's PdfStatus row reads "available" until onPostExecute marks it
					// Downloaded, so isFileExist can tell a partly written file from a whole one.
					DataBaseHelperForCategory statusDb = new DataBaseHelperForCategory(mContext);
					ContentValues status = new ContentValues();
					status.put("_cat_Id", String.valueOf(cat_id));
					status.put("_pid", detailList.get(position).getPid());
					status.put("_status", "available");
					// A new "available" row is inserted on every download start for this category
					// and pid.
					statusDb.getWritableDatabase().insert("PdfStatus", null, status);
					statusDb.close();
					OrientationMaintainView omv=new OrientationMaintainView();
					// Constructing the task starts it, since its constructor calls
					// executeOnExecutor, so the entry is added to listAsynch while the download is
					// already running.
					omv.setAsyncTask(new DownloadPdf_AsynchTask(detailList.get(position).getPid(),sdCardPath, mContext,
							pdfInvisibleView.get(position).getDownloadProgress(),pdfInvisibleView.get(position)));
					omv.setInvisibleAllView(pdfInvisibleView.get(position));
					omv.setpId(detailList.get(position).getPid());
					listAsynch.add(omv);
					
					}else{
						
						Toast.makeText(mContext, mContext.getString(R.string.downloading_limit), Toast.LENGTH_LONG).show();
					}
					
					
				}else{

					Log.i("*****", "POroductt Identifier====..>"+detailList.get(position).getProductIdentifier());
					// Priced issues start the billing purchase flow with the issue's product
					// identifier.
					PRODUCT_ID=detailList.get(position).getProductIdentifier();
					 billingProcess.purchase(PRODUCT_ID);
					
				}

			} else {
				if(downloadButton.getText().toString().equalsIgnoreCase(mContext.getString(R.string.button_open))){
					
					
					
					String addInPath="p"+detailList.get(position).getPid()+".pdf";
					
					
					String pdfPath=Environment.getExternalStorageDirectory() + "/"+mContext.getString(R.string.sdcard_folderName)
							+"/"+addInPath;
					
					Log.i("Path is here", "Paht===>"+pdfPath);
					
					Uri path = Uri.parse(pdfPath);
					  Intent intents = new Intent(mContext,PdfActivity.class);
					  intents.putExtra("PDF_ID",detailList.get(position).getPid());
					  intents.setAction(Intent.ACTION_VIEW);
					  intents.setData(path);
					  mContext.startActivity(intents);
				}else{
					
					Toast.makeText(mContext, mContext.getString(R.string.netconnection), Toast.LENGTH_LONG).show();
				}
				
				
			}

			break;

		case R.id.pouse:
			position = Integer.parseInt(v.getTag()
					.toString());
			
			Button pouseButton=	pousBtn.get(position);
			Log.i("tag in phone view==", "" +pouseButton.getText().toString());
			
			
			
			
			// A "p" label pauses the download; any other label is treated as continue.
			if(pouseButton.getText().toString().equalsIgnoreCase("p")){
			
				pouseButton.setText("c");
				pouseButton.setBackgroundResource(R.drawable.countinue);
				
				// Pausing cancels the task and moves a snapshot into playPouseDataList. The
				// snapshot holds the task, the bytes that task has written as byte offset, and the
				// same view handles.
				for(int j=0;j<listAsynch.size();j++){
					if(listAsynch.get(j).getpId().equalsIgnoreCase(detailList.get(position).getPid())){
						listAsynch.get(j).getAsyncTask().cancel(true);
						
					OrientationMaintainView omv=new OrientationMaintainView();
					Pdf_Invisible_Views pinv=new Pdf_Invisible_Views();
					omv.setpId(listAsynch.get(j).getpId());
					omv.setLastbytes(bytes);
					omv.setAsyncTask(listAsynch.get(j).getAsyncTask());
					// Every entry added to listAsynch holds a DownloadPdf_AsynchTask, so the cast
					// holds. The synchronized written() returns a count that includes no
					// half-written chunk, and it becomes the resume offset.
					omv.setByteSize(((DownloadPdf_AsynchTask) listAsynch.get(j).getAsyncTask()).written());
					
					pinv.setDownloadProgress(listAsynch.get(j).getInvisibleAllView().getDownloadProgress());
					pinv.setProgressText(listAsynch.get(j).getInvisibleAllView().getProgressText());
					pinv.setDownload(listAsynch.get(j).getInvisibleAllView().getDownload());
					pinv.setCancel(listAsynch.get(j).getInvisibleAllView().getCancel());
					pinv.setPouse(listAsynch.get(j).getInvisibleAllView().getPouse());
					pinv.setwhiteBackground(listAsynch.get(j).getInvisibleAllView().getwhiteBackground());
					pinv.setDelete(listAsynch.get(j).getInvisibleAllView().getDelete());
					omv.setInvisibleAllView(pinv);
					playPouseDataList.add(omv);
					listAsynch.remove(j);
					}
				}
				
				
				
			}else{
				
				// Continue rebuilds a task from the paused snapshot and moves the entry back to
				// listAsynch.
				for(int j=0;j<playPouseDataList.size();j++){
					Log.i("Pidis", "Here"+detailList.get(j).getPid());
					if(playPouseDataList.get(j).getpId().equalsIgnoreCase(detailList.get(position).getPid())){
						
						pouseButton.setText("p");
						pouseButton.setBackgroundResource(R.drawable.pouse);
						
						String addInPath="p"+playPouseDataList.get(j).getpId()+".pdf";
						Log.i("Here is the Pid is ", "Pid"+addInPath);
						
						
						// The progress bar's current value is carried over, so the resumed task
						// adds its own percent to it.
						int progressVal = playPouseDataList.get(j).getInvisibleAllView().getDownloadProgress().getProgress();
						// The resume constructor gets the full file name including ".pdf" and the
						// saved byte offset, and it starts downloading at once.
						DownloadPdf_AsynchTask dwnl=new DownloadPdf_AsynchTask(playPouseDataList.get(j).getLastbytes(),addInPath,mContext,progressVal,
								playPouseDataList.get(j).getInvisibleAllView().getProgressText().getText().toString(),playPouseDataList.get(j).getInvisibleAllView(),
								sdCardPath,playPouseDataList.get(j).getByteSize());
						// The resume constructor leaves this field unset, but onPostExecute needs
						// it to find its list entry and PdfStatus row. onPostExecute runs on this
						// UI thread, so the field is set before it can be read.
						dwnl.pdfId_for_comparision=playPouseDataList.get(j).getpId();
					     
					     OrientationMaintainView omv=new OrientationMaintainView();
					     
					     omv.setAsyncTask(dwnl);
						omv.setInvisibleAllView(playPouseDataList.get(j).getInvisibleAllView());
						omv.setpId(playPouseDataList.get(j).getpId());
						listAsynch.add(omv);
						
						  playPouseDataList.remove(j);
					}
				}
				
			}
		
			break;
			
		}

	}
	/**
	 * Position chosen by the last long press or Delete tap, read by the popup's Yes handler.
	 */
	int deltion_position;
	
	/**
	 * Takes the full file name, for example p12.pdf, and deletes it only if it exists.
	 */
	private void deletePdfFromSDCard(String pdfName){
		Log.i("PDF NAME IS HERE", "PDF NAME "+pdfName);
		
		String pdfPath=Environment.getExternalStorageDirectory() + "/"+mContext.getString(R.string.sdcard_folderName)
				+"/"+pdfName;
		
		File file=new File(pdfPath);
		
		if(file.exists()){
			Log.i("File exist","Delete file from sd card"+pdfName);
			file.delete();
		}
	}
	
	
	/**
	 * Takes the bare pid and builds the file name itself, for example pid 12 checks p12.pdf. No
	 * PdfStatus row at all also gives a count of zero, so an existing non-empty file with no row
	 * counts as downloaded.
	 */
	boolean isFileExist(String pdfId){
		
		Log.i("PDF NAME IS HERE", "PDF NAME "+pdfId);
		String pdfName="p"+pdfId+".pdf";
		String pdfPath=Environment.getExternalStorageDirectory() + "/"+mContext.getString(R.string.sdcard_folderName)
				+"/"+pdfName;
		
		File file=new File(pdfPath);
		DataBaseHelperForCategory mydb = new DataBaseHelperForCategory(mContext);
		SQLiteDatabase sqlitedb = mydb.getReadableDatabase();
		
		// An empty file does not count as downloaded, nor does one whose download began here and
		// never ended whole (its PdfStatus row is not Downloaded). When a file does count, this
		// check also writes Downloaded into PdfDetails for this category and pid, so a plain
		// existence test touches the database.
		if(file.exists() && file.length()>0 && DatabaseUtils.queryNumEntries(sqlitedb, "PdfStatus", "_cat_Id = ? AND _pid = ? AND _status <> ?",
				new String[] { String.valueOf(cat_id), String.valueOf(pdfId), "Downloaded" }) == 0){
			
			/*
			 * changing the value in databse
			 */
			
			ContentValues values = new ContentValues();
			values.put("_pdfStatus", "Downloaded");
			
			String whereClause = " _cat_Id = ? AND _pid = ?";
			sqlitedb.update("PdfDetails", values, whereClause,
					new String[] { String.valueOf(cat_id), String.valueOf(pdfId) });
			// Both the helper and the database are closed on the accepting path.
			mydb.close();
			sqlitedb.close();
				
			
			
			return true;
		}
		// On the rejecting path only the helper is closed.
		mydb.close();
		return false;
	}

	/**
	 * One download, in one of two modes. The first constructor fetches the whole file from byte 0;
	 * the second resumes from a byte offset and appends. Both constructors start the task
	 * themselves, and it reports progress to the page's holder and clears itself from listAsynch
	 * when it ends.
	 */
	class DownloadPdf_AsynchTask extends AsyncTask<String, String, String> {
		/**
		 * Content length of this response, which for a resumed task covers only the remaining
		 * bytes; URLConnection gives -1 when the server does not report it.
		 */
		int lenghtOfFile;
		String pdf_name;
		Context mContext;
		SeekBar downloadProgress;
		private DataBaseHelperForCategory mydb;
		private SQLiteDatabase sqlitedb;
		private int BUFFER = 2048;
		private boolean download_Error = false;
		int count;
		/**
		 * Starts at the content length and counts down by each chunk read; the progress text shows
		 * it as the size still to come.
		 */
		int pdfSize;
		// This task's own state: whether it resumes a paused download, and the bytes of the file
		// written so far (for a resumed task, counted from the offset it resumes at).
		boolean resuming;
		long written;
		/**
		 * Synchronized with the write loop, so a pause on the UI thread reads a count that matches
		 * what is on disk.
		 */
		synchronized long written() { return written; }
		@SuppressLint("NewApi")
		public DownloadPdf_AsynchTask(String pId, String path, Context context, SeekBar downloadProgress,Pdf_Invisible_Views invisibleviews) {
			 pdfId_for_comparision=pId;
			pdfId = "p"+pId;
			this.path = path;
			mContextSub = context;
			this.invisibleView=invisibleviews;
			this.downloadProgress = downloadProgress;
			downloadUrl=URL_Key.download_pdf1+pdfId+".pdf"+URL_Key.device_token+SessionManager.getDeviceToken();
			
			
			// the device token is left out of the log
			Log.i("Here is hte ", "URL is "+URL_Key.download_pdf1+pdfId+".pdf");
			// The thread-pool executor lets several downloads run in parallel instead of queueing
			// on the default serial executor; NewApi is suppressed for this call.
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				
		}
		String path;
		String pdfId;
		Pdf_Invisible_Views invisibleView;
		String downloadUrl;
		Context mContextSub;
		public String pdfId_for_comparision;
		
		long lastbytelength;
		
		String lastText;
		public String pouseFileName;
			int lastProgressBar;
			byte[] lastBytes;
		
		@SuppressLint("NewApi")
		public DownloadPdf_AsynchTask(byte[] bytes,String pouseFileName, Context context,int lastProgress,String pdfprogressText,Pdf_Invisible_Views pdfInvisibleView,String path,long lastbytelength) {
			this.lastBytes = bytes;
			this.lastbytelength=lastbytelength;
			
			Log.i("{}{}{}{}{{","{}{}{}{}{}{"+bytes);
			
			this.pouseFileName = pouseFileName;
			mContext = context;
			mContextSub=context;
			lastProgressBar=lastProgress;
			this.lastText=pdfprogressText;
			this.invisibleView=pdfInvisibleView;
			this.downloadProgress=invisibleView.getDownloadProgress();
			this.path = path;
			this.downloadUrl=URL_Key.download_pdf1+pouseFileName+URL_Key.device_token+SessionManager.getDeviceToken()+URL_Key.http_range+this.lastbytelength;
			Log.i("@@@@@@@","lastBytes"+this.lastBytes+"+lastbytelength=="+this.lastbytelength+"lastText=="+this.lastText);
			resuming = true;
			written = lastbytelength;
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			

		}
		
		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(downloadUrl);
				URLConnection conection = url.openConnection();
				
				
				// A resumed task asks for the rest of the file, from the bytes it already has.
				if(resuming){
					conection.setAllowUserInteraction(true);
					conection.setRequestProperty("Range",	"bytes=" + lastbytelength + "-");
					// Connect and read timeouts are set only for resumed requests.
					conection.setConnectTimeout(14000);
					conection.setReadTimeout(20000);
					Log.i("45454454","45454545"+lastbytelength);
					
				}else{
					
				conection.setRequestProperty("Range",	"bytes=" + 0 + "-");
				}
				conection.setDoInput(true);
				conection.setDoOutput(true);
				conection.connect();

				lenghtOfFile = conection.getContentLength();
				pdfSize =  conection.getContentLength();
				Log.i("Lenght of File is here", "File length" + lenghtOfFile);
				
				InputStream input = new BufferedInputStream(conection.getInputStream(),8192);

				File dir = new File(path);
				// Creates the save folder on first use.
				if (!dir.exists()) dir.mkdirs();
				
				OutputStream outputS;
				
				if(resuming){
					//Save the pdf in SDCARD, after the bytes already there
					  outputS = new FileOutputStream(dir + "/"+pouseFileName, true);
				}else{
					//Save the pdf in SDCARD
					  outputS = new FileOutputStream(dir + "/"+pdfId+".pdf");
				}
				
				byte data[] = new byte[BUFFER];
				long total = 0;
				while ((count = input.read(data)) != -1) 
				{
					total += count;
					// Percent of this response so far: for example 512000 of 1024000 bytes gives
					// 50. For a resumed task it is a percent of the remainder only.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));	
					 
					pdfSize = pdfSize - count;
					// written is this task's own count: pausing saves it as the resume offset, and
					// onPostExecute checks it to decide success. Once the task is cancelled (pause
					// or cancel) it writes nothing more; the lock keeps a pause from reading the
					// count while a chunk is half done.
					synchronized (this) {
						if (isCancelled()) break;
						written+=count;
						outputS.write(data, 0, count);
					}

				}

				outputS.flush();
				outputS.close();
				input.close();
				System.gc();
			} catch (Exception e) {
				
				download_Error = true;
			}

			// The result is unused; onPostExecute relies on download_Error and written instead.
			return null;
		}
		
		/**
		 * Formats a byte count with 1024-based units. For 1536000, log10(1536000)/log10(1024) is
		 * about 2.05, giving group 2, and 1536000/1048576 is about 1.46, shown as "1.5 MB". 500
		 * gives "500 B" and zero or less gives "0".
		 */
		private String getMBfromByte(int bytess) {

			if (bytess <= 0)
				return "0";
			// kb = 1024, mb = 1048576;
                final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
                int digitGroups = (int) (Math.log10(bytess) / Math.log10(1024));
                return new DecimalFormat("#,##0.#")
                                .format(bytess / Math.pow(1024, digitGroups))
                                + " " + units[digitGroups];

		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
			// A resumed task adds its percent of the remainder to the value saved at pause: paused
			// at 40 and halfway through the rest shows 40 + 50 = 90.
			if(resuming){
				
				
				invisibleView.getDownloadProgress().setProgress(lastProgressBar + Integer.parseInt(progress[0]));
				invisibleView.getProgressText().setText(getMBfromByte(pdfSize));
				
			}
			else{
				downloadProgress.setProgress(Integer.parseInt(progress[0]));
				invisibleView.getProgressText().setText(getMBfromByte(pdfSize));
			
			}
		}
		@Override
		protected void onPostExecute(String result) {
			// A cancelled AsyncTask never reaches onPostExecute, so cancel and pause handle their
			// own view and list updates. Success or failure, the controls are hidden.
			invisibleView.getCancel().setVisibility(View.INVISIBLE);
			invisibleView.getDownloadProgress().setVisibility(View.INVISIBLE);
			invisibleView.getPouse().setVisibility(View.INVISIBLE);
			invisibleView.getwhiteBackground().setVisibility(View.INVISIBLE);
			invisibleView.getProgressText().setVisibility(View.INVISIBLE);
			if (!download_Error) {
				// The download counts as complete only when this task's byte count reaches the
				// offset it started at plus the content length. Otherwise a failure message is
				// shown.
				if (written>=lastbytelength+lenghtOfFile) {
					invisibleView.getDownload().setText(mContextSub.getString(R.string.button_open));
					invisibleView.getDelete().setVisibility(View.VISIBLE);
					/*
					 * changing the value in databse
					 */
					
					mydb = new DataBaseHelperForCategory(mContextSub);
					sqlitedb = mydb.getReadableDatabase();
					ContentValues values = new ContentValues();
					values.put("_price", pdfId_for_comparision);
					values.put("_status", "Downloaded");
					String where = " _cat_Id = ? AND _pid = ?";
					try {	
					// Marking the row Downloaded is what lets isFileExist accept this file the
					// next time a label is chosen.
					sqlitedb.update("PdfStatus",values,where,
							new String[] { String.valueOf(cat_id), String.valueOf(pdfId_for_comparision) });
					} catch (Exception e) {
						e.getMessage().toString();
					}					
					mydb.close();
					sqlitedb.close();
				} else {
					Toast.makeText(mContextSub,	mContextSub.getString(R.string.download_failed), Toast.LENGTH_LONG).show();
				}
				
			} else {
				Toast.makeText(mContextSub, "Y\u0413\u0458kleme Hatas\u0414\u00b1", Toast.LENGTH_LONG).show();
			}
			// Drop this task from the active list, after a failure too, so the three-download
			// limit frees a slot.
			for(int i=0;i<listAsynch.size();i++){
				if(listAsynch.get(i).getpId().equalsIgnoreCase(pdfId_for_comparision)){
					
					listAsynch.remove(i);
					
				}
			}
		}
	}
	/**
	 * Running downloads, each with its pid, task and view holder. Click handlers and onPostExecute
	 * all change it on the UI thread, and its size enforces the three-download limit.
	 */
	ArrayList<OrientationMaintainView> listAsynch;
}
