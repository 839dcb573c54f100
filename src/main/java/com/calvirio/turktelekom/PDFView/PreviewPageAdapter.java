/*
 * Feeds a ViewPager with preview pages read from external storage. getCount returns the size given
 * at construction. Each instantiateItem call inflates a page view, loads the matching image file
 * and adds the view to the pager. The view itself serves as the page key: isViewFromObject checks
 * it by identity and destroyItem removes it.
 */
package com.calvirio.turktelekom.PDFView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calvirio.turktelekom.R;

public class PreviewPageAdapter extends PagerAdapter {
	
	Activity act;
	int size;
	View layout;
	Context mContext;
	String p_Id;
	public PreviewPageAdapter(Preview_Activity preview_Activity, int size,Context mContext, String p_Id) {
		this.size=size;
		this.act=preview_Activity;
		this.mContext=mContext;
		this.p_Id=p_Id;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View collection, int position) {

		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layout=inflater.inflate(R.layout.preview00dots, null);
		ImageView pageImage=(ImageView)layout.findViewById(R.id.dots);
		
		// Preview pages are stored in the product's folder as p<pid>/1.jpg, 2.jpg, ...
		Bitmap bMap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/"+mContext.getString(R.string.sdcard_folderName)+"/"+p_Id+"/"+(position+1) + ".jpg");
		Log.i("Paht from SD card", "adff==>"+bMap);
		pageImage.setImageBitmap(bMap);
		
			
		((ViewPager) collection).addView(layout, 0);
		
		 return layout;
		

		
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	
}
