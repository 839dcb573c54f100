/*
 * App-wide static state: a banner list that starts empty, plus header and filter strings that
 * start null.
 */
package com.calvirio.turktelekom.PDFView;

import com.calvirio.turktelekom.category.BannerInfoModel;

import java.util.ArrayList;

public class GlobalVariable {
	public static ArrayList<BannerInfoModel> bannerImageList= new ArrayList<BannerInfoModel>();
	public static String headerText;
	public static String filterString;
}
