/*
 * Keeps server URLs and query-string fragments as public static fields, plus two shared mutable
 * values. Fragments starting with "&" extend a base that already has "?task=...", so CATEGORY_LIST
 * + APP_NAME_FOR_CATEGORY + "x" ends in "&app_name=x".
 */
package com.calvirio.turktelekom.url;

public class URL_Key {

	/**
	 * This is url key and value
	 */
	public static String APP_NAME_FOR_CATEGORY = "&app_name=";
	public static String CATEGORY_LIST = "http://magazine-store.example/mobile/get.php?task=get_category";
	public static String CATEGORY_IMAGE_LIST = "http://magazine-store.example/image/category/";
	public static boolean isSubscriptionOn = false;
	/**
	 * UrlConnectionWithoutJson writes this after each JSON request that gets a response. It is 0
	 * until the first one and then holds only the latest code.
	 */
	public static int CONNECTION_STATUS_CODE;
	

	/*
	 * Banner URL 
	 */
	
	public static String BANNER = "http://magazine-store.example/mobile/get.php?task=get_banner&device_identity=android&app_name=";
	/**
	 * These relative paths begin with "/" and fit after DOWNLOAD_BANNER, which has no trailing
	 * slash.
	 */
	public static String BANNER_IMAGE_PATH_FOR_PHONE = "/image/banners/phone/";
	public static String BANNER_IMAGE_PATH_FOR_TABLET_VERTICAL = "/image/banners/tabletVertical/";
	public static String BANNER_IMAGE_PATH_FOR_TABLET_HOROZONTAL = "/image/banners/tabletHorizontal/";
	
	
	public static String  DOWNLOAD_BANNER = "http://magazine-store.example";
	public static String GET_PDF_ACCORDING_TO_CATEGORYId ="http://magazine-store.example/mobile/get.php?task=get_book_with_category";
	public static String PDF_IMAGE_LIST = "http://magazine-store.example/image/cover/";
	public static String DEVICETYPE = "&device_type=";
	public static String DEVICETOKEN = "&devicetoken=";

	//Reading book
	public static String READING_BOOK = "http://magazine-store.example/mobile/get.php?task=read_book";
	public static String device_token = "&device_token=";
	public static String download_pdf1 = "http://magazine-store.example/mobile/test.php?file=";
	public static String http_range = "&HTTP_RANGE=";
	public static String previewImageZip = "http://magazine-store.example/image/preview/";
	
}
