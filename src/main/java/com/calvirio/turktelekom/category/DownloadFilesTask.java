/*
 * Downloads the category list and the banner list from the server as JSON on a worker thread, then
 * stores them in SQLite. parseCategoryJson fills categoryList and sets responceCode.
 * parseBannerJson then builds bannerImageList and writes it to BannerImageInfo while still on the
 * worker thread. onPostExecute runs on the UI thread: on success it writes CategoryData and opens
 * ImageGridActivity, and on failure it shows a server-error toast. The database helper opened in
 * the constructor serves both inserts and is closed on either outcome. The context is cast to
 * Activity, so the task must be started from an activity.
 */
package com.calvirio.turktelekom.category;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calvirio.turktelekom.PDFView.GlobalVariable;
import com.calvirio.turktelekom.R;
import com.calvirio.turktelekom.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.turktelekom.session.SessionManager;
import com.calvirio.turktelekom.url.URL_Key;
import com.calvirio.turktelekom.url.UrlConnectionWithoutJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * input[0] must be the category URL. The banner URL is built separately from the application name.
 */
class DownloadFilesTask extends AsyncTask<String, Integer, Long> {
	private Context mContext;
	DataBaseHelperForCategory mydb;
	SQLiteDatabase sqlitedb;
	/**
	 * Written on the worker thread and read in onPostExecute on the UI thread.
	 */
	boolean responceCode = false;
	ArrayList<BannerInfoModel> bannerImageList;
	ArrayList<CategoryModel> categoryList;

	/*
	 * Class Costructor
	 * 
	 * @return object of the class
	 * 
	 * @param context of calling activity
	 */

	public DownloadFilesTask(Context context) {

		this.mContext = context;
		mydb = new DataBaseHelperForCategory(mContext);
		// The same database handle serves both the banner inserts on the worker thread and the
		// category inserts on the UI thread.
		sqlitedb = mydb.getReadableDatabase();

	}

	/*
	 * Pre execute method run before async task started
	 * 
	 * @return void
	 * 
	 * @param null
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The progress loader shown here is hidden at the end of onPostExecute on both paths.
		SessionManager.progressLoader(mContext, true);

	}

	@Override
	protected Long doInBackground(String... input) {

		try {

			Log.i("HERE IS THE PATH", "HEr is hte " + input[0]);
			// Categories are parsed first and set responceCode; the banner parse can only clear it.
			// Success therefore needs both responses. An exception here skips the banner parse
			// entirely.
			parseCategoryJson(input[0]);
			// Banner URL = URL_Key.BANNER followed by the application_name string resource.
			String filename = URL_Key.BANNER
					+ mContext.getString(R.string.application_name);

			parseBannerJson(filename);

		} catch (Exception e1) {
			// The activity is finished from the worker thread. onPostExecute still runs afterwards
			// and acts on whatever value responceCode holds at that point.
			e1.printStackTrace();
			((Activity) mContext).finish();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(final Long success) {
		// The flag is true only when the categories parsed and the banner parse did not clear it.
		if (responceCode) {
			fillCategoryTable();
			callCategoryView();
		} else {
			Toast.makeText(mContext,
					mContext.getString(R.string.server_error), Toast.LENGTH_LONG)
					.show();
			// On failure only the helper is closed here. Any banner rows written earlier remain in
			// the table.
			mydb.close();
		}
		SessionManager.progressLoader(mContext, false);
	}

	/*
	 * Method to load and parse the category list
	 * 
	 * @return null
	 * 
	 * @param path for get data from url
	 */
	public String parseCategoryJson(String path) throws Exception {
		Log.i("path", "path===>" + path);
		String key = "data";
		String categoryJson=UrlConnectionWithoutJson.getJSONFromHttpPost(path);
		try {
			JSONArray jArr = null;
			// A new list is created on each call, so a null response leaves it empty rather than
			// holding older entries.
			categoryList = new ArrayList<CategoryModel>();
			if (categoryJson != null) {
				JSONObject jObj = new JSONObject(categoryJson);

				// Set only once every entry is parsed. If "data" or a field is missing, the caught
				// JSONException leaves the flag false.
				jArr = jObj.getJSONArray(key);

				CategoryModel model;
				for (int index = 0; index < jArr.length(); index++) {
					model = new CategoryModel();
					Log.i("one array element", "created");
					JSONObject jsonObject = jArr.getJSONObject(index);

					model.setCat_id(jsonObject.getString("cat_id"));
					// The image is kept in two forms: as a full URL in cat_image and as the bare
					// name in image_name. For example, "a.png" becomes CATEGORY_IMAGE_LIST +
					// "a.png".
					model.setCat_image(URL_Key.CATEGORY_IMAGE_LIST + jsonObject.getString("cat_image"));
					model.setCat_name(jsonObject.getString("cat_name"));
					model.setCreated(jsonObject.getString("created"));
					model.setParent_id(jsonObject.getString("parent_id"));
					model.setImage_name(jsonObject.getString("cat_image"));
					Log.i("print here", "prinjt data "
							+ jsonObject.getString("cat_image"));
					categoryList.add(model);
				}
				responceCode = true;

			} else {
				responceCode = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	public void fillCategoryTable() {
		// A single ContentValues object is reused for every row. Each pass puts all six keys, so
		// no value carries over from the previous category.
		ContentValues initialValues=new ContentValues();
		for (CategoryModel category : categoryList) {
			//Put values
			initialValues.put("_cat_id", category.getCat_id());
			initialValues.put("_cat_name", category.getCat_name());
			initialValues.put("_cat_image",category.getCat_image());
			initialValues.put("_created", category.getCreated());
			initialValues.put("_parent_id",category.getParent_id());
			initialValues.put("_imageName", category.getImage_name());
			
			// Rows are appended and nothing is deleted first, so earlier rows in CategoryData
			// remain. The row id returned by insert is ignored.
			sqlitedb.insert("CategoryData", null, initialValues);
		}
		// The helper and database are closed here, so no later insert can run on this task.
		mydb.close();
		sqlitedb.close();
		initialValues.clear();	
	}
	public String parseBannerJson(String path) throws Exception {

		String bannerJson =UrlConnectionWithoutJson.getJSONFromHttpPost(path);
 		JSONObject jsonObjectBanner = null;
		JSONArray jArr = null;
		try {
			bannerImageList = new ArrayList<BannerInfoModel>();
			if (bannerJson != null) {
 				BannerInfoModel bannerModel;
				jsonObjectBanner = new JSONObject(bannerJson);
                 // All of "iphonev", "ipadv" and "ipadh" must be present. A missing one throws,
                 // skips the banner table fill and clears responceCode.
                 JSONObject jJsonData=jsonObjectBanner.getJSONObject("data");
				jArr = jJsonData.getJSONArray("iphonev");
				for (int index = 0; index < jArr.length(); index++) {
					// Phone rows never call setOrientation, so their orientation column gets
					// whatever BannerInfoModel holds by default.
					bannerModel = new BannerInfoModel();
					JSONObject jsonObject = jArr.getJSONObject(index);
					Log.i("Called Phone ", "Vertical");
					bannerModel.setImageName(jsonObject.getString("image"));
					bannerModel.setDeviceName("phone");
					String navigationUrl = jsonObject.getString("url");
					bannerModel.setNavigationUrl(navigationUrl);
					String imagePath = URL_Key.BANNER_IMAGE_PATH_FOR_PHONE + jsonObject.getString("image");
					bannerModel.setImagePath(imagePath);
					bannerImageList.add(bannerModel);

				}
				jArr = jJsonData.getJSONArray("ipadv");
				
				for (int index = 0; index < jArr.length(); index++) {
					bannerModel = new BannerInfoModel();
					JSONObject jsonObject = jArr.getJSONObject(index);

					bannerModel.setImageName(jsonObject.getString("image"));
					bannerModel.setDeviceName("tablet");
					bannerModel.setOrientation("portrait");
					String navigationUrl = jsonObject.getString("url");
					bannerModel.setNavigationUrl(navigationUrl);
					String imagePath = URL_Key.BANNER_IMAGE_PATH_FOR_TABLET_VERTICAL
							+ jsonObject.getString("image");
					bannerModel.setImagePath(imagePath);

					bannerImageList.add(bannerModel);

				}
				jArr = jJsonData.getJSONArray("ipadh");

				for (int index = 0; index < jArr.length(); index++) {
					bannerModel = new BannerInfoModel();
					JSONObject jsonObject = jArr.getJSONObject(index);
					Log.i("Called Teblet ", "Vertical");
					bannerModel.setImageName(jsonObject.getString("image"));
					bannerModel.setDeviceName("tablet");
					bannerModel.setOrientation("landscape");
					String navigationUrl = jsonObject.getString("url");
					bannerModel.setNavigationUrl(navigationUrl);
					String imagePath = URL_Key.BANNER_IMAGE_PATH_FOR_TABLET_HOROZONTAL
							+ jsonObject.getString("image");
					bannerModel.setImagePath(imagePath);
					bannerImageList.add(bannerModel);

				}
 			// The banner rows are inserted only after all three arrays have parsed. This happens
 			// on the worker thread and does not depend on the category result.
 			fillBannerInfoTable();
			} else {
				// No data from server
                 responceCode = false;
			}
		} catch (JSONException e) {
			// A malformed entry in any array lands here before the insert, so no banners are
			// stored.
			responceCode = false;
		}
		return null;
	}
	
	public void fillBannerInfoTable() {
		// A single ContentValues object is reused; every row puts all five keys. Rows are appended
		// to BannerImageInfo without clearing it first.
		ContentValues initialValues=new ContentValues();
		for (BannerInfoModel bannerImage : bannerImageList) {
			initialValues.put("ImageName", bannerImage.getImageName());
			initialValues.put("orientation", bannerImage.getOrientation());
			initialValues.put("deviceType", bannerImage.getDeviceName());
			initialValues.put("imagePath", bannerImage.getImagePath());
			initialValues.put("_NavigateUrl", bannerImage.getNavigationUrl());
			sqlitedb.insert("BannerImageInfo", null, initialValues);
		}	
		initialValues.clear();	
	}

	/*
	 * Method to launch Category view
	 * 
	 * @return void
	 */
	private void callCategoryView() {
		Intent i = new Intent(mContext, ImageGridActivity.class);
		mContext.startActivity(i);
		Activity activity = (Activity) mContext;
		// Every activity in Constant.activityStack is finished, and then this one, so the grid
		// becomes the only screen.
		for (int i1 = 0; i1 < Constant.activityStack.size(); i1++) {
			Activity a = (Activity) Constant.activityStack.get(i1);
			a.finish();
		}
		// The current activity is finished last, after the stacked screens.
		activity.finish();

	}

	/*
	 * Method to subcategory activity
	 * 
	 * @return void
	 */
	private void callSubCategoryView() {
		// Passes GlobalVariable's current filter and header text to the sub-category grid, then
		// finishes the current activity.
		Intent intent = new Intent(mContext,
				SubCategoryGridView_Activity.class);
		intent.putExtra("filterString", GlobalVariable.filterString);
		intent.putExtra("headerText", GlobalVariable.headerText);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	}

}
